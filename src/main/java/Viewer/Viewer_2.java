/*
 * Shows one frequency-domain survey result as profile curves, a coloured grid with ellipse, vector
 * or streamline overlays, or an earth cross-section. setData reads the target and background
 * surveys and sorts receivers, waveforms and transmitters. It then fills ViewerData with complex
 * field arrays and a position array, or with earth models and position pairs in earth view. It
 * finishes with a full redraw. Each redraw throws away the grid's structure list and rebuilds it
 * through addStructures, whose steps read nX, nY, frequency, time, the models and
 * data.absolutePositions. setData must therefore run before any redraw. A background thread
 * started in the constructor steps time during time-series display and redraws while reusing the
 * existing Ellipses.
 */
package Viewer;

import ColorScheme.ColorSchemeLegend;
import ColorScheme.ColorScheme_2;

import DataStructures.Complex;
import DataStructures.Orientation2D;
import DataStructures.Point2D;
import DataStructures.Point3D;

import EM.EMItem;
import EM.data.FDDatatype;
import EM.earth.EarthBody;
import EM.earth.EarthModel;
import EM.earth.Layer;
import EM.survey.Survey;
import EM.survey.receiver.GenericReceiver;
import EM.survey.transmitter.ElectricBipoleTransmitter;
import EM.survey.waveform.FrequencyAmplitudePair;

import GUI.ChangeListener;

import Grid.Grid_2;
import Grid.Structure;

import Investigation.Investigation_2;

import Structures.Bathymetry;
import Structures.Ellipses;
import Structures.Image_2;
import Structures.LayeredEarth;
import Structures.Profile;
import Structures.ReceiverAndTransmitterPositions;
import Structures.Transmitter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

/**
 * Hosts the options bar (menu plus a view-dependent panel) above the plot grid, with the colour
 * legend to the right. redraw, redrawWithoutRefresh and setData are synchronized on this panel, so
 * the time-series thread and UI calls cannot rebuild grid.structures at the same time.
 */
public class Viewer_2 extends JPanel {

	/**
	 * True when the target survey has exactly one transmitter. It selects slot 0 (receiver
	 * position) of the last index of data.absolutePositions; otherwise slot 1 (transmitter
	 * position) is used as the plotted location. addProfileStructures, addGridStructures and
	 * setDataView each recompute it.
	 */
	public boolean isTransmitterDomain = true;
	/**
	 * Set to true by setDataView when the data count does not match the configured resolution and
	 * the data are laid out as a single line.
	 */
	boolean isAnalytical = false;
	
	/**
	 * Size of the first index of the data and position arrays; for profiles this is the number of
	 * stations.
	 */
	private int nX;
	/**
	 * Size of the second index; 1 for profile views and for the single-line fallback.
	 */
	private int nY;
	
	/**
	 * Phase time handed to Ellipses for animation; the time-series thread moves it backwards by a
	 * fixed step.
	 */
	public double time = 0;
	/**
	 * Set inside setDataView's waveform loop, so it ends up holding the frequency of the last
	 * waveform in sorted order.
	 */
	public double frequency = 0;
	public boolean hasViewChanged = true;
	
	/**
	 * Streamline settings stored by setEllipseOptions and copied onto the Ellipses structure at
	 * every redraw.
	 */
	private int streamlineSelectedIndex = 0;
	private int streamlineNx = 20;
	private int streamlineNy = 5;
	private int streamlineNSteps = 20;
	private int streamlineThickness = 3;
	private boolean streamlineOutline = true;
	private double streamlineStepLength = 20;
	/**
	 * One-shot request. The next addEllipseStructures call resets seed locations and then clears
	 * the flag.
	 */
	public boolean streamlineCustomReset=false;
	public boolean streamlineForwardOnly=false;
	/**
	 * 1 turns on real streamlines and 2 imaginary ones; any other value enables neither.
	 */
	public int streamlineComponent = 0;
	
	/**
	 * Used only as the preferred size set in the constructor.
	 */
	public final int MIN_WIDTH = 725;
	public final int MIN_HEIGHT = 300;
	
	public  Grid_2 grid;
	Investigation_2 investigation;
	ColorSchemeLegend legend;
	
	JPanel propertiesPanel = new JPanel(new BorderLayout());
	JPanel properties = new JPanel(new BorderLayout());
	
	public ViewerMenu menu;
	public ViewerData data;
	
	/**
	 * Colours and scale for vectors and ellipses, stored by setVectorOptions.
	 */
	Color vectorLine = Color.black;
	Color vectorHead = Color.black;
	Color ellipse = Color.black;
	double size = 1;

	/**
	 * Fill and interpolation options copied onto every Profile in addStructure; transparency is on
	 * a 0 to 255 style alpha scale with 128 as the default.
	 */
	boolean profileFillPolygon =false;
	boolean profileColourPolygon =false;
	boolean profileInterpolate = true;
	int profileFillTransparency=128;
	
	/**
	 * The time is stored first, so the redraw and the export that follows both use it. The export
	 * gets the current iteration number, and the counter is then post-incremented so each frame
	 * gets a new number.
	 */
	public void setTime(double currentTime) {
		this.time=currentTime;
		redrawWithoutRefresh(true);
		investigation.exportCurrent(investigation.settings.viewer.views,investigation.iteration++);
	}
	
	/**
	 * Construction order matters. The legend and grid share the parent's colour mappings and are
	 * linked before the menu and data helpers get this reference. setPropertiesPanel reads
	 * menu.view, so it must follow the menu's creation. The time-series thread starts before the
	 * grid flags are set, but it only polls until a time-series mode is chosen.
	 */
	public Viewer_2(Investigation_2 investigation) {
		this.investigation=investigation;
		setLayout(new BorderLayout());
		legend = new ColorSchemeLegend(new ColorScheme_2(),investigation.parent.colourMappings,true);
		legend.g.HORIZONTAL_LINEAR_TEXT=false;
		grid= new Grid_2(investigation.parent.colourMappings);
		legend.link(grid);
		menu = new ViewerMenu(this);
		data = new ViewerData(this);
		properties.add(menu,BorderLayout.WEST);
		properties.add(propertiesPanel,BorderLayout.CENTER);
		setPreferredSize(new Dimension(MIN_WIDTH,MIN_HEIGHT));
		add(properties,BorderLayout.NORTH);
		add(grid,BorderLayout.CENTER);
		add(legend,BorderLayout.EAST);
		
		setPropertiesPanel();
		
		startTimeSeries();
		
		initialiseGrid();
	}

	/**
	 * Keeps 35-pixel insets on the left and top only. It turns off interaction, zoom, mouse
	 * overlays, grid lines, noise floors and the zero and one axis lines. Later view-specific
	 * steps switch some of these back on.
	 */
	private void initialiseGrid() {
		grid.insetLeft = true;
		grid.insetRight = false;
		grid.insetTop = true;
		grid.insetBottom = false;
		grid.insetLeftSize = 35;
		grid.insetRightSize = 35;
		grid.insetTopSize= 35;
		grid.insetBottomSize = 35;
		
		grid.VERTICAL_LINEAR_MODE = true;
		grid.HORIZONTAL_LINEAR_MODE = true;
		grid.VERTICAL_LINEAR_TEXT = true;
		grid.HORIZONTAL_LINEAR_TEXT = true;
		grid.INTERACTIVE_MODE_ENABLED = false;
		grid.ZOOM_ENABLED = false;
		grid.DRAW_MOUSE_CROSSHAIR = false;
		grid.DRAW_MOUSE_POSITION= false;
		grid.DRAW_SOLID_HORIZONTAL_GRID=false;
		grid.DRAW_SOLID_VERTICAL_GRID=false;
		grid.DRAW_DASHED_HORIZONTAL_GRID=false;
		grid.DRAW_DASHED_VERTICAL_GRID=false;
		grid.DRAW_ELECTRIC_NOISE_FLOOR=false;
		grid.DRAW_MAGNETIC_NOISE_FLOOR=false;
		grid.DRAW_POYNTING_NOISE_FLOOR=false;
		grid.DRAW_ZERO_AXIS=false;
		grid.DRAW_ONE_AXIS=false;
	}
	
	/**
	 * Starts as an unstarted empty thread, so isAlive() in updateStructures reports false until
	 * startTimeSeries replaces it.
	 */
	Thread timeSeriesThread = new Thread();
	/**
	 * Steps per period. With a frequency of 2 Hz the period is 0.5 s, so each tick moves time by
	 * 0.01 s.
	 */
	int nSteps = 50;
	int nCycles = 3;
	double lastTime = 0;
	int currentIteration=0;

	/**
	 * Surveys kept by setData and read by the add steps and setEarthView.
	 */
	public Survey targetSurvey;
	public Survey backgroundSurvey;
	
