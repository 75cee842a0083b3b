/*
 * The top-level panel has a shared toolbar on the left of a split pane and tabbed target and
 * background editors on the right. The toolbar receives the editors list, and each editor receives
 * the toolbar, so survey edits in the toolbar reach both drawings. The mode constants are the
 * codes FDEditor.setStructures switches on. addTransmitterStructure places one transmitter marker
 * in every editor, and getSelectedEditor maps the selected tab to its editor.
 */
package Extension.FD;

import ColorScheme.ColorMapRainbow;

import DataStructures.Orientation2D;
import DataStructures.Point3D;

import EM.survey.transmitter.ElectricBipoleTransmitter;

import Editor.FDEditor;

import Extension.FD.toolbar.FDToolbar;
import Extension.FD.toolbar.editor.ToolbarEditorView;

import GUI.ChangeListener;

import Grid.Grid_2;

import Structures.Transmitter;

import Themes.Theme;
import Themes.ThemeInstance;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class FiniteDifference extends JPanel{

	/**
	 * Mode codes read by FDEditor.setStructures.
	 */
	public static final int PAINT = 1;
	public static final int POLYGON = 2;
	public static final int FINITE_DIFFERENCE = 3;
	public FDToolbar toolbar;
	
	public ArrayList<FDEditor> editors;
	
	public ToolbarEditorView viewOptions;
	
	ColorMapRainbow r = new ColorMapRainbow();
	
	JTabbedPane editorPane = new JTabbedPane(JTabbedPane.TOP);
	
	public FiniteDifference(){
		
		editors = new ArrayList<FDEditor>();
		FDEditor targetEditor = new FDEditor();
		FDEditor backgroundEditor = new FDEditor();
		
		editors.add(targetEditor);
		editors.add(backgroundEditor);
		
		toolbar = new FDToolbar(this);
		toolbar.setEditor(editors);
		
		// Each editor needs the toolbar before its FINITE_DIFFERENCE rebuild can read the survey
		// tables.
		targetEditor.setToolbar(this.toolbar);
		backgroundEditor.setToolbar(this.toolbar);
		
		this.viewOptions = new ToolbarEditorView(this.toolbar.editorOptions);
		
		// Tab order matches the editors list order, which getSelectedEditor relies on.
		editorPane.addTab("Target", targetEditor);
		editorPane.addTab("Background", backgroundEditor);
		
		JPanel rightPanel = new JPanel(new BorderLayout());
		rightPanel.add(viewOptions, BorderLayout.NORTH);
		rightPanel.add(editorPane, BorderLayout.CENTER);
		
		this.setLayout(new BorderLayout());
		
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, toolbar, rightPanel);

		this.add(split, BorderLayout.CENTER);
		

	}
	
	public static void main(String[] args){
		
		JFrame f = new JFrame();
		
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setSize(1024, 768);
		f.setLayout(new GridLayout(0,1));
		
		f.add(new FiniteDifference());
		
		f.setVisible(true);
		
		ThemeInstance themeInstance = ThemeInstance.load();

		// The theme is applied after the frame is visible, with the frame passed in.
		Theme.setDefaultTheme(themeInstance.theme, themeInstance.invert, themeInstance.negate, f);
	}
	
	public void addTransmitterStructure(ElectricBipoleTransmitter transmitter) {
		
		try{
			Point3D position = transmitter.getPosition();
			
			double x = position.getX();
			double y = position.getY();
			// The depth is the bathymetry spline's value at x plus the transmitter's own z; for a
			// spline value of -1000 and z 50, z is -950.
			double z = this.toolbar.bathymetry.bathymetrySpline.interpolate(x) + position.getZ();
	
			
			Orientation2D orientation = transmitter.getOrientation();
			
			
			
			Transmitter trans = new Transmitter(x, y, z, orientation.inclination, orientation.declination, transmitter.getLength(), new ChangeListener());
			
			// One Transmitter object is added to every editor, so both editors draw the same
			// instance.
			for(FDEditor editor : this.editors){
				Grid_2 g = editor.g;
				
				// Replace any previously shown transmitter
				g.structures.removeIf(structure -> structure instanceof Transmitter);
				
				g.structures.add(trans);
				g.redraw();
			}
		}catch(Exception e){
			// Editors already updated before a failure keep the new marker.
			e.printStackTrace();
		}
	
	}
	
	public FDEditor getSelectedEditor(){
		
		// Both tabs are added in the constructor, so the index is 0 or 1 and matches an editor.
		int i = this.editorPane.getSelectedIndex();
		
		return this.editors.get(i);
	}
}
