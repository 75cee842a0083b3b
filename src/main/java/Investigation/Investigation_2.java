/*
 * Builds the investigation workspace: a panel of tool buttons, a settings pane and a viewer pane,
 * laid out either side by side in a split pane or with the viewer in its own window. Each change
 * event starts one execution thread. That thread groups the viewers by the view they show, runs
 * one worker per group through the executor and exports the results. For each view type, getSurvey
 * builds a Survey: an earth model, one transmitter, one waveform and a grid of receivers along the
 * view's profile or plane. The receiver spacing, depths and transmitter placement are read from
 * the settings pane. The isHold flag pauses reaction to changes. The isSynthetic flag picks
 * between settings-driven and selected-survey-driven surveys.
 */
package Investigation;

import DataStructures.Orientation2D;
import DataStructures.Point3D;

import EM.algorithm.Algorithm;
import EM.algorithm.Dipole1D;
import EM.earth.EarthBody;
import EM.earth.EarthModel;
import EM.earth.EarthTable;
import EM.survey.Survey;
import EM.survey.receiver.GenericReceiver;
import EM.survey.receiver.ReceiverTable;
import EM.survey.transmitter.ElectricBipoleTransmitter;
import EM.survey.transmitter.TransmitterTable;
import EM.survey.waveform.FrequencyAmplitudePair;
import EM.survey.waveform.WaveformTable;

import GUI.ChangeListener;

import Main.CSEMoMatic;

import SystemsAnalyst.SystemsAnalyst_2;

import TimeManager.TimeManager_2;

import Viewer.ViewerMenu;
import Viewer.Viewer_2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

public class Investigation_2 extends JPanel {
	/**
	 * Layout modes read by restructure; any other value leaves the layout unchanged.
	 */
	public static final int STANDARD = 1;
	public static final int SPLIT = 2;

	/**
	 * Chooses the branch in getSurvey; set only through setSyntheticMode and setAnalyticMode,
	 * which also switch the survey and layering settings.
	 */
	public boolean isSynthetic = true;

	public int view = STANDARD;

	/**
	 * Fired by the Execute button through setValuesChanged; each event it delivers may start or
	 * queue a run, as handled in initialiseListener.
	 */
	public ChangeListener change = new ChangeListener();

	public TimeManager_2 timeManager;

	ImageIcon lockIcon = new ImageIcon(getClass().getResource("img/lock_24.png"));
	public ImageIcon unlockIcon = new ImageIcon(getClass().getResource("img/unlock_24.png"));
	public ImageIcon busyIcon = new ImageIcon(getClass().getResource("img/hold_24.png"));

	/**
	 * Doubles as a busy indicator, shown red with the busy icon while an execution runs, and as
	 * the hold toggle.
	 */
	public JButton status = new JButton(unlockIcon);
	
	public JButton expandHide = new JButton("Hide");
	public JButton swap = new JButton("Swap");
	
	/**
	 * While true, change events are ignored entirely, so no run is started or queued.
	 */
	public boolean isHold = false;

	public InvestigationSettings settings;
	public InvestigationViewer viewer;
	public InvestigationExecutor execution;

	public CSEMoMatic parent;

	public JButton survey = new JButton("Survey", new ImageIcon(getClass().getResource("img/survey_64.png")));
	public JButton viewSettings = new JButton("Settings", new ImageIcon(getClass().getResource("img/viewer_64.png")));
	public JButton layering = new JButton("Layering", new ImageIcon(getClass().getResource("img/layering_64.png")));
	public JButton body = new JButton("Bodies", new ImageIcon(getClass().getResource("img/body_64.png")));
	public JButton execute = new JButton("Execute", new ImageIcon(getClass().getResource("img/play_64.png")));
	public JButton export = new JButton("Export", new ImageIcon(getClass().getResource("img/export_64.png")));

	Thread changeListenerThread;

	/**
	 * Order matters: settings must exist before the time manager is created and used, because
	 * setTimeManager reads the survey frequency and the viewer list from it. The add-then-remove
	 * pair leaves the time manager detached from every view but with its selector frequency
	 * already set.
	 */
	public Investigation_2(CSEMoMatic parent) {
		this.parent = parent;
		setOpaque(false);
		viewer = new InvestigationViewer(this);
		settings = new InvestigationSettings(this);
		execution = new InvestigationExecutor(this);
		timeManager = new TimeManager_2(this);
		setViewMode(STANDARD);
		setTimeManager(true);
		setTimeManager(false);
		setButtons();
		initialiseListener();
	}
	
	/**
	 * Switches the survey and layering settings to synthetic input, so getSurvey builds surveys
	 * from the settings fields.
	 */
	public void setSyntheticMode(){
		settings.survey.setSyntheticMode();
		settings.earthLayering.setSyntheticMode();
		isSynthetic = true;
	}
	
