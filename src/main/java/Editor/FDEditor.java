/*
 * A Swing panel that draws a finite-difference grid and the survey positions on a Grid_2 surface,
 * with a colour legend on its east side. Everything drawn lives in g's structures list, which
 * setStructures empties and refills for a mode code from FiniteDifference. refreshGrid stores a
 * new grid, gives it the legend's colour scheme, rebuilds the list and resets the view extents.
 * setToolbar must come before a FINITE_DIFFERENCE rebuild can add receiver and transmitter
 * positions, because they are read from the toolbar's survey tables.
 */
package Editor;

import ColorScheme.ColorSchemeLegend;
import ColorScheme.ColorScheme_2;

import ColourMapping.ColourMappings;

import DataStructures.Point2D;

import EM.EMItem;
import EM.survey.receiver.GenericReceiver;
import EM.survey.transmitter.ElectricBipoleTransmitter;

import Extension.FD.FiniteDifference;
import Extension.FD.FiniteDifferenceGrid;
import Extension.FD.FiniteDifferenceGrid3D;
import Extension.FD.IrregularFiniteDifferenceGrid3D;
import Extension.FD.toolbar.FDToolbar;

import Grid.Grid_2;

import Structures.ReceiverAndTransmitterPositions;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

public class FDEditor extends JPanel{
	
	/**
	 * A single-column GridLayout: a row count of 0 lets the row count grow with the components
	 * added, here only g.
	 */
	public JPanel editorPanel = new JPanel(new GridLayout(0,1));
	public FiniteDifferenceGrid grid;
	
	/**
	 * The same paint structure is drawn in both PAINT and POLYGON modes.
	 */
	public PaintMode paint = new PaintMode();
	FDToolbar toolbar;
		
	ColourMappings mappings = new ColourMappings();
	public Grid_2 g = new Grid_2(mappings);
	ColorScheme_2 scheme = new ColorScheme_2();
	/**
	 * The legend wraps the scheme and g's colour map; its scheme is the one handed to paint and to
	 * each grid, so all of them share one scheme.
	 */
	ColorSchemeLegend colorScheme = new ColorSchemeLegend(scheme, g.colourMap, true);
	
	
	public void refreshGrid(FiniteDifferenceGrid grid){
		
		this.grid = grid;
		grid.setColorScheme(this.colorScheme.scheme);
		
		this.setStructures(FiniteDifference.FINITE_DIFFERENCE);

		// Show at least 20 km on either side of the origin, and the bathymetry as far as the grid
		// reaches (the 1D bathymetry level runs to ±1e20)
		double left = Math.min(Math.max(grid.getBathymetry().getXmin(), grid.getX()[0]), -FiniteDifferenceGrid3D.DEFAULT_EXTENT);
		// Example: bathymetry spanning -5000 to 30000 gives left -20000 and right the grid's last
		// line, just short of 30000.
		double right = Math.max(Math.min(grid.getBathymetry().getXmax(), grid.getX()[grid.getNX() - 1]), FiniteDifferenceGrid3D.DEFAULT_EXTENT);
		
		// The vertical range is always 0 to -3500, whatever depth the grid reaches.
		g.setExtents(left, right, 0, -3500);
		g.redraw();
	}
	
	public void clearStructures(){
		// A new list is assigned rather than the old one cleared.
		g.structures = new ArrayList<>();
	}
	
	/**
	 * Rebuilds g's structures for a mode code. A code other than the three constants leaves the
	 * list empty, and RESCALE_LEFT_ENABLED is set for every mode.
	 */
	public void setStructures(int mode){
		this.clearStructures();
		g.RESCALE_LEFT_ENABLED = true;
		switch(mode){
		case FiniteDifference.PAINT:
			g.structures.add(paint);
			break;
		case FiniteDifference.POLYGON:
			g.structures.add(paint);
			break;
		case FiniteDifference.FINITE_DIFFERENCE:
			if(grid != null){
				// Any exception is dropped, for example a null toolbar or a table item of another
				// type; structures added before it stay in the list.
				try{
									
					this.addFiniteDifferenceGrid();
					
					this.addReceiverAndTransmitterPositions();
				}catch(Exception e){};
			}
			break;
		
		}
	}
	
	/**
	 * Only the two 3D grid types are drawn; any other FiniteDifferenceGrid adds nothing.
	 */
	private void addFiniteDifferenceGrid(){
		if(this.grid instanceof FiniteDifferenceGrid3D){
			FiniteDifferenceGrid3D gr = (FiniteDifferenceGrid3D)this.grid;
			
			g.structures.add(gr);
		
		}
		
		if(this.grid instanceof IrregularFiniteDifferenceGrid3D){
			IrregularFiniteDifferenceGrid3D gr = (IrregularFiniteDifferenceGrid3D)this.grid;
			g.structures.add(gr);
			
			
		}
	}
	
	/**
	 * The positions are plotted in the x–z plane: y is dropped and 4 is added to each z. Every
	 * receiver item must be a GenericReceiver and every transmitter item an
	 * ElectricBipoleTransmitter, or the cast throws.
	 */
	private void addReceiverAndTransmitterPositions(){
		
		ReceiverAndTransmitterPositions surveyStructure = new ReceiverAndTransmitterPositions();
		
		System.out.println(toolbar.surveyGeometry.s.dataTable.getNumberOfItems());
		
		for(EMItem i : toolbar.surveyGeometry.s.receiverTable.getAllItems()){
			
			GenericReceiver receiver = (GenericReceiver)i;
			
			surveyStructure.receiverPositions.add(new Point2D(receiver.getPosition().getX(), receiver.getPosition().getZ()+4));
		}
		
		for(EMItem i : toolbar.surveyGeometry.s.transmitterTable.getAllItems()){
			
			ElectricBipoleTransmitter transmitter = (ElectricBipoleTransmitter)i;
			
			surveyStructure.transmitterPositions.add(new Point2D(transmitter.getPosition().getX(), 
					transmitter.getPosition().getZ()+4));
		}
		
		g.structures.add(surveyStructure);
	}
	
	
	
	public FDEditor(){
		
		this.setLayout(new BorderLayout());
		// The scheme's range here is later overridden through the legend at 0.36 to 2.
		scheme.setMaxMinValues(0.3, 10);
		this.add(colorScheme, BorderLayout.EAST);
		this.add(editorPanel, BorderLayout.CENTER);
		editorPanel.add(g);
		
		colorScheme.link(g);
		
		paint.setColorScheme(this.colorScheme.scheme);
		
		if(grid != null){
			grid.setColorScheme(this.colorScheme.scheme);
		}
		colorScheme.setMaxMinValues(0.36, 2.);
		// grid is still null here, so this leaves the structure list empty.
		this.setStructures(FiniteDifference.FINITE_DIFFERENCE);

		// These starting extents hold until refreshGrid sets new ones.
		g.setExtents(0, 32000, 0, -4000);
		
		g.repaint();
	}


	public void setToolbar(FDToolbar fdToolbar) {
		this.toolbar = fdToolbar;
		
	}
	
}