	/**
	 * Runs an endless polling loop on its own thread. While data.isTimeSeries() holds, each pass
	 * moves time back by one nSteps-th of a period, publishes it to the time manager, exports the
	 * views and redraws without rebuilding ellipses. It then sleeps twice, about 20 ms per frame.
	 * Otherwise it clears grid.isTimeSeries and sleeps 10 ms. Interruptions are printed and the
	 * loop carries on.
	 */
	private void startTimeSeries() {
		Runnable r = new Runnable() {

			@Override
			public void run() {
				while(true) {
					if(data.isTimeSeries()){			
						///Update current time
						double T = (1/frequency);
						double nT = T/nSteps;
						time = time -nT;
						investigation.timeManager.setTime(time);
						investigation.exportCurrent(investigation.settings.viewer.views,investigation.iteration++);
						// The mode is checked again after the export, so a mode switched off
						// meanwhile clears grid.isTimeSeries instead of drawing a stale frame.
						if(data.isTimeSeries()){
							grid.isTimeSeries=true;
							redrawWithoutRefresh(true);
						} else {
							grid.isTimeSeries=false;
						}
						
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
					} else {
						grid.isTimeSeries=false;
					}
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			
		};
		timeSeriesThread= new Thread(r);
		timeSeriesThread.start();
	}
	
	/**
	 * Component codes passed as the fifth argument of data.getCorrespondingValue; the value 1 is
	 * not used here.
	 */
	public static final int T = 0;
	public static final int X =2;
	public static final int Y = 3;
	public static final int Z = 4;
	/**
	 * Earth models taken from the first item of each survey's earth table, or a new empty
	 * EarthModel when that table is empty.
	 */
	EarthModel targetModel;
	EarthModel backgroundModel;

	
	/**
	 * Animation redraw. It keeps the last Ellipses found in the current structure list and pushes
	 * the current time and all streamline and vector settings onto it. It then rebuilds the list
	 * with addStructures(false), which skips building new ellipses, and re-adds that kept object.
	 * The ellipse data stay as computed at the last full redraw; only time and style change.
	 */
	public synchronized void redrawWithoutRefresh(boolean reset) {
		setTitle();
		grid.DRAW_ELECTRIC_NOISE_FLOOR=false;
		grid.DRAW_MAGNETIC_NOISE_FLOOR=false;
		grid.DRAW_POYNTING_NOISE_FLOOR=false;
		Ellipses e = null;
		for( Structure s : grid.structures){
			if(s instanceof Ellipses){
				e = (Ellipses) s;
				e.time=time;
				e.streamlineNumberOfSteps=streamlineNSteps;
				e.streamlineStepLength=streamlineStepLength;
				e.streamlineThickness=streamlineThickness;
				e.streamlineOutline=streamlineOutline;
				e.streamlineNx=streamlineNx;
				e.streamlineNy=streamlineNy;
				e.streamlineType=streamlineSelectedIndex;
				e.streamlineForwardOnly=streamlineForwardOnly;
				e.vectorLine = vectorLine;
				e.vectorHead = vectorHead;
				e.ellipseColour = ellipse;
				e.size=size;
			}
		}
		// A new list replaces the old one, so every structure except the kept ellipses is rebuilt
		// from current data.
		grid.structures = new ArrayList<>();
		addStructures(false); 
		investigation.timeManager.selector.setFrequency(frequency);
		grid.structures.add(e);
		
		// reset selects grid.redraw(); otherwise grid.redrawNoBufferReset() is used.
		if(!reset){
			grid.redrawNoBufferReset();
		} else {
		grid.redraw();
		}
	}
	

	/**
	 * Full rebuild, including new Ellipses built from the current data arrays.
	 */
	public synchronized void redraw(boolean reset){
		setTitle();
		grid.DRAW_ELECTRIC_NOISE_FLOOR=false;
		grid.DRAW_MAGNETIC_NOISE_FLOOR=false;
		grid.DRAW_POYNTING_NOISE_FLOOR=false;
		investigation.timeManager.selector.setFrequency(frequency);
		grid.structures = new ArrayList<>();
		addStructures(true);
		if(!reset){
			grid.redrawNoBufferReset();
		} else {
		grid.redraw();
		}
	}

	/**
	 * Runs the redraw sequence on a new thread and blocks the caller until it finishes, polling
	 * every 10 ms and printing a dot on each poll.
	 */
	public void redrawAndWait() {
		Thread t = new Thread(new Runnable(){

			@Override
			public void run() {
				grid.redrawNoBufferReset();
				redraw(true);
				grid.redraw();
			}});
		
		t.start();
		while(t.isAlive()){
		try {
			Thread.sleep(10);
			System.out.print(".");
		} catch (InterruptedException e) {
			e.printStackTrace();
		}	
		}		
	}

	/**
	 * Builds the plot title from the menu selections. Profile views (indices up to
	 * PROFILE_BOREHOLE) add the profile sub-view and the EARTH view adds nothing. Other views add
	 * the grid model, field, direction and component when the grid is on, then "with", then the
	 * ellipse options when vectors are on. "Vectors" is appended only for real, imaginary or both
	 * vector modes.
	 */
	private void setTitle() {
		String title = "";
		title = title +menu.viewOptions[menu.view.getSelectedIndex()]+" ";
		if(menu.view.getSelectedIndex()<=ViewerMenu.PROFILE_BOREHOLE){
			title = title + menu.profileViewOptions[menu.profileView.getSelectedIndex()];
		} else if(menu.view.getSelectedIndex()==ViewerMenu.EARTH) {
			
		} else {
			if(data.isGridOn() ){
				title = title + menu.gridModelArray[menu.gridModel.getSelectedIndex()]+" ";
				title = title + menu.gridFieldArray[menu.gridField.getSelectedIndex()]+" Field ";
				title = title + menu.gridDirectionArray[menu.gridDirection.getSelectedIndex()]+" ";
				title = title + menu.gridComponentArray[menu.gridComponent.getSelectedIndex()]+" ";
				if(data.isVectorOn()  ) title = title + "with ";
			}
			if(data.isVectorOn() ){
				title = title + menu.ellipseModelArray[menu.ellipseModel.getSelectedIndex()]+" ";
				title = title + menu.ellipseDirectionArray[menu.ellipseDirection.getSelectedIndex()]+" ";
				title = title + menu.ellipseFieldArray[menu.ellipsesField.getSelectedIndex()]+" ";
				title = title + menu.ellipseTypeArray[menu.ellipseTypes.getSelectedIndex()]+" ";
				if(data.isRealVector()||data.isImagVector()||data.isBothVectors()) title = title + "Vectors";
			}
		}
		grid.setTitle(title);
	}

	/**
	 * Each step runs in its own try with an empty catch, so an exception in one step (for example
	 * an index error from missing data) drops only that step's structures and is otherwise silent.
	 * Several steps set grid extents, so a later step's extents replace an earlier one's. The
	 * boolean leaves ellipses out during animation.
	 */
	private void addStructures(boolean includeTimeDependent) {
		try	{
			addGridStructures();
		} catch(Exception e) {}
		
		try	{
			if(includeTimeDependent){
				addEllipseStructures();
			}
		} catch(Exception e) {}
		
		try	{
			addProfileStructures();
		} catch(Exception e) {}
		
		try	{
			addEarthModel();
		} catch(Exception e) {}

		try	{
			addEarthBodies();
		} catch(Exception e) {}
		
		try	{
			addTransmitter();
		} catch(Exception e) {}
	}

	/**
	 * Runs last. Outside grid views, or when there is more than one transmitter, it removes any
	 * Transmitter structure and stops.
	 */
	private void addTransmitter() {
		if(!data.isGridView()||!isTransmitterDomain){
			for(Structure s : grid.structures) {
				if(s instanceof Transmitter){
					grid.structures.remove(s);
				}
			}
			return;
		}
		// Uses the first transmitter of the target survey and requires it to be an electric
		// bipole.
		ElectricBipoleTransmitter t = (ElectricBipoleTransmitter)targetSurvey.transmitterTable.getAllItems().get(0);
		Point3D pos = t.getPosition();
		Orientation2D o = t.getOrientation();
		
		ChangeListener change =null;
		try{	change = new ChangeListener(); }catch(Exception e1){}
		
		final Transmitter tr = new Transmitter(pos.getX(),pos.getY(),pos.getZ(),o.inclination,o.declination,t.getLength(),change);
		// When the drawn transmitter reports a change, the survey settings get a new bipole built
		// from its position and angles. The original length is kept.
		change.addChangeListener(new javax.swing.event.ChangeListener(){
			@Override
			public void stateChanged(ChangeEvent e) {
				investigation.settings.survey.setTransmitter(new ElectricBipoleTransmitter(new Point3D(tr.x,tr.y,tr.z), new Orientation2D(tr.declination,tr.inclination), t.getLength()));
			}			
		});
				
		// Matches the transmitter's drawing to the grid's current orientation before it is added.
		tr.setView(grid.orientation);
		grid.structures.add(tr);	
	}

	/**
	 * Synthetic investigations always report false. Otherwise the survey's global-extents checkbox
	 * decides. When true, the add steps leave the left and right extents as they are.
	 */
	public boolean isInvestigationGlobalExtentsMode() {
		if(investigation.isSynthetic) return false;
		return investigation.settings.survey.enableGlobalExetnts.isSelected();
	}
	/**
	 * Picks the background model when the data helper is in background mode, otherwise the target
	 * model. Each body becomes a drawable body, with profile mode on when the current view is a
	 * profile view.
	 */
	private void addEarthBodies() {
		EarthModel m = data.isBackground()? backgroundModel:targetModel;
		
		for(EarthBody b : m.bodies){
			Structures.EarthBody body = new Structures.EarthBody(b.centreX,b.centreY,b.topZ,b.dimension.getX(), b.dimension.getY(), b.dimension.getZ(), b.resistivity, b.nCellsX, b.nCellsY, b.nCellsZ);
			body.setProfileMode(menu.currentView<=ViewerMenu.PROFILE_BOREHOLE, menu.currentView);
			grid.structures.add(body);
		}
	}



	/**
	 * Runs only in earth mode and picks the target or background model by data.isTarget(). Without
	 * bathymetry it draws the layering semi-interactively, linked to the first structure of the
	 * matching settings layering grid, and adds the model's bodies. With bathymetry it adds only a
	 * Bathymetry structure. Both branches add the receiver and transmitter markers.
	 */
	private void addEarthModel() {
		if(!data.isEarthMode()) return;
		EarthModel m = data.isTarget()? targetModel:backgroundModel;
		
		if(!m.containsBathmetry()) {

			LayeredEarth e = new LayeredEarth(this, investigation.settings.earthLayering.colourLegend, investigation.change);
			e.FILL_COLOURS=false;
			e.LINE_MODE=false;
			e.SEMI_INTERACTIVE=true;
			for(Layer l : m.getLayering() ){
				e.addLayer(l.getThickness(), l.getResistivity(), l.getAnisotropy());
			}
			
			e.link(data.isTarget()? (LayeredEarth)investigation.settings.earthLayering.targetGrid.structures.get(0):(LayeredEarth)investigation.settings.earthLayering.backgroundGrid.structures.get(0));
			grid.structures.add(e);
			
			for(EarthBody b : m.bodies){
				Structures.EarthBody body = new Structures.EarthBody(b.centreX,b.centreY,b.topZ,b.dimension.getX(), b.dimension.getY(), b.dimension.getZ(), b.resistivity, b.nCellsX, b.nCellsY, b.nCellsZ);
				body.setProfileMode(menu.currentView<=ViewerMenu.PROFILE_BOREHOLE, menu.currentView);
				grid.structures.add(body);			
			}
			
			// Only the dedicated EARTH view sets extents and fills layer colours. The west setting
			// is negated for the left edge, and the top and bottom settings are both negated.
			if(menu.currentView==ViewerMenu.EARTH){
				if(!isInvestigationGlobalExtentsMode()){
					grid.setLeftExtent(-investigation.settings.viewer.profileWest.getValue());
					grid.setRightExtent(investigation.settings.viewer.profileEast.getValue());	
				}
				grid.setTopExtent(-investigation.settings.viewer.gridTop.getValue());
				grid.setBottomExtent(-investigation.settings.viewer.gridBottom.getValue());
				grid.VERTICAL_LINEAR_MODE=true;
				grid.VERTICAL_LINEAR_TEXT=true;
				e.FILL_COLOURS=true;	
				grid.DRAW_ONE_AXIS=false;
				grid.DRAW_ZERO_AXIS=false;
			}
		} else	{
			Bathymetry b = new Bathymetry(m.bathymetry);
			grid.structures.add(b);
		}
		
		addReceiverAndTransmitterLocations();
	}	

	/**
	 * Draws markers only when the position array's second index has size 1, which is the profile
	 * or single-line layout. Each 3-D position is projected to (x, z), and the grid is redrawn
	 * straight away.
	 */
	private void addReceiverAndTransmitterLocations() {
		if(!(data.absolutePositions[0].length==1)) return;
		ReceiverAndTransmitterPositions positions = new ReceiverAndTransmitterPositions(); 
		
		// receiverPositions and transmitterPositions are parallel lists, so entry i of each forms
		// one receiver and transmitter pair.
		for(Point3D p : receiverPositions ){
			 positions.receiverPositions.add(new Point2D(p.getX(),p.getZ()));
		}
		for(Point3D p : transmitterPositions ){
			 positions.transmitterPositions.add(new Point2D(p.getX(),p.getZ()));
		}
		
		grid.structures.add(positions);
		grid.redraw();
	}

	/**
	 * Builds the ellipse, vector and streamline overlay for grid views. It returns early in the
	 * EARTH view, when vectors are off and in profile views. Each cell gets four numbers. The
	 * difference branch stores the amplitude and phase of the first component, then the amplitude
	 * and phase of the second.
	 */
	private void addEllipseStructures() {
		if(menu.currentView==ViewerMenu.EARTH) return;
		Ellipses ellipses = new Ellipses();
		if(!data.isVectorOn()|| data.isProfileView()) return;

		// xx (length nY) holds horizontal coordinates read along the second index, and xy (length
		// nX) holds vertical coordinates read along the first. fxy is indexed [second][first], the
		// transpose of the data arrays.
		double[] xx = new double[nY];
		double[] xy = new double[nX];
		double[][][] fxy = new double[nY][nX][4];
		
		for(int i=0;i<nY;i++){
			Point3D c = data.absolutePositions[0][i][isTransmitterDomain? 0 : 1];
			// Projection by view: inline uses (x, z), broadside uses (y, z) and any other view,
			// such as plan, uses (x, y).
			Point2D ellipseCentre = new Point2D(data.isInlineView()? c.getX():data.isBroadsideView()? c.getY() : c.getX(),data.isInlineView()? c.getZ():data.isBroadsideView()? c.getZ():c.getY());
			xx[i]= ellipseCentre.getX();
		}
		
		for(int i=0;i<nX;i++){
			Point3D c = data.absolutePositions[i][0][isTransmitterDomain? 0 : 1];
			Point2D ellipseCentre = new Point2D(data.isInlineView()? c.getX():data.isBroadsideView()? c.getY() : c.getX(),data.isInlineView()? c.getZ():data.isBroadsideView()? c.getZ():c.getY());
			xy[i]= ellipseCentre.getY();
		}
		
		
		for(int i=0;i<nX;i++){
			for(int j=0;j<nY;j++){
							
					if(data.isTargetVectors() || data.isBothVectors()) {
						ArrayList<Double> complex = data.getCorrespondingComplex(i,j,true);
					
						fxy[j][i][0]= complex.get(0);
						fxy[j][i][1]= complex.get(1);
						fxy[j][i][2]= complex.get(2);
						fxy[j][i][3]= complex.get(3);
					}
					// This branch runs after the target branch, so when both are selected the
					// background values are the ones left in fxy.
					if(data.isBackgroundVectors() || data.isBothVectors()){
						ArrayList<Double> complex = data.getCorrespondingComplex(i,j,false);//background
						fxy[j][i][0]= complex.get(0);
						fxy[j][i][1]= complex.get(1);
						fxy[j][i][2]= complex.get(2);
						fxy[j][i][3]= complex.get(3);
						
					}
					if(data.isDifferenceVectors()){
						
						ArrayList<Complex> target = data.getCorrespondingComplexStructure(i,j,true);
						ArrayList<Complex> background = data.getCorrespondingComplexStructure(i,j,false);//background
						
						Complex diffX = target.get(0).getDifferenceComplex(background.get(0));
						Complex diffY = target.get(1).getDifferenceComplex(background.get(1));
						
						fxy[j][i][0]= diffX.getAmplitude();
						fxy[j][i][1]= diffX.getPhase();
						fxy[j][i][2]= diffY.getAmplitude();
						fxy[j][i][3]= diffY.getPhase();
					} 
					
			}
			
		}
		
		ellipses.colourScheme = legend.scheme;
		
		ellipses.setDimensions(nY,nX);
		ellipses.setData(xx,xy,fxy,frequency);
		ellipses.negate=false;
		ellipses.time=time;
		// Streamlines show in either streamline mode. Vectors show unless the mode is ellipse-only
		// or pure streamlines. Ellipses show only when none of vector-only or the two streamline
		// modes is chosen.
		ellipses.enableStreamlines = data.isStreamlinesAndVectors() || data.isStreamlines();
		ellipses.enableVectors = !data.isEllipseOnly() && !data.isStreamlines();
		ellipses.enableEllipses = !data.isVectorOnly() && ! data.isStreamlinesAndVectors() && ! data.isStreamlines();
		ellipses.realVector = data.isRealVector();
		ellipses.imagVector = data.isImagVector();
		// This replaces the false set above; only the plan view negates.
		ellipses.negate = menu.currentView==ViewerMenu.GRID_PLAN;
		ellipses.streamlineNumberOfSteps=streamlineNSteps;
		ellipses.streamlineStepLength=streamlineStepLength;
		ellipses.streamlineNx=streamlineNx;
		ellipses.streamlineNy=streamlineNy;
		ellipses.streamlineForwardOnly=streamlineForwardOnly;
		ellipses.streamlineType=streamlineSelectedIndex;
		ellipses.vectorLine = vectorLine;
		ellipses.vectorHead = vectorHead;
		ellipses.ellipseColour = ellipse;
		ellipses.streamlineOutline=streamlineOutline;
		ellipses.enableRealStreamlines = streamlineComponent==1;
		ellipses.enableImagStreamlines = streamlineComponent==2;
		ellipses.size=size;
	
		// The one-shot reset runs after all settings are applied, so new seeds use the current
		// streamline grid, and it is cleared so later redraws keep their seeds.
		if(streamlineCustomReset){
			ellipses.resetSeedLocations();
			streamlineCustomReset=false;
		}
		
		grid.structures.add(ellipses);	
	}

	/**
	 * Builds the profile curves for the three profile views and sets the axes and extents. The
	 * offset comes from x in inline, y in broadside and z otherwise (borehole). Profile options 0,
	 * 1, 4, 5 and 6 plot target and background curves, and options 2, 3 and 7 plot a single
	 * derived curve.
	 */
	private void addProfileStructures() {
		isTransmitterDomain = targetSurvey.transmitterTable.getNumberOfItems()==1;
		
		if(!(menu.currentView<=ViewerMenu.PROFILE_BOREHOLE)) return;
		
		Point3D startPos = data.absolutePositions[0][0][isTransmitterDomain? 0 : 1];
		// Both bounds start at the first station's offset and widen as stations are read in the
		// loops below.
		double minOffset = data.isProfileInlineView()? startPos.getX():data.isProfileBroadsideView()? startPos.getY() : startPos.getZ();
		double maxOffset = data.isProfileInlineView()? startPos.getX():data.isProfileBroadsideView()? startPos.getY() : startPos.getZ();
		double minValue = -1;
		double maxValue = -1;
		
		boolean isOffsetLog = false;
		boolean isValuesLog = false;

		int v = menu.profileView.getSelectedIndex();
		
		boolean rotate = data.isProfileBoreholeView();
		
		// Maps the selected profile option to the data type code: 0 and 2 give 0, 1 and 3 give 1,
		// 4 gives 2, 5 gives 3, 6 gives 4 and anything else (7) gives 5.
		int type = v==0||v==2? 0:v==1 ||v==3?1:v==4?2:v==5?3:v==6?4:5;
		
		if(v==0||v==1||v==4||v==5||v==6) {
			ArrayList<Double> ETTValues = new ArrayList<>();
			ArrayList<Double> ExTValues = new ArrayList<>();
			ArrayList<Double> EyTValues = new ArrayList<>();
			ArrayList<Double> EzTValues = new ArrayList<>();
			ArrayList<Double> HTTValues = new ArrayList<>();
			ArrayList<Double> HxTValues = new ArrayList<>();
			ArrayList<Double> HyTValues = new ArrayList<>();
			ArrayList<Double> HzTValues = new ArrayList<>();
			ArrayList<Double> STTValues = new ArrayList<>();
			ArrayList<Double> SxTValues = new ArrayList<>();
			ArrayList<Double> SyTValues = new ArrayList<>();
			ArrayList<Double> SzTValues = new ArrayList<>();
			
			ArrayList<Double> ETBValues = new ArrayList<>();
			ArrayList<Double> ExBValues = new ArrayList<>();
			ArrayList<Double> EyBValues = new ArrayList<>();
			ArrayList<Double> EzBValues = new ArrayList<>();
			ArrayList<Double> HTBValues = new ArrayList<>();
			ArrayList<Double> HxBValues = new ArrayList<>();
			ArrayList<Double> HyBValues = new ArrayList<>();
			ArrayList<Double> HzBValues = new ArrayList<>();
			ArrayList<Double> STBValues = new ArrayList<>();
			ArrayList<Double> SxBValues = new ArrayList<>();
			ArrayList<Double> SyBValues = new ArrayList<>();
			ArrayList<Double> SzBValues = new ArrayList<>();
			ArrayList<Double> offset = new ArrayList<>();
			
			Profile ETTP = new Profile(true,Profile.EtColor,rotate);
			Profile ExTP = new Profile(true,Profile.ExColor,rotate);
			Profile EyTP = new Profile(true,Profile.EyColor,rotate);
			Profile EzTP = new Profile(true,Profile.EzColor,rotate);
			Profile HTTP = new Profile(true,Profile.HtColor,rotate);
			Profile HxTP = new Profile(true,Profile.HxColor,rotate);
			Profile HyTP = new Profile(true,Profile.HyColor,rotate);
			Profile HzTP = new Profile(true,Profile.HzColor,rotate);
			Profile STTP = new Profile(true,Profile.StColor,rotate);
			Profile SxTP = new Profile(true,Profile.SxColor,rotate);
			Profile SyTP = new Profile(true,Profile.SyColor,rotate);
			Profile SzTP = new Profile(true,Profile.SzColor,rotate);
			
			Profile ETBP = new Profile(false,Profile.EtColor,rotate);
			Profile ExBP = new Profile(false,Profile.ExColor,rotate);
			Profile EyBP = new Profile(false,Profile.EyColor,rotate);
			Profile EzBP = new Profile(false,Profile.EzColor,rotate);
			Profile HTBP = new Profile(false,Profile.HtColor,rotate);
			Profile HxBP = new Profile(false,Profile.HxColor,rotate);
			Profile HyBP = new Profile(false,Profile.HyColor,rotate);
			Profile HzBP = new Profile(false,Profile.HzColor,rotate);
			Profile STBP = new Profile(false,Profile.StColor,rotate);
			Profile SxBP = new Profile(false,Profile.SxColor,rotate);
			Profile SyBP = new Profile(false,Profile.SyColor,rotate);
			Profile SzBP = new Profile(false,Profile.SzColor,rotate);
			
			// One station per first index at second index 0. The third argument is 0, 1 or 2 for
			// the E, H and S lists, and the fourth is 0 for the target curve and 1 for the
			// background curve.
			for(int x=0;x<data.targetData.length;x++){
				ETTValues.add(data.getCorrespondingValue(x,0, 0,0, T,type));
				ExTValues.add(data.getCorrespondingValue(x,0, 0,0, X,type));
				EyTValues.add(data.getCorrespondingValue(x,0, 0,0, Y,type));
				EzTValues.add(data.getCorrespondingValue(x,0, 0,0, Z,type));		
				
				ETBValues.add(data.getCorrespondingValue(x,0, 0,1, T,type));
				ExBValues.add(data.getCorrespondingValue(x,0, 0,1, X,type));
				EyBValues.add(data.getCorrespondingValue(x,0, 0,1, Y,type));
				EzBValues.add(data.getCorrespondingValue(x,0, 0,1, Z,type));	
				
				HTTValues.add(data.getCorrespondingValue(x,0, 1,0, T,type));
				HxTValues.add(data.getCorrespondingValue(x,0, 1,0, X,type));
				HyTValues.add(data.getCorrespondingValue(x,0, 1,0, Y,type));
				HzTValues.add(data.getCorrespondingValue(x,0, 1,0, Z,type));	
				
				HTBValues.add(data.getCorrespondingValue(x,0, 1,1, T,type));
				HxBValues.add(data.getCorrespondingValue(x,0, 1,1, X,type));
				HyBValues.add(data.getCorrespondingValue(x,0, 1,1, Y,type));
				HzBValues.add(data.getCorrespondingValue(x,0, 1,1, Z,type));	
				
				STTValues.add(data.getCorrespondingValue(x,0, 2,0, T,type));
				SxTValues.add(data.getCorrespondingValue(x,0, 2,0, X,type));
				SyTValues.add(data.getCorrespondingValue(x,0, 2,0, Y,type));
				SzTValues.add(data.getCorrespondingValue(x,0, 2,0, Z,type));	
				
				STBValues.add(data.getCorrespondingValue(x,0, 2,1, T,type));
				SxBValues.add(data.getCorrespondingValue(x,0, 2,1, X,type));
				SyBValues.add(data.getCorrespondingValue(x,0, 2,1, Y,type));
				SzBValues.add(data.getCorrespondingValue(x,0, 2,1, Z,type));	
				
				Point3D p = data.absolutePositions[x][0][isTransmitterDomain? 0 : 1];
				double o = data.isProfileInlineView()? p.getX():data.isProfileBroadsideView()? p.getY() : p.getZ();
				minOffset = Math.min(o,minOffset);
				maxOffset = Math.max(o, maxOffset);
			
				offset.add(o);
			}
			
			addStructure(menu.Et,offset,ETTValues,ETBValues,ETTP,ETBP);
			addStructure(menu.Ex,offset,ExTValues,ExBValues,ExTP,ExBP);
			addStructure(menu.Ey,offset,EyTValues,EyBValues,EyTP,EyBP);
			addStructure(menu.Ez,offset,EzTValues,EzBValues,EzTP,EzBP);
			addStructure(menu.Ht,offset,HTTValues,HTBValues,HTTP,HTBP);
			addStructure(menu.Hx,offset,HxTValues,HxBValues,HxTP,HxBP);
			addStructure(menu.Hy,offset,HyTValues,HyBValues,HyTP,HyBP);
			addStructure(menu.Hz,offset,HzTValues,HzBValues,HzTP,HzBP);
			addStructure(menu.St,offset,STTValues,STBValues,STTP,STBP);
			addStructure(menu.Sx,offset,SxTValues,SxBValues,SxTP,SxBP);
			addStructure(menu.Sy,offset,SyTValues,SyBValues,SyTP,SyBP);
			addStructure(menu.Sz,offset,SzTValues,SzBValues,SzTP,SzBP);
			
			boolean isElectric = menu.Et.isSelected()||menu.Ex.isSelected()||menu.Ey.isSelected()||menu.Ez.isSelected();
			boolean isMagnetic = menu.Ht.isSelected()||menu.Hx.isSelected()||menu.Hy.isSelected()||menu.Hz.isSelected();
			boolean isPoynting = menu.St.isSelected()||menu.Sx.isSelected()||menu.Sy.isSelected()||menu.Sz.isSelected();
		
			// Noise floors are drawn only for options 0, 4 and 5, and only for field families with
			// at least one selected checkbox.
			grid.DRAW_ELECTRIC_NOISE_FLOOR = v==0||v==4||v==5?isElectric:false;
			grid.DRAW_MAGNETIC_NOISE_FLOOR = v==0||v==4||v==5?isMagnetic:false;
			grid.DRAW_POYNTING_NOISE_FLOOR = v==0||v==4||v==5?isPoynting:false;
			
			grid.DRAW_ZERO_AXIS=v==1||v==3;
			grid.DRAW_ONE_AXIS=v==2;
			
			if(v==0||v==4||v==5||v==6){
				// Fixed log ranges. The top comes from the first family present in electric,
				// magnetic, Poynting order, and the bottom from the first present in Poynting,
				// magnetic, electric order. With E and H selected the range is 1e-16 to 1e-6 upper
				// 1e-6 and lower 1e-20.
				double max = isElectric? 1e-6:isMagnetic? 1e-8:isPoynting? 1e-20: 1e-6;
				double min = isPoynting? 1e-35:isMagnetic? 1e-20: isElectric? 1e-16:1e-16;
				minValue = min;
				maxValue =max;
				isValuesLog=true;
				isOffsetLog=false;
				grid.DRAW_ONE_AXIS=false;
				grid.DRAW_ZERO_AXIS=false;
			} else {	
				isValuesLog=false;
				isOffsetLog=false;
				// Option 1 gets a linear range from -π/2 to 2π with a zero line.
				minValue = -Math.PI/2;
				maxValue = Math.PI*2;
				grid.DRAW_ONE_AXIS=false;
				grid.DRAW_ZERO_AXIS=true;
			}
			
			// Sentinel start values. Only the selected target lists widen the legend range;
			// background values do not take part.
			double min = 1e60;
			double max = 1e-60;
			if(menu.Et.isSelected()){
				double[] minMax = getMinMax(ETTValues);
				min = Math.min(minMax[0], min);
				max = Math.max(minMax[1], max);
			}
			if(menu.Ex.isSelected()){
				double[] minMax = getMinMax(ExTValues);
				min = Math.min(minMax[0], min);
				max = Math.max(minMax[1], max);
			}
			if(menu.Ey.isSelected()){
				double[] minMax = getMinMax(EyTValues);
				min = Math.min(minMax[0], min);
				max = Math.max(minMax[1], max);
			}
			if(menu.Ez.isSelected()){
				double[] minMax = getMinMax(EzTValues);
				min = Math.min(minMax[0], min);
				max = Math.max(minMax[1], max);
			}
			if(menu.Ht.isSelected()){
				double[] minMax = getMinMax(HTTValues);
				min = Math.min(minMax[0], min);
				max = Math.max(minMax[1], max);
			}
			if(menu.Hx.isSelected()){
				double[] minMax = getMinMax(HxTValues);
				min = Math.min(minMax[0], min);
				max = Math.max(minMax[1], max);
			}
			if(menu.Hy.isSelected()){
				double[] minMax = getMinMax(HyTValues);
				min = Math.min(minMax[0], min);
				max = Math.max(minMax[1], max);
			}
			if(menu.Hz.isSelected()){
				double[] minMax = getMinMax(HzTValues);
				min = Math.min(minMax[0], min);
				max = Math.max(minMax[1], max);
			}
			if(menu.St.isSelected()){
				double[] minMax = getMinMax(STTValues);
				min = Math.min(minMax[0], min);
				max = Math.max(minMax[1], max);
			}
			if(menu.Sx.isSelected()){
				double[] minMax = getMinMax(SxTValues);
				min = Math.min(minMax[0], min);
				max = Math.max(minMax[1], max);
			}
			if(menu.Sy.isSelected()){
				double[] minMax = getMinMax(SyTValues);
				min = Math.min(minMax[0], min);
				max = Math.max(minMax[1], max);
			}
			if(menu.Sz.isSelected()){
				double[] minMax = getMinMax(SzTValues);
				min = Math.min(minMax[0], min);
				max = Math.max(minMax[1], max);
			}
			
			// The legend is logarithmic for amplitude, real, imaginary and amplitude-at-time data,
			// unless the data are normalised.
			legend.setLog10(data.isAmplitude()||data.isReal()||data.isImag()||data.isAmplitudeAtTime());
			if(data.isNormalised()) legend.setLog10(false);
			// In scheme mode 1 the lower bound is raised to at least 1e-50.
			if(legend.scheme.mode==1) min = Math.max(1e-50, min);
			legend.setMaxMinValues(min,max,false);
		} else if(v==2||v==3||v==7){
			ArrayList<Double> ETValues = new ArrayList<>();
			ArrayList<Double> ExValues = new ArrayList<>();
			ArrayList<Double> EyValues = new ArrayList<>();
			ArrayList<Double> EzValues = new ArrayList<>();
			ArrayList<Double> HTValues = new ArrayList<>();
			ArrayList<Double> HxValues = new ArrayList<>();
			ArrayList<Double> HyValues = new ArrayList<>();
			ArrayList<Double> HzValues = new ArrayList<>();
			ArrayList<Double> STValues = new ArrayList<>();
			ArrayList<Double> SxValues = new ArrayList<>();
			ArrayList<Double> SyValues = new ArrayList<>();
			ArrayList<Double> SzValues = new ArrayList<>();
			ArrayList<Double> offset = new ArrayList<>();
			
			Profile ETTP = new Profile(true,Profile.EtColor,rotate);
			Profile ExTP = new Profile(true,Profile.ExColor,rotate);
			Profile EyTP = new Profile(true,Profile.EyColor,rotate);
			Profile EzTP = new Profile(true,Profile.EzColor,rotate);
			Profile HTTP = new Profile(true,Profile.HtColor,rotate);
			Profile HxTP = new Profile(true,Profile.HxColor,rotate);
			Profile HyTP = new Profile(true,Profile.HyColor,rotate);
			Profile HzTP = new Profile(true,Profile.HzColor,rotate);
			Profile STTP = new Profile(true,Profile.StColor,rotate);
			Profile SxTP = new Profile(true,Profile.SxColor,rotate);
			Profile SyTP = new Profile(true,Profile.SyColor,rotate);
			Profile SzTP = new Profile(true,Profile.SzColor,rotate);
			
			// Option 2 asks the data helper for model index 2, and options 3 and 7 ask for model
			// index 3.
			int model = v==2?2:3;
			
			for(int x=0;x<data.targetData.length;x++){
				
				ETValues.add(data.getCorrespondingValue(x,0, 0,model, T,type));
				ExValues.add(data.getCorrespondingValue(x,0, 0,model, X,type));
				EyValues.add(data.getCorrespondingValue(x,0, 0,model, Y,type));
				EzValues.add(data.getCorrespondingValue(x,0, 0,model, Z,type));		

				HTValues.add(data.getCorrespondingValue(x,0, 1,model, T,type));
				HxValues.add(data.getCorrespondingValue(x,0, 1,model, X,type));
				HyValues.add(data.getCorrespondingValue(x,0, 1,model, Y,type));
				HzValues.add(data.getCorrespondingValue(x,0, 1,model, Z,type));
				
				STValues.add(data.getCorrespondingValue(x,0, 2,model, T,type));
				SxValues.add(data.getCorrespondingValue(x,0, 2,model, X,type));
				SyValues.add(data.getCorrespondingValue(x,0, 2,model, Y,type));
				SzValues.add(data.getCorrespondingValue(x,0, 2,model, Z,type));	
				
				Point3D p = data.absolutePositions[x][0][isTransmitterDomain? 0 : 1];
				double o = data.isProfileInlineView()? p.getX():data.isProfileBroadsideView()? p.getY() : p.getZ();
				minOffset = Math.min(o,minOffset);
				maxOffset = Math.max(o, maxOffset);
			
				offset.add(o);			
			}
			addStructure(menu.Et,offset,ETValues,ETTP);
			addStructure(menu.Ex,offset,ExValues,ExTP);
			addStructure(menu.Ey,offset,EyValues,EyTP);
			addStructure(menu.Ez,offset,EzValues,EzTP);
			addStructure(menu.Ht,offset,HTValues,HTTP);
			addStructure(menu.Hx,offset,HxValues,HxTP);
			addStructure(menu.Hy,offset,HyValues,HyTP);
			addStructure(menu.Hz,offset,HzValues,HzTP);
			addStructure(menu.St,offset,STValues,STTP);
			addStructure(menu.Sx,offset,SxValues,SxTP);
			addStructure(menu.Sy,offset,SyValues,SyTP);
			addStructure(menu.Sz,offset,SzValues,SzTP);
			
			grid.DRAW_ELECTRIC_NOISE_FLOOR=false;
			grid.DRAW_MAGNETIC_NOISE_FLOOR=false;
			grid.DRAW_POYNTING_NOISE_FLOOR=false;
			// Starting both bounds at 1 keeps 1 inside the legend range. Selected values from 0.8
			// to 1.1 give a legend range of 0.8 to 1.1.
			double min = 1;
			double max = 1;
			if(menu.Et.isSelected()){
				double[] minMax = getMinMax(ETValues);
				min = Math.min(minMax[0], min);
				max = Math.max(minMax[1], max);
			}
			if(menu.Ex.isSelected()){
				double[] minMax = getMinMax(ExValues);
				min = Math.min(minMax[0], min);
				max = Math.max(minMax[1], max);
			}
			if(menu.Ey.isSelected()){
				double[] minMax = getMinMax(EyValues);
				min = Math.min(minMax[0], min);
				max = Math.max(minMax[1], max);
			}
			if(menu.Ez.isSelected()){
				double[] minMax = getMinMax(EzValues);
				min = Math.min(minMax[0], min);
				max = Math.max(minMax[1], max);
			}
			if(menu.Ht.isSelected()){
				double[] minMax = getMinMax(HTValues);
				min = Math.min(minMax[0], min);
				max = Math.max(minMax[1], max);
			}
			if(menu.Hx.isSelected()){
				double[] minMax = getMinMax(HxValues);
				min = Math.min(minMax[0], min);
				max = Math.max(minMax[1], max);
			}
			if(menu.Hy.isSelected()){
				double[] minMax = getMinMax(HyValues);
				min = Math.min(minMax[0], min);
				max = Math.max(minMax[1], max);
			}
			if(menu.Hz.isSelected()){
				double[] minMax = getMinMax(HzValues);
				min = Math.min(minMax[0], min);
				max = Math.max(minMax[1], max);
			}
			if(menu.St.isSelected()){
				double[] minMax = getMinMax(STValues);
				min = Math.min(minMax[0], min);
				max = Math.max(minMax[1], max);
			}
			if(menu.Sx.isSelected()){
				double[] minMax = getMinMax(SxValues);
				min = Math.min(minMax[0], min);
				max = Math.max(minMax[1], max);
			}
			if(menu.Sy.isSelected()){
				double[] minMax = getMinMax(SyValues);
				min = Math.min(minMax[0], min);
				max = Math.max(minMax[1], max);
			}
			if(menu.Sz.isSelected()){
				double[] minMax = getMinMax(SzValues);
				min = Math.min(minMax[0], min);
				max = Math.max(minMax[1], max);
			}
			
			legend.setLog10(data.isAmplitude()||data.isReal()||data.isImag()||data.isAmplitudeAtTime());
			if(data.isNormalised()) legend.setLog10(false);
			if(legend.scheme.mode==1) min = Math.max(1e-50, min);
			legend.setMaxMinValues(min,max,false);
			
			if(v==2){
				isValuesLog=false;
				isOffsetLog=false;			
				// Adds a tenth of the spread below the minimum and keeps at least 0.9 to 1.2. For
				// values 0.8 to 1.1 the range becomes 0.77 to 1.2, with the one line drawn.
				minValue = Math.min(0.9, min - (max-min)/10);
				maxValue =  Math.max(1.2,max);
				
				grid.DRAW_ELECTRIC_NOISE_FLOOR=false;
				grid.DRAW_MAGNETIC_NOISE_FLOOR=false;
				grid.DRAW_POYNTING_NOISE_FLOOR=false;
				grid.DRAW_ONE_AXIS=true;
				grid.DRAW_ZERO_AXIS=false;
			} else {
				grid.DRAW_ELECTRIC_NOISE_FLOOR=false;
				grid.DRAW_MAGNETIC_NOISE_FLOOR=false;
				grid.DRAW_POYNTING_NOISE_FLOOR=false;
				grid.DRAW_ZERO_AXIS=true;
				grid.DRAW_ONE_AXIS=false;
				isValuesLog=false;		
				isOffsetLog=false;
				// Options 3 and 7 use a fixed -π to π range with a zero line.
				minValue = -Math.PI;
				maxValue = Math.PI;
			}
		}
		
		// The borehole view rotates the plot, so the horizontal axis shows values and the vertical
		// axis shows offsets. The log flags follow that swap.
		grid.HORIZONTAL_LINEAR_MODE = rotate? !isValuesLog  : !isOffsetLog;
		grid.HORIZONTAL_LINEAR_TEXT = rotate? !isValuesLog  : !isOffsetLog;
		grid.VERTICAL_LINEAR_MODE = rotate? !isOffsetLog  : !isValuesLog;
		grid.VERTICAL_LINEAR_TEXT=false;
		
		if(!isInvestigationGlobalExtentsMode()){
			grid.setLeftExtent(rotate? minValue:minOffset);
			grid.setRightExtent(rotate? maxValue:maxOffset);
		}
			
		grid.setTopExtent(rotate? maxOffset:maxValue);
		grid.setBottomExtent(rotate?minOffset:minValue);
		grid.ROTATE_LINES = data.isProfileBoreholeView();
		// Equal extents, for example from a single station where the minimum and maximum offset
		// coincide, are widened to -999 to 999 so the axis has a non-zero span.
		if(grid.getLeftExtent()==grid.getRightExtent()){
			grid.setLeftExtent(-999);
			grid.setRightExtent(999);
		}
		
		if(grid.getTopExtent()==grid.getBottomExtent()){
			grid.setTopExtent(999);
			grid.setBottomExtent(-999);
		}
	}

	/**
	 * Builds the colour image for grid views: indices from GRID_INLINE upward, except EARTH. Its
	 * corners come from the positions at [0][0] and at the last index in both directions. Inline
	 * and plan use x across, broadside uses y, and inline and broadside use z down while plan uses
	 * y. The legend and extents are updated even when the grid image itself is turned off.
	 */
	private void addGridStructures() {
		isTransmitterDomain = targetSurvey.transmitterTable.getNumberOfItems()==1;
		if(!(menu.currentView>=ViewerMenu.GRID_INLINE) || menu.currentView==ViewerMenu.EARTH ) return;
		
		Point3D topLeft = data.absolutePositions[0][0][isTransmitterDomain? 0 : 1];
		Point3D bottomRight = data.absolutePositions[data.absolutePositions.length-1][data.absolutePositions[0].length-1][isTransmitterDomain? 0 : 1];
		
		double left = (menu.currentView==ViewerMenu.GRID_INLINE || menu.currentView==ViewerMenu.GRID_PLAN )? topLeft.getX() : topLeft.getY();
		double right = (menu.currentView==ViewerMenu.GRID_INLINE || menu.currentView==ViewerMenu.GRID_PLAN)? bottomRight.getX() : bottomRight.getY();
		
		double top = (menu.currentView==ViewerMenu.GRID_INLINE || menu.currentView==ViewerMenu.GRID_BROADSIDE) ? topLeft.getZ() : topLeft.getY();
		double bottom = (menu.currentView==ViewerMenu.GRID_INLINE || menu.currentView==ViewerMenu.GRID_BROADSIDE)? bottomRight.getZ() : bottomRight.getY();
		
		double min = Double.POSITIVE_INFINITY;
		double max = Double.NEGATIVE_INFINITY;
		
		double[][] im = new double[nY][nX];
		// The mask stays all false, the default for a new boolean array.
		boolean[][] mask = new boolean[nY][nX];
		
		for(int i=0;i<nX;i++ ){
			for(int j=0;j<nY;j++){
				try{
					double value = data.isABS()? Math.abs(data.getCorrespondingValue(i,j)) :data.getCorrespondingValue(i,j);
					// Rows are flipped so second index 0 lands in the bottom row; with nY = 3, j =
					// 0 goes to row 2.
					im[nY-j-1][i]=value;
					min = Math.min(value, min);
					max = Math.max(value, max);
				} catch(Exception e) {
					e.printStackTrace();
				}				
			}
		}
		
		Image_2 image = new Image_2(im,mask,right,left,top,bottom);
		// The image is drawn transparent when streamlines are shown, so they stay visible over it.
		image.setTransparent(data.isStreamlinesAndVectors() || data.isStreamlines());
		
		legend.setLog10(data.isAmplitude()||data.isReal()||data.isImag()||data.isAmplitudeAtTime());
		if(data.isNormalised()) legend.setLog10(false);
		if(legend.scheme.mode==1) min = Math.max(1e-50, min);
		legend.setMaxMinValues(min,max,false);
		
		if(!isInvestigationGlobalExtentsMode()){
			grid.setLeftExtent(Math.min(right,left));
			grid.setRightExtent(Math.max(right,left));
		}
		grid.setTopExtent(top);
		grid.setBottomExtent(bottom);
		grid.VERTICAL_LINEAR_MODE=true;
		grid.VERTICAL_LINEAR_TEXT=true;
		grid.HORIZONTAL_LINEAR_MODE=true;
		grid.HORIZONTAL_LINEAR_TEXT=true;
		 
		image.colourScheme = legend.scheme;

		grid.DRAW_ELECTRIC_NOISE_FLOOR=false;
		grid.DRAW_MAGNETIC_NOISE_FLOOR=false;
		grid.DRAW_POYNTING_NOISE_FLOOR=false;
		if(data.isGridOn() )grid.structures.add(image);
	}


	/**
	 * Returns {min, max} from a single pass seeded with the first element. An empty list throws
	 * IndexOutOfBoundsException from get(0), which ends the calling add step in addStructures'
	 * catch.
	 */
	public double[] getMinMax(ArrayList<Double> values) {
		double min = values.get(0);
		double max = values.get(0);
		
		for(Double d : values){
			min = Math.min(min, d);
			max = Math.max(max, d);
		}
		
		return new double[]{min,max};
	}
	
	/**
	 * The profile is added whether or not its checkbox is selected, but only a selected one
	 * receives data here. Fill, transparency, colouring and interpolation options and the legend's
	 * scheme are applied either way.
	 */
	public void addStructure(JCheckBox c,ArrayList<Double> offset, ArrayList<Double> targetValues,Profile targetP){
		if(c.isSelected()){
			targetP.setData(offset,targetValues);	
		}
		
		targetP.FILL_POLYGON=profileFillPolygon;
		targetP.FILL_POLYGON_TRANSPARENCY=profileFillTransparency;
		targetP.FILL_POLYGON_COLOUR=profileColourPolygon;
		targetP.INTERPOLATE_LINE= profileInterpolate;
		
		targetP.setColourScheme(legend.scheme);
		grid.structures.add(targetP);
	}
	
	/**
	 * The target and background form of the above. Both curves get the same offsets, options and
	 * scheme, and both are added to the grid.
	 */
	public void addStructure(JCheckBox c,ArrayList<Double> offset, ArrayList<Double> targetValues,ArrayList<Double> backgroundValues,Profile targetP,Profile backgroundP){
		if(c.isSelected()){
			targetP.setData(offset,targetValues);
			backgroundP.setData(offset,backgroundValues);
		}
		
		targetP.FILL_POLYGON=profileFillPolygon;
		targetP.FILL_POLYGON_TRANSPARENCY=profileFillTransparency;
		targetP.FILL_POLYGON_COLOUR=profileColourPolygon;
		targetP.INTERPOLATE_LINE= profileInterpolate;
		
		backgroundP.FILL_POLYGON=profileFillPolygon;
		backgroundP.FILL_POLYGON_TRANSPARENCY=profileFillTransparency;
		backgroundP.FILL_POLYGON_COLOUR=profileColourPolygon;
		backgroundP.INTERPOLATE_LINE= profileInterpolate;
		
		targetP.setColourScheme(legend.scheme);
		backgroundP.setColourScheme(legend.scheme);
		grid.structures.add(targetP);
		grid.structures.add(backgroundP);
	}
	
	/**
	 * Replaces the options panel with the one for the current view. The three profile views share
	 * one panel, and the EARTH view and any other view get an empty panel. Toggling visibility and
	 * updating the component tree make Swing lay out and repaint the new contents.
	 */
	public void setPropertiesPanel(){
		int i = menu.view.getSelectedIndex();
		
		propertiesPanel.removeAll();
		
		if(i==ViewerMenu.PROFILE_INLINE) {
			propertiesPanel.add(getProfilePropertiesPanel());
		} else if(i==ViewerMenu.PROFILE_BROADSIDE){
			propertiesPanel.add(getProfilePropertiesPanel());
		} else if(i==ViewerMenu.PROFILE_BOREHOLE){
			propertiesPanel.add(getProfilePropertiesPanel());
		} else if(i==ViewerMenu.GRID_INLINE){
			propertiesPanel.add(getGridInlinePropertiesPanel());
		} else if(i==ViewerMenu.GRID_BROADSIDE){
			propertiesPanel.add(getGridBroadsidePropertiesPanel());
		} else if(i==ViewerMenu.GRID_PLAN){
			propertiesPanel.add(getGridPlanPropertiesPanel());
		} else if(i==ViewerMenu.PARAMETER){
			propertiesPanel.add(getParameterTestPropertiesPanel());
		}
					
		propertiesPanel.repaint();
		propertiesPanel.setOpaque(false);
		propertiesPanel.setVisible(false);
		propertiesPanel.setVisible(true);
		
		SwingUtilities.updateComponentTreeUI(propertiesPanel);
	}
	
	private JPanel getParameterTestPropertiesPanel() {
		JPanel main = new JPanel(new BorderLayout());
		main.add(getParameterTestPanel() ,BorderLayout.CENTER);
		return main;
	}

	/**
	 * Holds the same controls as getGridOptionsPanel, but with the vector group first and the grid
	 * group second.
	 */
	private Component getParameterTestPanel() {
		GridLayout optionsLayout = new GridLayout(0,2);
		JPanel optionsPanel = new JPanel(optionsLayout);
		
		JPanel gridPanel = new JPanel(new BorderLayout());
		JPanel gridOptionsPanel = new JPanel(new GridLayout(0,4));
		
		JPanel parameter = new JPanel(new BorderLayout());
		JPanel directionOptionsPanel = new JPanel(new GridLayout(0,4));
		
		optionsPanel.setOpaque(false);
		gridPanel.setOpaque(false);
		parameter.setOpaque(false);
		
		gridPanel.add(menu.gridOnOff,BorderLayout.WEST);
		gridOptionsPanel.add(menu.gridModel);
		gridOptionsPanel.add(menu.gridField);
		gridOptionsPanel.add(menu.gridComponent);
		gridOptionsPanel.add(menu.gridDirection);
		gridPanel.add(gridOptionsPanel,BorderLayout.CENTER);
		
		parameter.add(menu.ellipseOnOff,BorderLayout.WEST);
		directionOptionsPanel.add(menu.ellipseModel);
		directionOptionsPanel.add(menu.ellipsesField);
		directionOptionsPanel.add(menu.ellipseDirection);
		directionOptionsPanel.add(menu.ellipseTypes);
		parameter.add(directionOptionsPanel, BorderLayout.CENTER);
		
		optionsLayout.setHgap(10);
		optionsPanel.add(parameter);
		optionsPanel.add(gridPanel);
				
		return optionsPanel;
	}

	public JPanel getGridInlinePropertiesPanel(){
		JPanel main = new JPanel(new BorderLayout());
		main.add(getGridOptionsPanel() ,BorderLayout.CENTER);
		return main;
	}
	
	public JPanel getGridBroadsidePropertiesPanel(){
		JPanel main = new JPanel(new BorderLayout());
		main.add(getGridOptionsPanel() ,BorderLayout.CENTER);
		return main;
	}
	
	public JPanel getGridPlanPropertiesPanel(){
		JPanel main = new JPanel(new BorderLayout());
		main.add(getGridOptionsPanel() ,BorderLayout.CENTER);
		return main;
	}
	
	/**
	 * Each call adds the menu's shared combo boxes and checkboxes to new panels. A Swing component
	 * has only one parent, so they move out of whichever panel held them before.
	 */
	public JPanel getGridOptionsPanel() {
		GridLayout optionsLayout = new GridLayout(0,2);
		JPanel optionsPanel = new JPanel(optionsLayout);
		
		JPanel gridPanel = new JPanel(new BorderLayout());
		JPanel gridOptionsPanel = new JPanel(new GridLayout(0,4));
		
		JPanel directionPanel = new JPanel(new BorderLayout());
		JPanel directionOptionsPanel = new JPanel(new GridLayout(0,4));
		
		optionsPanel.setOpaque(false);
		gridPanel.setOpaque(false);
		directionPanel.setOpaque(false);
		
		gridPanel.add(menu.gridOnOff,BorderLayout.WEST);
		gridOptionsPanel.add(menu.gridModel);
		gridOptionsPanel.add(menu.gridField);
		gridOptionsPanel.add(menu.gridComponent);
		gridOptionsPanel.add(menu.gridDirection);
		gridPanel.add(gridOptionsPanel,BorderLayout.CENTER);
		
		directionPanel.add(menu.ellipseOnOff,BorderLayout.WEST);
		directionOptionsPanel.add(menu.ellipseModel);
		directionOptionsPanel.add(menu.ellipsesField);
		directionOptionsPanel.add(menu.ellipseDirection);
		directionOptionsPanel.add(menu.ellipseTypes);
		directionPanel.add(directionOptionsPanel, BorderLayout.CENTER);
		
		
		optionsLayout.setHgap(10);
		optionsPanel.add(gridPanel);
		optionsPanel.add(directionPanel);
				
		return optionsPanel;
	}
	
	/**
	 * Puts the profile option selector on the left and the E, H and S checkbox groups in the
	 * centre.
	 */
	public JPanel getProfilePropertiesPanel(){
		JPanel north = new JPanel(new BorderLayout());
		JPanel panel = new JPanel(new BorderLayout());
		north.add(menu.profileView,BorderLayout.WEST);
		north.setOpaque(false);
		panel.setOpaque(false);
		panel.add(north,BorderLayout.WEST); 
		panel.add(getComponentPanel(),BorderLayout.CENTER);
		JPanel main = new JPanel(new BorderLayout());
		main.setOpaque(false);
		main.add(panel ,BorderLayout.CENTER);
		return main;
	}
	
	/**
	 * Three titled groups of four checkboxes each (E, H and S), laid out side by side.
	 */
	public JPanel getComponentPanel(){
		
		JPanel p = new JPanel(new GridLayout(0,3));
		JPanel e = new JPanel(new GridLayout(0,4));
		JPanel h = new JPanel(new GridLayout(0,4));
		JPanel s = new JPanel(new GridLayout(0,4));
		
		e.add(menu.Et);
		e.add(menu.Ex);
		e.add(menu.Ey);
		e.add(menu.Ez);
		h.add(menu.Ht);
		h.add(menu.Hx);
		h.add(menu.Hy);
		h.add(menu.Hz);
		s.add(menu.St);
		s.add(menu.Sx);
		s.add(menu.Sy);
		s.add(menu.Sz);
		

		TitledBorder eBorder = new TitledBorder("Electric Field");
		eBorder.setTitleFont(menu.font_large);
		TitledBorder hBorder = new TitledBorder("Magnetic Field");
		hBorder.setTitleFont(menu.font_large);
		TitledBorder sBorder = new TitledBorder("Poynting Vector");
		sBorder.setTitleFont(menu.font_large);
	
		e.setBorder(eBorder);
		h.setBorder(hBorder);
		s.setBorder(sBorder);
		
		p.add(e);
		p.add(h);
		p.add(s);
		
		return p;	
	}

	/**
	 * In setDataView only receiver and transmitter pairs that have target data are stored. In
	 * setEarthView every transmitter and receiver combination is stored.
	 */
	ArrayList<Point3D> receiverPositions = new ArrayList<>();
	ArrayList<Point3D> transmitterPositions = new ArrayList<>();
	/**
	 * Stores both surveys, fills either the earth view data or the field arrays depending on the
	 * current view, and then rebuilds everything with a full redraw.
	 */
	public synchronized void setData(Survey targetSurvey, Survey backgroundSurvey) {
		this.targetSurvey = targetSurvey;
		this.backgroundSurvey = backgroundSurvey;
		
		if(!data.isEarthView()){
			setDataView(targetSurvey, backgroundSurvey);
		} else {
			setEarthView(targetSurvey, backgroundSurvey);
		}
		redraw(true);
	}

	/**
	 * Reads the surveys just stored by setData. It takes the first earth model of each, or an
	 * empty one, and records a position pair for every transmitter and receiver combination, with
	 * transmitters in the outer loop.
	 */
	private void setEarthView(Survey targetSurvey2, Survey backgroundSurvey2) {
		EMItem et = targetSurvey.earthTable.getAllItems().size()==0? new EarthModel():targetSurvey.earthTable.getAllItems().get(0);
		EMItem eb = backgroundSurvey.earthTable.getAllItems().size()==0? new EarthModel():backgroundSurvey.earthTable.getAllItems().get(0);
		
		targetModel =(EarthModel) et;
		backgroundModel =(EarthModel) eb;
		
		ArrayList<EMItem> receivers = targetSurvey.receiverTable.getAllItems();
		ArrayList<EMItem> transmitters = targetSurvey.transmitterTable.getAllItems();
		
		receiverPositions = new ArrayList<>();
		transmitterPositions = new ArrayList<>();
		
		for(EMItem t : transmitters){
			for(EMItem r : receivers){
				receiverPositions.add(((GenericReceiver)r).getPosition());
				transmitterPositions.add(((ElectricBipoleTransmitter)t).getPosition());
			}
		}
	}

	/**
	 * Turns the surveys into the grid arrays used by every add step. The data count must equal
	 * nX*nY or the layout falls back to one line. Receivers, waveforms and transmitters are sorted
	 * with their first item's comparator, so an empty table throws at get(0). Data are matched by
	 * receiver, transmitter, waveform and earth-model IDs, and cells are filled backwards from the
	 * last index. Only slots 0 to 5 (primary E and H components) of the 12 per cell are written.
	 */
	private void setDataView(Survey targetSurvey, Survey backgroundSurvey) {
		// The sorted receivers of a grid run down its vertical axis first, and so does the first
		// index filled below, so it takes the vertical resolution, the second of "N x M".
		int nX = data.isProfileView()?investigation.settings.viewer.getProfileResolution(): investigation.settings.viewer.getGridResolution()[1];
		int nY = data.isProfileView()?1: investigation.settings.viewer.getGridResolution()[0];
		
		int nD = targetSurvey.dataTable.getNumberOfItems();
		
		// Example: a 10 × 20 grid expects 200 items. With 150 items it becomes nX = 150, nY = 1.
		if(!(nX*nY== nD)) 
		{
			nX=nD;
			nY=1;
			isAnalytical = true;
		}	
			
		this.nX=nX;
		this.nY=nY;
		
		Point3D[][][] absolutePositions = new Point3D[nX][nY][2];
		Complex[][][] targetData = new Complex[nX][nY][12];
		Complex[][][] backgroundData = new Complex[nX][nY][12];
		
		ArrayList<EMItem> receivers = targetSurvey.receiverTable.getAllItems();
		ArrayList<EMItem> waveforms = targetSurvey.waveformTable.getAllItems();
		ArrayList<EMItem> transmitters = targetSurvey.transmitterTable.getAllItems();
		
		Collections.sort(receivers, receivers.get(0).getComparator(-1));
		Collections.sort(waveforms, waveforms.get(0).getComparator(-1));
		Collections.sort(transmitters, transmitters.get(0).getComparator(-1));
		
		ArrayList<FDDatatype> sortedTargetData  = new ArrayList<>();
		ArrayList<FDDatatype> sortedBackgroundData = new ArrayList<>();
		
		receiverPositions = new ArrayList<>();
		transmitterPositions = new ArrayList<>();
		EMItem et = targetSurvey.earthTable.getAllItems().size()==0? new EarthModel():targetSurvey.earthTable.getAllItems().get(0);
		EMItem eb = backgroundSurvey.earthTable.getAllItems().size()==0? new EarthModel():backgroundSurvey.earthTable.getAllItems().get(0);
		
		targetModel =(EarthModel) et;
		backgroundModel =(EarthModel) eb;
		
		int n=0;
		for(EMItem w :waveforms){
			frequency = ((FrequencyAmplitudePair)w).getFrequency();
			for(EMItem t : transmitters){
				for(EMItem r : receivers){
					
					FDDatatype d = this.targetSurvey.dataTable.getDatatype(r.getID(), t.getID(), w.getID(), et.getID());
					// Only combinations that have target data are kept. The background lookup uses
					// the background model's ID and may return null.
					if(d!=null){
						sortedTargetData.add(d);
						sortedBackgroundData.add(this.backgroundSurvey.dataTable.getDatatype(r.getID(), t.getID(), w.getID(), eb.getID()));
						receiverPositions.add(((GenericReceiver)r).getPosition());
						transmitterPositions.add(((ElectricBipoleTransmitter)t).getPosition());
					}

				}
			}
		}
		
		// Fill starts at the last cell and moves down the first index, then wraps. With nX = 3 and
		// nY = 2 the order is (2,1), (1,1), (0,1), (2,0), (1,0), (0,0).
		int xIndex = nX-1;
		int yIndex = nY-1;
		
		sortedBackgroundData = sortedBackgroundData==null? sortedTargetData:sortedBackgroundData;
		try{
		for(int i=0;i<sortedTargetData.size();i++){
			FDDatatype ti = sortedTargetData.get(i);
			FDDatatype bi = sortedBackgroundData.get(i);
			// A missing background item is replaced by the target item, so that cell's background
			// equals its target.
			bi = bi==null?ti:bi;	
			
			targetData[xIndex][yIndex][0] =ti.field.primary.E.x;
			targetData[xIndex][yIndex][1] =ti.field.primary.E.y;
			targetData[xIndex][yIndex][2] =ti.field.primary.E.z;
			targetData[xIndex][yIndex][3] =ti.field.primary.H.x;
			targetData[xIndex][yIndex][4] =ti.field.primary.H.y;
			targetData[xIndex][yIndex][5] =ti.field.primary.H.z;
			
			backgroundData[xIndex][yIndex][0] =bi.field.primary.E.x;
			backgroundData[xIndex][yIndex][1] =bi.field.primary.E.y;
			backgroundData[xIndex][yIndex][2] =bi.field.primary.E.z;
			backgroundData[xIndex][yIndex][3] =bi.field.primary.H.x;
			backgroundData[xIndex][yIndex][4] =bi.field.primary.H.y;
			backgroundData[xIndex][yIndex][5] =bi.field.primary.H.z;
			
			absolutePositions[xIndex][yIndex][0] =receiverPositions.get(i);
			absolutePositions[xIndex][yIndex][1] =transmitterPositions.get(i);
			
			// When there are more items than cells, yIndex goes below zero. The next write throws,
			// the exception is printed and the cells already filled are kept.
			if(--xIndex<0){
				xIndex = nX-1;
				--yIndex;
			}
		}
		} catch(Exception e){
			e.printStackTrace();
		}
		
		isTransmitterDomain = transmitters.size()==1;
		
		
		this.targetSurvey = targetSurvey;
		this.backgroundSurvey = backgroundSurvey;
		// The new arrays reach the data helper only after filling, so readers never see a
		// half-built set unless the fill loop failed.
		data.targetData = targetData;
		data.backgroundData = backgroundData;
		data.absolutePositions=absolutePositions;
	}

	/**
	 * Clears the field arrays but leaves the positions in place.
	 */
	public void resetData() {
		data.targetData = null;
		data.backgroundData = null;
	}
	
	/**
	 * The legend does not refresh on its own during time series. The animation thread is restarted
	 * when an amplitude-at-time mode is chosen and the thread is not running. Exceptions are
	 * silently ignored.
	 */
	public void updateStructures(){
		try{
		legend.autoRefresh  = !(data.isTimeSeries());
		
		if(data.isAmplitudeAtTime()|| data.isNormalisedAmplitudeAtTime() ){
			if(!timeSeriesThread.isAlive()) startTimeSeries();
		}
		
		} catch(Exception e){}
	}

	/**
	 * Only stores the settings; they take effect at the next redraw, when they are copied onto the
	 * Ellipses.
	 */
	public void setEllipseOptions(int streamlineSelectedIndex, int streamlineNx, int streamlineNy, int streamlineNSteps,double streamlineStepLength, boolean streamlineForwardOnly, int thickness, boolean showOutline,int component) {
		this.streamlineSelectedIndex = streamlineSelectedIndex;
		this.streamlineNx =streamlineNx;
		this.streamlineNy =streamlineNy;
		this.streamlineNSteps = streamlineNSteps;
		this.streamlineStepLength = streamlineStepLength;
		this.streamlineForwardOnly = streamlineForwardOnly;
		this.streamlineThickness=thickness;
		this.streamlineOutline = showOutline;
		this.streamlineComponent = component;
	}

	/**
	 * Stored for the next redraw, which copies them onto new or reused Ellipses.
	 */
	public void setVectorOptions(Color vectorLine, Color vectorHead, Color ellipse, double size) {
		this.vectorLine = vectorLine;
		this.vectorHead = vectorHead;
		this.ellipse = ellipse;
		this.size = size;
	}

	/**
	 * Stored for the next profile rebuild, where addStructure applies them to each curve.
	 */
	public void setProfileOptions(boolean profileFillPolygon, boolean profileColourPolygon,boolean profileInterpolate, int profileFillTransparency) {
		this.profileFillPolygon = profileFillPolygon;
		this.profileColourPolygon = profileColourPolygon;
		this.profileInterpolate = profileInterpolate;
		this.profileFillTransparency =profileFillTransparency;
	}
	
	

}