	/**
	 * Switches the survey and layering settings to analytic input, so getSurvey builds surveys
	 * from the selected survey pairs.
	 */
	public void setAnalyticMode(){
		settings.survey.setAnalyticMode();
		settings.earthLayering.setAnalyticMode();
		isSynthetic = false;
	}
	
	boolean isActive = false;
	/**
	 * Starts as an unstarted thread, so isAlive is false and the first change event goes straight
	 * to starting a new run.
	 */
	Thread currentExecutionThread = new Thread();
	ArrayList<Thread> currentExecutionThreadStack = new ArrayList<Thread>();
	/**
	 * Holds runs queued while another is executing; the listener thread starts only the last entry
	 * and then replaces the whole list.
	 */
	ArrayList<Thread> newExecutionThreadStack = new ArrayList<Thread>();
	int numberOfExecutingThreads = 0;
	int currentThreadID = 0;
	Thread listenerThread = new Thread();
	
	int index = 0;
	/**
	 * Blocks the calling thread by polling every 10 ms, first until any running execution ends and
	 * then until the fresh one it starts ends, so the caller sees the results exported on return.
	 */
	public void executeAndWait(){
		while(currentExecutionThread.isAlive()){
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		currentExecutionThread = getExecutionThread();
		currentExecutionThread.start();
		while(currentExecutionThread.isAlive()){
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	public int iteration = 0;
	/**
	 * Passes the viewers and the run counter to the export settings, which write out the current
	 * results.
	 */
	public void exportCurrent(ArrayList<Viewer_2> v, int i) {
		settings.export.export(v, i);
	}


	/**
	 * Registers the handler that turns change events into execution threads, keeping at most one
	 * run active plus one pending.
	 */
	private void initialiseListener() {
		change.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(final ChangeEvent e) {
				if(!isHold){
					// A new run starts at once when nothing is running; otherwise it is queued so
					// a burst of changes while busy leads to a single follow-up run.
					if (currentExecutionThread == null) {
						currentExecutionThread = getExecutionThread();
						currentExecutionThread.start();
					} else if (!currentExecutionThread.isAlive()) {
						currentExecutionThread = getExecutionThread();
						currentExecutionThread.start();
					} else {
						Thread t = getExecutionThread();
						newExecutionThreadStack.add(t);
						// Only one waiting listener exists at a time; later events while it waits
						// just add to the queue it will read.
						if(!listenerThread.isAlive()){
							// waits for the running execution, then starts only the most recently queued one
							listenerThread = new Thread(new Runnable() {
								@Override
								public void run() {
									while (currentExecutionThread
											.isAlive()) {
										try {
											Thread.sleep(10);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									// For example, three events arriving during one run leave
									// three queued threads; only the newest starts and the other
									// two are dropped with the old list.
									if (newExecutionThreadStack.size() > 0) {
										currentExecutionThread = newExecutionThreadStack
												.get(newExecutionThreadStack.size() - 1);
										newExecutionThreadStack = new ArrayList<Thread>();
										// Any exception from start is swallowed, so the listener
										// simply ends without starting a run.
										try {
											currentExecutionThread.start();
										} catch (Exception e) {
										}
									}
								}
							});
							listenerThread.start();
						}
					}
				}
			}

			private Thread nextExecutionThread(final int ID) {
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						int maxRunningExecutionThreads = 1;
						while ((numberOfExecutingThreads > maxRunningExecutionThreads)
								&& currentThreadID == ID) {
							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						if (ID == currentThreadID) {
							numberOfExecutingThreads++;
							status.setBackground(Color.red);
							status.setIcon(busyIcon);
							repaint();
							revalidate();
							execute();
							status.setBackground(Color.black);
							status.setIcon(unlockIcon);
							repaint();
							revalidate();
							numberOfExecutingThreads--;
						}
					}
				});
				newExecutionThreadStack.add(t);
				return t;
			}
		});
	}

	/**
	 * Each thread wraps one full execute pass, keeping the running-thread count and the status
	 * button in step around it. getExecutionThread only builds the thread; the caller decides
	 * whether to start it now or queue it.
	 */
	private Thread getExecutionThread() {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				numberOfExecutingThreads++;
				status.setBackground(Color.red);
				status.setIcon(busyIcon);
				repaint();
				revalidate();
				execute();
				status.setBackground(Color.black);
				status.setIcon(unlockIcon);
				repaint();
				revalidate();
				numberOfExecutingThreads--;
			}
		});
		// The new thread is also recorded in the pending list, so callers queuing it see it there
		// as well.
		newExecutionThreadStack.add(t);
		return t;
	}
	
	/**
	 * Runs one full pass. It locks every viewer's menu, computes each distinct view once in
	 * parallel and waits for all of those workers. It then exports the results and unlocks the
	 * menus.
	 */
	private void execute(){
		ArrayList<ArrayList<Viewer_2>> views = new ArrayList<ArrayList<Viewer_2>>();
		for(Viewer_2 c: settings.viewer.views){
			c.menu.setViewEnabled(false);
		}	
		// group viewers showing the same view so each group is computed once
		for(Viewer_2 c: settings.viewer.views){
			boolean isAdded = false;
			for(ArrayList<Viewer_2> vList: views){
				if(vList.get(0).menu.currentView == c.menu.currentView){
					vList.add(c);
					isAdded = true;
				}
			}
			if(!isAdded){
				ArrayList<Viewer_2> list = new ArrayList<Viewer_2>();
				list.add(c);
				views.add(list);
			}
		}
		
		// All workers are created before any is started, so each group's work is set up from the
		// same viewer state.
		ArrayList<Thread> executionThreads = new ArrayList<Thread>();
		for(ArrayList<Viewer_2> view: views){
			Thread t = execution.executeView(view);
			executionThreads.add(t);
		}
		for(Thread t: executionThreads){
			t.start();
		}
		
		// Polls every 25 ms and stops only once every worker thread has ended.
		boolean isExecuting = true;
		while(isExecuting){
			isExecuting = false;
			for(Thread t: executionThreads){
				isExecuting = isExecuting || t.isAlive();
			}
			try {
				Thread.sleep(25);
			} catch(Exception e){
				e.printStackTrace();
			}
		}

		// The post-increment gives each export its own number: 0 for the first pass, 1 for the
		// next.
		exportCurrent(settings.viewer.views, iteration++);
		
		for(Viewer_2 c: settings.viewer.views){
			c.menu.setViewEnabled(true);
		}	
	}

	/**
	 * Rounds receiver coordinates to at most three decimals; for example 2000/3 becomes 666.667.
	 */
	private DecimalFormat df = new DecimalFormat("###.###");

	/**
	 * In synthetic mode the survey comes wholly from the settings fields. In analytic mode inline
	 * profiles and earth views merge the selected survey pairs, where index 0 is the target and
	 * index 1 the background. Other views build a settings-style grid around the first selected
	 * target survey, which then needs at least one selection.
	 */
	public Survey getSurvey(int viewType, boolean isTarget) {
		if(isSynthetic){
			Survey s = getSyntheticSurvey(viewType, isTarget);
			s.exportEarth(isTarget);
			return s;
		} else {
			ArrayList<Survey[]> selectedSurveys =  settings.survey.getSelectedSurveys();
			if(viewType==ViewerMenu.PROFILE_INLINE) {
				boolean forwardModellingEnabled = settings.survey.enableForwardModelling.isSelected();
				// The background surveys are used only for non-target requests with forward
				// modelling ticked; every other inline request gets the merged targets.
				if(!isTarget && forwardModellingEnabled) {
					Survey backgroundSurvey = new Survey();
					for(Survey[] surveys: selectedSurveys) {
						Survey background = surveys[1];
						backgroundSurvey.addSurveyConfiguration(background);
					}
					backgroundSurvey.exportEarth(false);
					return backgroundSurvey;
				} else {
					Survey targetSurvey = new Survey();
					for(Survey[] surveys: selectedSurveys) {
						Survey target = surveys[0];
						targetSurvey.addSurveyConfiguration(target);
					}
					targetSurvey.exportEarth(true);
					return targetSurvey;
				}
			} else if(viewType == ViewerMenu.EARTH) {
				Survey targetSurvey = new Survey();
				for(Survey[] surveys: selectedSurveys) {
					Survey target = surveys[0];
					targetSurvey.addSurveyConfiguration(target);
				}
				targetSurvey.exportEarth(true);
				return targetSurvey;
			} else {
				// This path exports the earth itself before returning.
				return getSyntheticSurveyUsingAnlyticSurveyParameters(viewType, isTarget, selectedSurveys.get(0)[0]);
			}
			 
		}
	}
	
	/**
	 * Builds a survey whose earth and body come from the settings but whose transmitter and
	 * waveform come from the given survey. Receivers are laid out for the view across the survey's
	 * lateral extents. The earth layering is always the target version, while the body follows
	 * isTarget.
	 */
	private Survey getSyntheticSurveyUsingAnlyticSurveyParameters(int viewType, boolean isTarget, Survey synthetic) {
		EarthTable earthTable = new EarthTable();

		EarthModel m = settings.earthLayering.getEarth(true);
		double oceanDepth = m.getOceanDepth();
		earthTable.addItem(m);

		EarthBody b = settings.earthBodies.getBody(isTarget, oceanDepth);
		m.addBody(b);

		TransmitterTable transmitterTable = new TransmitterTable();

		// With exactly one receiver, a unit-length transmitter with zero azimuth and dip is placed
		// 50 above the seafloor at that receiver's x and y; otherwise the survey's first
		// transmitter is reused.
		if(synthetic.receiverTable.getNumberOfItems()==1) {
			GenericReceiver rec = (GenericReceiver) synthetic.receiverTable.getAllItems().get(0);
			Point3D recPos = rec.getPosition();

			Point3D p = new Point3D(recPos.getX(), recPos.getY(), -oceanDepth + 50);
			Orientation2D o = new Orientation2D(0.0, 0.0);
			ElectricBipoleTransmitter transmitter = new ElectricBipoleTransmitter(p, o, 1);
			transmitterTable.addItem(transmitter);
		} else {
			transmitterTable.addItem(synthetic.transmitterTable.getAllItems().get(0));
		}

		WaveformTable waveformTable = new WaveformTable();
		// Only the first waveform entry of the given survey is carried over.
		waveformTable.addItem(synthetic.waveformTable.getAllItems().get(0));

		ReceiverTable receiverTable = new ReceiverTable();
		// Extents index 0 is the start and index 1 the end, and the same pair is used for x, y and
		// both plan-grid axes.
		double[] extents = settings.survey.getLateralExtents();
		switch (viewType) {
		case ViewerMenu.PROFILE_INLINE:
			double startX = extents[0];
			double endX = extents[1]; 
			int nX = settings.viewer.getProfileResolution();
			// Spacing divides by the point count minus one, so at least two points are assumed;
			// extents of -1000 and 1000 with 5 points give receivers at -1000, -500, 0, 500 and
			// 1000.
			double incX = (endX - startX) / (nX - 1);
			for (int i = 0; i < nX; i++) {
				Point3D recPos = new Point3D(Double.valueOf(df.format(startX + i * incX)), 0, -oceanDepth);
				GenericReceiver rec = new GenericReceiver(recPos);
				receiverTable.addItem(rec);
			}
			break;
		case ViewerMenu.PROFILE_BROADSIDE:
			double startY = extents[0];
			double endY = extents[1]; 
			int nY = settings.viewer.getProfileResolution();
			double incY = (endY - startY) / (nY - 1);
			for (int i = 0; i < nY; i++) {
				Point3D recPos = new Point3D(0, Double.valueOf(df.format(startY + i * incY)), -oceanDepth);
				GenericReceiver rec = new GenericReceiver(recPos);
				receiverTable.addItem(rec);
			}
			break;
		// Depths are negated into z, so the borehole here runs down the line x = 0, y = 0.
		case ViewerMenu.PROFILE_BOREHOLE:
			double startZ = - settings.viewer.profileTop.getValue();
			double endZ = - settings.viewer.profileBottom.getValue(); 
			int nZ = settings.viewer.getProfileResolution();
			double incZ = (endZ - startZ) / (nZ - 1);
			for (int i = 0; i < nZ; i++) {
				Point3D recPos = new Point3D(0, 0, Double.valueOf(df.format(startZ + i * incZ)));
				GenericReceiver rec = new GenericReceiver(recPos);
				receiverTable.addItem(rec);
			}
			break;
		case ViewerMenu.GRID_INLINE:
			double startGridX = extents[0];
			double endGridX = extents[1]; 
			// Bottom maps to the start and top to the end; bottom 3000 and top 1000 give z from
			// -3000 up to -1000.
			double startGridZ = - settings.viewer.gridBottom.getValue();
			double endGridZ = - settings.viewer.gridTop.getValue(); 
			int[] dimensions = settings.viewer.getGridResolution();
			double incGridX = (endGridX - startGridX) / (dimensions[0]-1);
			double incGridZ = (endGridZ - startGridZ) / (dimensions[1]-1);
			for (int i = 0; i < dimensions[0]; i++) {
				for (int j = 0; j < dimensions[1]; j++) {
					Point3D recPos = new Point3D(
							Double.valueOf(df.format(startGridX + i * incGridX)), 
							0, 
							Double.valueOf(df.format(startGridZ + j * incGridZ)));
					GenericReceiver rec = new GenericReceiver(recPos);
					receiverTable.addItem(rec);
				}
			}
			break;
		case ViewerMenu.GRID_BROADSIDE:
			double startBroadsideGridY = extents[0];
			double endBroadsideGridY = extents[1]; 
			double startBroadsideGridZ = - settings.viewer.gridBottom.getValue();
			double endBroadsideGridZ = - settings.viewer.gridTop.getValue(); 
			int[] dimensionsBroadside = settings.viewer.getGridResolution();
			double incBroadsideGridY = (endBroadsideGridY - startBroadsideGridY) / (dimensionsBroadside[0]-1);
			double incBroadsideGridZ = (endBroadsideGridZ - startBroadsideGridZ) / (dimensionsBroadside[1]-1);
			for (int i = 0; i < dimensionsBroadside[0]; i++) {
				for (int j = 0; j < dimensionsBroadside[1]; j++) {
					Point3D recPos = new Point3D(
							0, 
							Double.valueOf(df.format(startBroadsideGridY + i * incBroadsideGridY)), 
							Double.valueOf(df.format(startBroadsideGridZ + j * incBroadsideGridZ)));
					GenericReceiver rec = new GenericReceiver(recPos);
					receiverTable.addItem(rec);
				}
			}
			break;
		// Both plan axes span the same extents, giving a square grid on the seafloor.
		case ViewerMenu.GRID_PLAN:
			double startPlanGridX = extents[0];
			double endPlanGridX = extents[1]; 
			double startPlanGridY = extents[0];
			double endPlanGridY = extents[1]; 
			int[] dimensionsPlan = settings.viewer.getGridResolution();
			double incPlanGridX = (endPlanGridX - startPlanGridX) / (dimensionsPlan[0]-1);
			double incPlanGridY = (endPlanGridY - startPlanGridY) / (dimensionsPlan[1]-1);
			for (int i = 0; i < dimensionsPlan[0]; i++) {
				for (int j = 0; j < dimensionsPlan[1]; j++) {
					Point3D recPos = new Point3D(
							Double.valueOf(df.format(startPlanGridX + i * incPlanGridX)), 
							Double.valueOf(df.format(startPlanGridY + j * incPlanGridY)), 
							-oceanDepth);
					GenericReceiver rec = new GenericReceiver(recPos);
					receiverTable.addItem(rec);
				}
			}
			break;
		default:
			break;
		}

		// The tables are assigned directly, replacing whatever a new Survey starts with.
		Survey s = new Survey();
		s.waveformTable = waveformTable;
		s.earthTable = earthTable;
		s.transmitterTable = transmitterTable;
		s.receiverTable = receiverTable;
		s.exportEarth(true);
		return s;
	}

	/**
	 * Builds a survey entirely from the settings: earth and body for the target or background
	 * case, and one electric bipole transmitter at a single frequency with unit amplitude.
	 * Receivers are laid out for the requested view. It does not export the earth; getSurvey does
	 * that after it returns.
	 */
	private Survey getSyntheticSurvey(int viewType, boolean isTarget) {
		EarthTable earthTable = new EarthTable();

		EarthModel m = settings.earthLayering.getEarth(isTarget);
		double oceanDepth = m.getOceanDepth();
		earthTable.addItem(m);

		EarthBody b = settings.earthBodies.getBody(isTarget, oceanDepth);
		m.addBody(b);

		// Settings hold angles in degrees; for example 90 becomes 2π·90/360 = π/2 radians.
		double transmitterAzimuth = 2 * Math.PI * settings.survey.transmitterAzimuth.getValue() / 360.0;
		double transmitterDip = 2 * Math.PI * settings.survey.transmitterDip.getValue() / 360.0;
		double transmitterLength = settings.survey.transmitterLength.getValue();

		double transmitterX = settings.survey.transmitterOffsetX.getValue();
		double transmitterY = settings.survey.transmitterOffsetY.getValue();
		double transmitterHeight = settings.survey.transmitterHeight.getValue();

		// The transmitter height is measured up from the seafloor at z = -oceanDepth; ocean depth
		// 1000 and height 30 give z = -970.
		Point3D p = new Point3D(transmitterX, transmitterY, -oceanDepth + transmitterHeight);
		Orientation2D o = new Orientation2D(transmitterAzimuth, transmitterDip);
		ElectricBipoleTransmitter transmitter = new ElectricBipoleTransmitter(p, o, transmitterLength);

		TransmitterTable transmitterTable = new TransmitterTable();
		transmitterTable.addItem(transmitter);

		FrequencyAmplitudePair frequency = new FrequencyAmplitudePair(settings.survey.frequency.getValue(), 1.0);

		WaveformTable waveformTable = new WaveformTable();
		waveformTable.addItem(frequency);

		ReceiverTable receiverTable = new ReceiverTable();
		// This offset lifts only the inline and broadside profiles off the seafloor.
		double zOffset = settings.viewer.profileZPositionInlineBroadside.getValue();
		switch (viewType) {
		case ViewerMenu.PROFILE_INLINE:
			// West and south values are entered as distances and negated to become start
			// coordinates; west 2000, east 2000 and 41 points give a spacing of 100.
			double startX = - settings.viewer.profileWest.getValue();
			double endX = settings.viewer.profileEast.getValue(); 
			int nX = settings.viewer.getProfileResolution();
			double incX = (endX - startX) / (nX - 1);
			for (int i = 0; i < nX; i++) {
				Point3D recPos = new Point3D(Double.valueOf(df.format(startX + i * incX)), 0, -oceanDepth + zOffset);
				GenericReceiver rec = new GenericReceiver(recPos);
				receiverTable.addItem(rec);
			}
			break;
		case ViewerMenu.PROFILE_BROADSIDE:
			double startY = - settings.viewer.profileSouth.getValue();
			double endY = settings.viewer.profileNorth.getValue(); 
			int nY = settings.viewer.getProfileResolution();
			double incY = (endY - startY) / (nY - 1);
			for (int i = 0; i < nY; i++) {
				Point3D recPos = new Point3D(0, Double.valueOf(df.format(startY + i * incY)), -oceanDepth + zOffset);
				GenericReceiver rec = new GenericReceiver(recPos);
				receiverTable.addItem(rec);
			}
			break;
		case ViewerMenu.PROFILE_BOREHOLE:
			double startZ = - settings.viewer.profileTop.getValue();
			double endZ = - settings.viewer.profileBottom.getValue(); 
			int nZ = settings.viewer.getProfileResolution();
			double incZ = (endZ - startZ) / (nZ - 1);
			double x = settings.viewer.profileXPositionBorehole.getValue();
			double y = settings.viewer.profileYPositionBorehole.getValue();
			for (int i = 0; i < nZ; i++) {
				// The borehole sits at the x and y taken from the settings, unlike the analytic
				// path, which fixes it at 0, 0.
				Point3D recPos = new Point3D(x, y, Double.valueOf(df.format(startZ + i * incZ)));
				GenericReceiver rec = new GenericReceiver(recPos);
				receiverTable.addItem(rec);
			}
			break;
		case ViewerMenu.GRID_INLINE:
			double startGridX = - settings.viewer.gridWest.getValue();
			double endGridX = settings.viewer.gridEast.getValue(); 
			double startGridZ = - settings.viewer.gridBottom.getValue();
			double endGridZ = - settings.viewer.gridTop.getValue(); 
			// Index 0 is the lateral point count and index 1 the vertical count; receivers are
			// added column by column, all depths for one lateral position before the next.
			int[] dimensions = settings.viewer.getGridResolution();
			double incGridX = (endGridX - startGridX) / (dimensions[0]-1);
			double incGridZ = (endGridZ - startGridZ) / (dimensions[1]-1);
			double yInline = settings.viewer.profileYPositionInline.getValue();
			for (int i = 0; i < dimensions[0]; i++) {
				for (int j = 0; j < dimensions[1]; j++) {
					Point3D recPos = new Point3D(
							Double.valueOf(df.format(startGridX + i * incGridX)), 
							yInline, 
							Double.valueOf(df.format(startGridZ + j * incGridZ)));
					GenericReceiver rec = new GenericReceiver(recPos);
					receiverTable.addItem(rec);
				}
			}
			break;
		case ViewerMenu.GRID_BROADSIDE:
			double startBroadsideGridY = - settings.viewer.gridSouth.getValue();
			double endBroadsideGridY = settings.viewer.gridNorth.getValue(); 
			double startBroadsideGridZ = - settings.viewer.gridBottom.getValue();
			double endBroadsideGridZ = - settings.viewer.gridTop.getValue(); 
			int[] dimensionsBroadside = settings.viewer.getGridResolution();
			double incBroadsideGridY = (endBroadsideGridY - startBroadsideGridY) / (dimensionsBroadside[0]-1);
			double incBroadsideGridZ = (endBroadsideGridZ - startBroadsideGridZ) / (dimensionsBroadside[1]-1);
			double xBroadside = settings.viewer.profileXPositionBroadside.getValue();
			for (int i = 0; i < dimensionsBroadside[0]; i++) {
				for (int j = 0; j < dimensionsBroadside[1]; j++) {
					Point3D recPos = new Point3D(
							xBroadside, 
							Double.valueOf(df.format(startBroadsideGridY + i * incBroadsideGridY)), 
							Double.valueOf(df.format(startBroadsideGridZ + j * incBroadsideGridZ)));
					GenericReceiver rec = new GenericReceiver(recPos);
					receiverTable.addItem(rec);
				}
			}
			break;
		case ViewerMenu.GRID_PLAN:
			double startPlanGridX = - settings.viewer.gridWest.getValue();
			double endPlanGridX = settings.viewer.gridEast.getValue(); 
			double startPlanGridY = - settings.viewer.gridSouth.getValue();
			double endPlanGridY = settings.viewer.gridNorth.getValue(); 
			int[] dimensionsPlan = settings.viewer.getGridResolution();
			double incPlanGridX = (endPlanGridX - startPlanGridX) / (dimensionsPlan[0]-1);
			double incPlanGridY = (endPlanGridY - startPlanGridY) / (dimensionsPlan[1]-1);
			int selectedIndex = settings.viewer.gridPlan.getSelectedIndex();
			// Index 0 puts the plan at the seafloor and index 1 at the transmitter height above
			// it. Any other index uses the plan depth value as the z coordinate directly, without
			// negation.
			double z = (selectedIndex == 0) ? -oceanDepth : ((selectedIndex == 1) ? -oceanDepth+settings.survey.transmitterHeight.getValue() : settings.viewer.gridPlanDepth.getValue());
			for (int i = 0; i < dimensionsPlan[0]; i++) {
				for (int j = 0; j < dimensionsPlan[1]; j++) {
					Point3D recPos = new Point3D(
							Double.valueOf(df.format(startPlanGridX + i * incPlanGridX)), 
							Double.valueOf(df.format(startPlanGridY + j * incPlanGridY)), 
							z);
					GenericReceiver rec = new GenericReceiver(recPos);
					receiverTable.addItem(rec);
				}
			}
			break;
		// The earth view reuses the inline profile extents and resolution, with receivers on the
		// seafloor.
		case ViewerMenu.EARTH:
			double startEarthX = - settings.viewer.profileWest.getValue();
			double endEarthX = settings.viewer.profileEast.getValue(); 
			int nEarthX = settings.viewer.getProfileResolution();
			double incEarthX = (endEarthX - startEarthX) / (nEarthX - 1);
			for (int i = 0; i < nEarthX; i++) {
				Point3D recPos = new Point3D(Double.valueOf(df.format(startEarthX + i * incEarthX)), 0, -oceanDepth);
				GenericReceiver rec = new GenericReceiver(recPos);
				receiverTable.addItem(rec);
			}
			break;
		default:
			break;
		}

		Survey s = new Survey();
		s.waveformTable = waveformTable;
		s.earthTable = earthTable;
		s.transmitterTable = transmitterTable;
		s.receiverTable = receiverTable;
		return s;
	}

	/**
	 * Gives the six tool buttons a common 70 by 85 size and text-under-icon style. It then wires
	 * each panel button to its settings page, and wires the Execute, Hide, Swap and status
	 * buttons.
	 */
	private void setButtons() {
		survey.setPreferredSize(new Dimension(70, 85));
		layering.setPreferredSize(new Dimension(70, 85));
		body.setPreferredSize(new Dimension(70, 85));
		export.setPreferredSize(new Dimension(70, 85));
		execute.setPreferredSize(new Dimension(70, 85));
		viewSettings.setPreferredSize(new Dimension(70, 85));

		setButton(survey);
		setButton(layering);
		setButton(body);
		setButton(viewSettings);
		setButton(execute);
		setButton(export);

		addPanelActionListner(survey, "Survey");
		addPanelActionListner(layering, "Layering");
		addPanelActionListner(body, "Body");
		addPanelActionListner(viewSettings, "Settings");
		addPanelActionListner(export, "Export");

		execute.setBackground(Color.green);
		execute.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Execute does not run anything directly; it fires the change listener, so it
				// obeys the hold flag and the queueing in initialiseListener.
				change.setValuesChanged();
			}

		});
		
		// Toggles the settings side: a divider under 100 px counts as collapsed and opens to 350,
		// any wider position closes it to 0.
		expandHide.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent arg0) {
				int width = SystemsAnalyst_2.getSreenSize().width;
				int position = split.getDividerLocation();
				int threshold = 100;
				int settingsWidth = 350;
				int difference = width - position;
				boolean isCollapsed = (position < threshold);
				if(isCollapsed) {
					split.setDividerLocation(settingsWidth);
				} else {
					split.setDividerLocation(0);
				}
			}
			
		});
		
		swap.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent arg0) {
				swap();
			}
			
		});
		
		// Toggles the hold flag and shows the lock icon while held.
		status.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent arg0) {
				isHold = !isHold;
				status.setIcon(isHold?lockIcon:unlockIcon);
			}
			
		});
	}
	
	/**
	 * Flips which side the tool buttons sit on and always rebuilds the standard layout, whatever
	 * the current view mode.
	 */
	private void swap() {
		parent.isTabletEditionLeftHanded = !parent.isTabletEditionLeftHanded;
		setStandardMode();
	}

	/**
	 * The string is the key handed to settings.setMode; after switching pages the settings side is
	 * opened if it was collapsed.
	 */
	public void addPanelActionListner(JButton b, final String c){
		b.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent arg0) {
				settings.setMode(c);
				collapse();
			}

		});
	}

	/**
	 * Removes the border and puts the label under the icon, matching the tall 70 by 85 tool button
	 * size.
	 */
	public void setButton(JButton b){
		b.setBorder(null);
		b.setBorderPainted(false);
		b.setVerticalTextPosition(SwingConstants.BOTTOM);
		b.setHorizontalTextPosition(SwingConstants.CENTER);
	}

	/**
	 * Called on every standard-layout rebuild, so the status button moves into the newly built
	 * panel each time.
	 */
	public JPanel getCorePanel(){
		JPanel p = new JPanel(new GridLayout(0, 1));
		status.setPreferredSize(new Dimension(30,30));
		p.add(status);
		return p;
	}

	/**
	 * Stores the mode and rebuilds the layout at once.
	 */
	public void setViewMode(int view) {
		this.view = view;
		restructure();
	}

	JFrame splitFrame = new JFrame();
	
	/**
	 * Looked up by type in getSelectedAlgorithm.
	 */
	public int selectedAlgorithm = Algorithm.DIPOLE1D;
	
	/**
	 * Only opens the settings side: if the divider is under 100 px it moves to 350, otherwise
	 * nothing changes.
	 */
	public void collapse(){
		int width = SystemsAnalyst_2.getSreenSize().width;
		int position = split.getDividerLocation();
		int threshold = 100;
		int settingsWidth = 350;
		int difference = width - position;
		boolean isCollapsed = (position < threshold);
		if(isCollapsed) {
			split.setDividerLocation(settingsWidth);
		}
	}

	/**
	 * Picks the builder for the stored mode.
	 */
	private void restructure() {
		if (view == STANDARD) {
			setStandardMode();
		} else if (view == SPLIT) {
			setSplitMode();
		}
	}

	public JPanel settingsPanel = new JPanel(new GridLayout(0, 1));
	JSplitPane split;
	
	/**
	 * Rebuilds everything from scratch and closes the secondary window, so it can be called
	 * repeatedly, as swap does. The settings panel is emptied before the buttons are re-added, so
	 * repeated calls do not duplicate them.
	 */
	private void setStandardMode() {
		removeAll();
		clearSecondaryFrame();
		
		setLayout(new BorderLayout());
		JPanel west = new JPanel(new BorderLayout());
		
		settingsPanel.removeAll();
		
		settingsPanel.add(survey);
		settingsPanel.add(layering);
		settingsPanel.add(body);
		settingsPanel.add(viewSettings);
		settingsPanel.add(export);
		
		
		JPanel globalSettingsPanel = new JPanel(new GridLayout(0,1));
		JPanel p = new JPanel(new BorderLayout());
		p.add(globalSettingsPanel, BorderLayout.CENTER);

		p.add(getCorePanel(), BorderLayout.NORTH);
		globalSettingsPanel.add(execute);

		west.add(settingsPanel, BorderLayout.NORTH);
		west.add(p, BorderLayout.SOUTH);
		JPanel allSettings = new JPanel(new BorderLayout());
		allSettings.add(west, BorderLayout.WEST);
		

		// A new split pane is created on every rebuild with the settings pane opened to 350 px.
		split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, settings, viewer); 
		split.setDividerLocation(350);

		// The tool column goes on the east side in left-handed mode and on the west otherwise.
		add(allSettings, parent.isTabletEditionLeftHanded ? BorderLayout.EAST : BorderLayout.WEST);
		split.setOneTouchExpandable(true);
		
		add(split, BorderLayout.CENTER);

		SwingUtilities.updateComponentTreeUI(this);
	}

	/**
	 * Hides, empties and disposes the secondary window; the same frame object is reused when split
	 * mode is entered again.
	 */
	private void clearSecondaryFrame() {
		splitFrame.setVisible(false);
		splitFrame.getContentPane().removeAll();
		splitFrame.dispose();
	}

	/**
	 * Moves the viewer into the secondary window, sized like the parent, and leaves only the
	 * settings in this panel.
	 */
	private void setSplitMode() {
		removeAll();
		clearSecondaryFrame();

		Dimension size = parent.getSize();
		splitFrame.setSize(size);
		// Closing the secondary window does nothing, so the viewer stays available until the
		// layout is switched back.
		splitFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		splitFrame.setLayout(new BorderLayout());

		setLayout(new BorderLayout());
		add(settings, BorderLayout.CENTER);

		splitFrame.add(viewer, BorderLayout.CENTER);

		splitFrame.setVisible(true);

		parent.add(this);
		// Out of the main panel's cards, this panel is shown whichever card was showing.
		setVisible(true);
		SwingUtilities.updateComponentTreeUI(parent);
	}
	
	/**
	 * Returns the first algorithm in the parent's list whose type matches the selection, or a
	 * fresh Dipole1D when none matches.
	 */
	public Algorithm getSelectedAlgorithm() {
		for(Algorithm a: parent.algorithms) {
			if(a.getType() == selectedAlgorithm) {
				return a;
			}
		}
		return new Dipole1D();
	}
	
	/**
	 * Forwards the time to every viewer so all views animate together.
	 */
	public void setTime(double currentTime) {
		for(Viewer_2 v: settings.viewer.views) {
			v.setTime(currentTime);
		}
	}
	
	/**
	 * Always refreshes the selector's frequency from the survey settings, then attaches the time
	 * manager below the viewers or detaches it.
	 */
	public void setTimeManager(boolean selected) {
		timeManager.selector.setFrequency(settings.survey.frequency.getValue());
		if(selected) {
			for(Viewer_2 v: settings.viewer.views) {
				v.add(timeManager, BorderLayout.SOUTH);
			}
		} else {
			try {
				for(Viewer_2 v: settings.viewer.views) {
					v.remove(timeManager);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		repaint();
		revalidate();
		// Hiding and reshowing the panel after revalidate forces it to be laid out and painted
		// again.
		setVisible(false);
		setVisible(true);
	}

}
