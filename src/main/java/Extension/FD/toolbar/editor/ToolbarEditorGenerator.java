/*
 * Builds a finite difference grid from the loaded earth model and the discretisation sliders, then
 * passes it to the selected editor. getEarth gathers bathymetry, horizons and water column
 * resistivity from the sibling toolbars reached through parent.main. generateGrid picks the
 * regular or irregular generator from gridType, and setGrid shows the cell counts and hands the
 * grid to the editor. Every slider change event and the Generate Grid button run this whole path,
 * so the grid is rebuilt from the current toolbar data each time.
 */
package Extension.FD.toolbar.editor;

import DataStructures.Point3D;

import EM.earth2D.EarthModel2D;

import Extension.FD.FiniteDifferenceGrid;
import Extension.FD.FiniteDifferenceGrid3D;
import Extension.FD.IrregularFiniteDifferenceGrid3D;

import GUI.ChangeListener;
import GUI.SliderPanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

public class ToolbarEditorGenerator extends JPanel
{
	public JButton loadIrregularGrid=new JButton("Load Irregular Grid");
	public JTextField irregularGridPath=new JTextField("");
	/**
	 * One ChangeListener instance is given to every SliderPanel; grid regeneration is wired
	 * separately on each inner slider by addSliderListener.
	 */
	ChangeListener listener=new ChangeListener(false);
	/**
	 * Slider from 1 to 5000 with SliderPanel.LOG10 scaling, set to 50 in the constructor and
	 * passed as the x discretisation to both generators.
	 */
	public SliderPanel xDiscretisation=new SliderPanel(listener,1,5000,SliderPanel.LOG10,true,"X Discretisation","",0);
	public SliderPanel zDiscretisation=new SliderPanel(listener,1,5000,SliderPanel.LOG10,true,"Z Discretisation","",0);
	/**
	 * Range 1 to 2.5, set to 1.02 in the constructor; its value is the first numeric argument to
	 * both generators.
	 */
	SliderPanel logIncreaseWithDepth=new SliderPanel(listener,1,2.5,SliderPanel.LOG10,true,"Log Increase With Depth","",0);
	SliderPanel zDiscretisationBathymetry=new SliderPanel(listener,1,5000,SliderPanel.LOG10,true,"Z Bathymetry Discretisation","",0);
	SliderPanel zDiscretisationWater=new SliderPanel(listener,1,5000,SliderPanel.LOG10,true,"Z Water Column Discretisation","",0);
	JButton generateGrid=new JButton("Generate Grid");
	
	JTextField numberOfCells=new JTextField("0");
	JTextField numberXCells=new JTextField("0");
	JTextField numberZCells=new JTextField("0");
	ToolbarEditor parent;
	
	/**
	 * These indexes must match the order of gridTypeOptions, since generateGrid compares them with
	 * the selected index.
	 */
	public int REGULAR_FINITE_DIFFERENCE=0;
	public int IRREGULAR_FINITE_DIFFERENCE=1;
	public int OTZE_GENERATED=2;
	
	public String[] gridTypeOptions={"Regular Finite Difference","Irregular Finite Difference","Otze Generated"};
	public JComboBox gridType=new JComboBox(gridTypeOptions);
	public JPanel south=new JPanel(new GridLayout(0,1));
	
	
	public ToolbarEditorGenerator(ToolbarEditor parent)
	{
		this.parent=parent;
		
		JPanel discretisationTools=new JPanel(new BorderLayout());
		
		
		JPanel discretisationOptions=new JPanel(new GridLayout(0,1));
		JPanel generatorOptions=new JPanel(new BorderLayout());
		
		// Defaults are set before addListeners runs, so they cannot trigger a grid build during
		// construction.
		xDiscretisation.setValue(50);
		zDiscretisation.setValue(20);
		zDiscretisationBathymetry.setValue(10);
		zDiscretisationWater.setValue(15);
		logIncreaseWithDepth.setValue(1.02);
		discretisationOptions.add(xDiscretisation);
		discretisationOptions.add(zDiscretisation);
		discretisationOptions.add(zDiscretisationBathymetry);
		discretisationOptions.add(zDiscretisationWater);
		discretisationOptions.add(logIncreaseWithDepth);
		
		discretisationTools.add(discretisationOptions,BorderLayout.CENTER);
		
		// The panel assigned here replaces the one made by the field initialiser, and only this
		// one is laid out.
		south=new JPanel(new GridLayout(0,1));
		
		JPanel cellCountPanel=new JPanel(new GridLayout(0,2));
		cellCountPanel.add(new JLabel("Number of Cells"));
		cellCountPanel.add(numberOfCells);
		cellCountPanel.add(new JLabel("Number of X Cells"));
		cellCountPanel.add(numberXCells);
		cellCountPanel.add(new JLabel("Number of Z Cells"));
		cellCountPanel.add(numberZCells);
		
		south.add(gridType);
		south.add(generateGrid);
		south.add(cellCountPanel);
		
		discretisationTools.add(south,BorderLayout.SOUTH);
		
		this.setLayout(new BorderLayout());
		this.add(discretisationTools,BorderLayout.NORTH);
		
		addListeners();
		
		
		
	}
	
	private void addSliderListener(SliderPanel s)
	{
		// Runs on each change event the slider raises, so dragging can rebuild the grid many
		// times.
		s.slider.addChangeListener(new javax.swing.event.ChangeListener(){
			public void stateChanged(ChangeEvent e)
			{
				generateGrid();
			}});
	}
	
	private void addListeners()
	{
		addSliderListener(xDiscretisation);
		addSliderListener(zDiscretisation);
		addSliderListener(zDiscretisationBathymetry);
		addSliderListener(zDiscretisationWater);
		addSliderListener(logIncreaseWithDepth);
		
		setGenerateGridButton();
	}
	
	private void setGenerateGridButton()
	{
		generateGrid.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e)
			{
				generateGrid();
			}});
	}
	
	public EarthModel2D getEarth()
	{
		// The three lists are taken by reference from the other toolbars and read at the moment of
		// each build.
		ArrayList<Point3D> bathymetry=parent.main.toolbar.bathymetry.bathymetry;
				ArrayList<ArrayList<Point3D>> horizons=parent.main.toolbar.horizons.horizons;
		ArrayList<ArrayList<Double>> waterColumnResistivity=parent.main.toolbar.waterColumn.waterColumnResistivity;
		ArrayList<Properties> lithologies=new ArrayList<Properties>();
		
		// One lithology per horizon, each from getLithology(1): three horizons give three entries,
		// all from the same call argument.
		for(int i=0;i<horizons.size();i++)
		{
			lithologies.add(parent.main.toolbar.lithology.getLithology(1));
		}
		
		EarthModel2D earth=new EarthModel2D();
		
		earth.setBathymetry(bathymetry);
		earth.setHorizons(horizons,lithologies);
		earth.setWaterColumnResistivity(waterColumnResistivity);
		
		return earth;
		
	}
	private void generateGrid()
	{
		EarthModel2D earth=getEarth();
		
		FiniteDifferenceGrid grid=null;
		
		// The x range is the first and last bathymetry point, which are the extremes only when
		// points are ordered by x; with no points get(0) throws, so bathymetry must be loaded
		// first.
		double minX=earth.bathymetry.points.get(0).getX();
		double maxX=earth.bathymetry.points.get(earth.bathymetry.points.size()-1).getX();
		// Depth spans a fixed 0 to -2500 and the corners pull x in by one unit, so bathymetry from
		// 0 to 32500 gives corners (1, 0, 0) and (32499, 0, -2500).
		double minZ=-2500;
		double maxZ=0;
		
		// Both branches pass the same arguments, the survey included; only the generator class
		// differs.
		if(gridType.getSelectedIndex()==REGULAR_FINITE_DIFFERENCE)
		{
			grid=FiniteDifferenceGrid3D.generateGrid(parent.main, logIncreaseWithDepth.getValue(),xDiscretisation.getValue(), zDiscretisation.getValue(), zDiscretisationBathymetry.getValue(), zDiscretisationWater.getValue(),earth,parent.main.toolbar.surveyGeometry.s,new Point3D(minX+1,0,maxZ),new Point3D(maxX-1,0,minZ));
			System.out.println(grid);
		}else
		if(gridType.getSelectedIndex()==IRREGULAR_FINITE_DIFFERENCE)
		{
			grid=IrregularFiniteDifferenceGrid3D.generateGrid(parent.main, logIncreaseWithDepth.getValue(),xDiscretisation.getValue(), zDiscretisation.getValue(), zDiscretisationBathymetry.getValue(), zDiscretisationWater.getValue(),earth,parent.main.toolbar.surveyGeometry.s,new Point3D(minX+1,0,maxZ),new Point3D(maxX-1,0,minZ));
		}
		
		// Otze Generated has no generator here, so the grid shown stays.
		if(grid!=null)
			setGrid(grid);
		
		//set number of cells etc and also grid and refresh in editor where its used for rendering etc
	}
	
	public void setGrid(FiniteDifferenceGrid grid)
	{
		// Updates the count fields first, then hands the grid to whichever editor is selected now;
		// a null grid throws at getNumberOfCells, and generateGrid checks for null before calling.
		numberOfCells.setText(grid.getNumberOfCells()+"");
		numberXCells.setText(grid.getNX()+"");
		numberZCells.setText(grid.getNZ()+"");
		parent.getSelectedEditor().refreshGrid(grid);
	}
}
