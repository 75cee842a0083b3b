/*
 * Reads rows of numbers from Paaratte.txt and, for each row, builds two 3D resistivity grids: a
 * target grid containing a column-shaped region of higher resistivity, and a background grid
 * without it. Each grid is written out as text and VTK and wrapped in a target or background
 * survey that also holds a vertical line of receivers and one electric bipole transmitter. The
 * constructor runs the whole batch: execute loops over the static transmitter and frequency
 * settings and over every data row, calling addReceivers for fresh surveys and a worker thread
 * that calls createBody, which in turn calls exportModel. createBody assigns the static
 * EARTH_START_Z, EARTH_END_Z and EARTH_NZ values that exportModel and the worker thread read
 * afterwards, so it must run before them. exportFields reads solved fields back from both surveys
 * through the receiver ID grids that addReceivers records, and writes them as VTK volumes or time
 * steps.
 */
package Extension.FD.algorithms;

import DataStructures.Orientation2D;
import DataStructures.Point3D;
import DataStructures.Scalar3D;

import EM.data.FDDatatype;
import EM.data.FDVector;
import EM.earth.EarthBody;
import EM.earth.EarthModel;
import EM.earth.Layer;
import EM.format.vtk.VTKData;
import EM.format.vtk.VTKGeoelectricModel;
import EM.format.vtk.VTKRectanglePolygonTable;
import EM.format.vtk.VTKRectangularPolygon;
import EM.survey.Survey;
import EM.survey.receiver.GenericReceiver;
import EM.survey.receiver.ReceiverTable;
import EM.survey.transmitter.ElectricBipoleTransmitter;
import EM.survey.waveform.FrequencyAmplitudePair;

import Text.Text_2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Grid settings live in mutable statics shared by the static createBody and exportModel and by the
 * instance methods; the instance holds the two current surveys and the receiver ID grids.
 */
public class TextModelling {
	/**
	 * Folder, relative to the working directory, that receives every text and VTK file written
	 * here.
	 */
	public static final String exportDir = "EarthModels";
	public String title = "EH_TRANS_UP_BOREHOLE_1D_PROFILE";
	
	/**
	 * Receiver line settings, given as start, end and count per axis. With these values only z
	 * varies: 200 receivers between -1520 and -1300, spaced 220/199 ≈ 1.106 apart.
	 */
	static double REC_START_X 	= 100;	static double REC_END_X = 100;		static int REC_NX = 1;
	static double REC_START_Y 	= 0;	static double REC_END_Y = 0;		static int REC_NY = 1;
	static double REC_START_Z 	= -1520; static double REC_END_Z = -1300;	static int REC_NZ = 200;
	
	ArrayList<GenericReceiver> 	receivers 		= new ArrayList<GenericReceiver>();
	ArrayList<ArrayList<ArrayList<Integer>>> targetVolume 	 = new ArrayList<ArrayList<ArrayList<Integer>>>();
	ArrayList<ArrayList<ArrayList<Integer>>> backgroundVolume = new ArrayList<ArrayList<ArrayList<Integer>>>();
	ArrayList<ArrayList<ArrayList<GenericReceiver>>> sortedReceivers = new ArrayList<ArrayList<ArrayList<GenericReceiver>>>();
	
	/**
	 * Each array below is one loop level in execute, so the number of runs is the product of the
	 * array lengths times the number of data rows; with one entry in each, that is one run per
	 * row.
	 */
	static final int ELECTRIC_DIPOLE = 0, MAGNETIC_DIPOLE = 2;
	static int[] TRANSMITTER_TYPE = new int[]{ELECTRIC_DIPOLE};
	static double[] TRANS_X = new double[]{0.0}; static double[] TRANS_Y = new double[]{0.0}; static double[] TRANS_Z = new double[]{-1400};
	static double[] TRANS_AZIMUTH = new double[]{0.0}; static double[] TRANS_DIP = new double[]{90.0};
	public static double[] FREQUENCIES = new double[]{1000.0};
	
	/**
	 * Cell values: 10 outside any layer, 20 in the layer rows, 40 inside the body. exportModel
	 * sorts cells into its tables by testing exact equality against 10 and 40.
	 */
	static double EARTH_BACKGROUND_RESISTIVITY = 10; 
	static double EARTH_LAYER_BACKGROUND_RESISTIVITY = 20;
	static double EARTH_LAYER_CO2_RESISTIVITY = 40;
	
	/**
	 * The horizontal grid is 720 wide in 20 cells, so dx = dy = 36 and cell corners run from -360
	 * to 324.
	 */
	static double EARTH_START_X = -360; static double EARTH_END_X = 360; static int EARTH_NX = 20;
	static double EARTH_START_Y = -360; static double EARTH_END_Y = 360; static int EARTH_NY = 20;
	
	/**
	 * These are only starting values: every createBody call assigns EARTH_START_Z, EARTH_END_Z and
	 * EARTH_NZ, giving either 4 cells over -1495..-1485 or 16 cells over -1495..-1455.
	 */
	static double EARTH_START_Z = -1495;		static double EARTH_END_Z = -1455;	static int EARTH_NZ = 8;
	static double EARTH_START_FAULT_Z = -1400;							            static int EARTH_NZ_FAULT = 16;
	
	static double EARTH_FAULT_X = 200;
	
																			/**
																			 * The names of these output selections match
																			 * parameters of exportFields, but exportFields reads
																			 * its own parameters, which shadow these fields.
																			 */
																			public boolean E = true; 
																			public boolean H = false;
																			public boolean S = false;  
																			
																			public boolean TARGET       = true;
																			public boolean BACKGROUND	= false;
																			
																			public boolean NORMALISED	= false;
																			public boolean DIFFERENCE   = false;
																			
																			public boolean AMPLITUDE 	= true;
																			public boolean PHASE		= false;
	
	/**
	 * Constructing an instance runs the whole batch; main does nothing beyond this.
	 */
	public TextModelling(){
		//Initialise the folder to save the EarthModels
		new File(exportDir).mkdirs();
		
		/* Builds the surveys and runs the models */
		execute();
	}
	

	private void initialiseEarthModels(){
		
	}
	
	/**
	 * Returns one list of doubles per line after the first, in file order, so a row's index is the
	 * day number used by execute and createBody. The header line is printed. If opening or reading
	 * fails, the stack trace is printed and the rows read so far are returned, possibly none, in
	 * which case execute runs no days.
	 */
	public static ArrayList<ArrayList<Double>> importPaaratte(){		
		ArrayList<ArrayList<Double>> paaratteData = new ArrayList<ArrayList<Double>>();
		
		File f = new File("Paaratte.txt");
		
		try{
			BufferedReader in = new BufferedReader(new FileReader(f));
			
			//Read in the header
			String line = in.readLine(); System.out.println(line);
			
			while( (line = in.readLine()) != null){
				ArrayList<Double> values = Text_2.split(line);
				paaratteData.add(values);
			}
			
			return paaratteData; 
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return paaratteData;
	}
	
	/**
	 * Reads PaaratteFault.txt the same way importPaaratte reads its file, except that the header
	 * is not printed.
	 */
	public static ArrayList<ArrayList<Double>> importPaaratteFault(){		
		ArrayList<ArrayList<Double>> paaratteData = new ArrayList<ArrayList<Double>>();
		
		File f = new File("PaaratteFault.txt");
		
		try{
			BufferedReader in = new BufferedReader(new FileReader(f));
			
			//Read in the header
			String line = in.readLine();
			
			while( (line = in.readLine()) != null){
				ArrayList<Double> values = Text_2.split(line);
				paaratteData.add(values);
			}
			
			return paaratteData; 
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return paaratteData;
	}
	
	private void export(){
		
	}
	
	
	/**
	 * execute replaces both surveys at the start of each day and addReceivers fills the new ones,
	 * so code reading these fields later sees the surveys of the last day run.
	 */
	Survey sTarget 		= new Survey();
	Survey sBackground  = new Survey();
	/**
	 * Counts builder threads that are inside run; execute polls it and waits while more than 7 are
	 * counted.
	 */
	public AtomicInteger nThreads = new AtomicInteger();
	
	
	private void execute(){
		System.out.println("EXECUTING");
		
		ArrayList<ArrayList<Double>> paaratteData = importPaaratte();
		// Day numbers are the row indices 0..n-1 of the data file.
		ArrayList<Integer> days = new ArrayList<Integer>();
		
		for(int i=0; i<paaratteData.size(); i++){
			days.add(i);
		}
		
		for(final double x : TRANS_X){
			for(final double y : TRANS_Y){
				for(final double z : TRANS_Z){
					for(final double azimuth : TRANS_AZIMUTH){
						for(final double dip : TRANS_DIP){
							for(final double frequency : FREQUENCIES){
								for(final int transmitterType : TRANSMITTER_TYPE){
									
									for(final int currentDay : days){
									
										/*Add receivers to surveys*/
										sTarget 		= new Survey();
										sBackground     = new Survey();
										// addReceivers has to follow the new Survey objects
										// because it fills the receiver tables of sTarget and
										// sBackground.
										addReceivers();
										
										// The transmitter and frequency pair objects are shared by
										// both surveys, so target and background differ only in
										// their earth model; the bipole gets 1.0 as its third
										// argument and the waveform gets amplitude 1.
										ElectricBipoleTransmitter transmitter = new ElectricBipoleTransmitter(new Point3D(x, y, z), new Orientation2D(azimuth,dip), 1.0);
										sTarget.transmitterTable.addItem(transmitter);
										sBackground.transmitterTable.addItem(transmitter);
										
										FrequencyAmplitudePair p = new FrequencyAmplitudePair(frequency, 1);
										sTarget.waveformTable.addItem(p);
										sBackground.waveformTable.addItem(p);
										
										// The thread builds both resistivity grids and earth
										// models and adds them to the earth tables of this day's
										// sTarget and sBackground.
										final Survey target = sTarget, background = sBackground;
										Thread thread = new Thread(new Runnable(){
											public void run(){
												
												nThreads.incrementAndGet();
												// Both grids use the isFaultModel layout. After
												// these calls the statics hold the 16-cell depth
												// settings, which the spacing lines below rely on.
												double[][][] bodyTarget 	 = createBody(currentDay, false, true);
												double[][][] bodyBackground = createBody(currentDay, true, true);
												
												EarthModel mTarget 		= new EarthModel();
												EarthModel mBackground  = new EarthModel();
												// 720 / 20 = 36, the same spacing createBody used.
												double dx = (EARTH_END_X - EARTH_START_X)/EARTH_NX;
												double dy = (EARTH_END_Y - EARTH_START_Y)/EARTH_NY;
												// After a fault-model createBody this gives 40/16 = 2.5,
												// as createBody does.
												double dz = (EARTH_END_Z - EARTH_START_Z)/EARTH_NZ;
												
												// The body's origin is the corner of cell [0][0][0],
												// with the same start values and spacing createBody
												// used, so cell indices map to the same positions.
												mTarget.bodies.add(new EarthBody(bodyTarget, EARTH_START_X, EARTH_START_Y, EARTH_START_Z, dx, dy, dz));
												mBackground.bodies.add(new EarthBody(bodyBackground, EARTH_START_X, EARTH_START_Y, EARTH_START_Z, dx, dy, dz));
												
												// Each model also gets a Layer built with
												// resistivity 10 and second argument 100.
												mTarget.addLayer(new Layer(EARTH_BACKGROUND_RESISTIVITY, 100));   mBackground.addLayer(new Layer(EARTH_BACKGROUND_RESISTIVITY, 100));
												
												target.earthTable.addItem(mTarget);   background.earthTable.addItem(mBackground);
												nThreads.decrementAndGet();
											}
										});
										
										
										thread.start();
										
										// This waits while more than 7 builder threads are
										// counted. The join below then blocks until this day's
										// thread has finished, so the earth tables are filled
										// before the survey is handed on and before the next day
										// starts.
										while(nThreads.get() > 7){
											try {
												Thread.sleep(10);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
										
										// The survey goes to the solver once its earth table holds the model.
										try {
											thread.join();
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										
										// Only the target survey is passed to the solver, and the
										// execution directory is the same for every day.
										Intem3DEXE intem = new Intem3DEXE(null, true);
										intem.setExecutionDirectory(new File("./Execution/Core1Target/"));
										intem.setSurvey(sTarget);
										intem.getExecutionThread();
									
									}
									
								}
							}
						}
					}
				}
			}
		}
		
	}
	

	/**
	 * Builds the EARTH_NX × EARTH_NY × EARTH_NZ resistivity grid, indexed [x][y][z], for one data
	 * row, writes it out through exportModel and returns it. day must be a valid row index,
	 * otherwise get throws. Because the method assigns the shared static depth settings, calls
	 * that run at the same time need the same isFaultModel value so those settings agree.
	 */
	public static double[][][] createBody(int day, boolean isBackground, boolean isFaultModel){
				
		// The whole data file is read again on each call, which prints its header again, and only
		// row day is used.
		ArrayList<ArrayList<Double>> paaratteData = importPaaratte();
		
		// The non-fault layout has 4 cells of 10/4 = 2.5 from -1495 to -1485, so both layouts
		// share a cell height of 2.5.
		if(!isFaultModel){
			EARTH_START_Z = -1495; 	EARTH_END_Z = -1485; EARTH_NZ = 4;
		}
		else{
			EARTH_START_Z = -1495;		EARTH_END_Z = -1455;	EARTH_NZ = 16;
		}
		
		EARTH_NX = 20;
		EARTH_NY = 20;
		
		// Cells are addressed by their lower corner, x = -360 + 36i; for example, i = 10 starts at
		// x = 0.
		double[][][] resistivities = new double[EARTH_NX][EARTH_NY][EARTH_NZ];
		double x = EARTH_START_X, y = EARTH_START_Y, z = EARTH_START_Z;
		double dx = (EARTH_END_X - EARTH_START_X)/ EARTH_NX;
		double dy = (EARTH_END_Y - EARTH_START_Y)/ EARTH_NY;
		// With the fault settings, dz = 40/16 = 2.5, so the last cell runs from -1457.5 to -1455.
		double dz = (EARTH_END_Z - EARTH_START_Z)/ EARTH_NZ;
		
		double nCells = EARTH_NX * EARTH_NY * EARTH_NZ;
		int nB = 0, nC = 0, nT = 0;
		
		// Values come from columns 7, 8 and 5 of the row. Only diameter shapes the grid; height
		// and saturation are only printed.
		double height 	  = paaratteData.get(day).get(7);
		double diameter   = paaratteData.get(day).get(8);
		double saturation = paaratteData.get(day).get(5);
		// exportModel only puts cells exactly at this value into its CO2 table, so blended edge
		// cells are left out of it.
		double resistivity = EARTH_LAYER_CO2_RESISTIVITY;
		
		System.out.print((isBackground ? "Background Body" : "Target Body") + " at day " + day);
		System.out.println("\tHeight = " + height);
		System.out.println("\tDiameter = " + diameter);
		System.out.println("\tSaturation = " + saturation);
		System.out.println("\tResistivity = " + resistivity);
		System.out.println("\t"+EARTH_NX+" x " + EARTH_NY + " x " + EARTH_NZ + " = " + nCells + " cells");
		
		for(int i=0; i<EARTH_NX; i++){
			x = EARTH_START_X + (i * dx);
			for(int j=0; j<EARTH_NY; j++){
				y = EARTH_START_Y + (j * dy);
				for(int k=0; k< EARTH_NZ; k++){
					z = EARTH_START_Z + (k * dz);
					
					resistivities[i][j][k] = EARTH_BACKGROUND_RESISTIVITY;
					
					// This is the horizontal distance of the cell's lower corner from the axis x =
					// y = 0. Depth plays no part, so the body is a vertical column of radius
					// diameter/2, cut to whichever layers receive it.
					double distance = Math.sqrt(Math.pow(x,2) + Math.pow(y, 2)) ;
					
					nT++;
					
					//Fill from bottom to top
					
					//The inside or outside of the body needs to be known
					double offset = distance - (diameter/2);
					
					//Top parts
					if(isFaultModel){
						// In the isFaultModel layout, cells 11–15 (z from -1467.5 up to the last
						// cell at -1457.5) form the upper layer, with the body only where x > -75.
						// Cells 0–3 (z from -1495 to -1487.5) form the lower layer, with the body
						// only where x < -75. Cells 4–10 keep the value 10. With dx = 36, corner x
						// = -72 (i = 8) falls on the upper side and x = -108 (i = 7) on the lower
						// side.
						if(k >= 11){
							//Top Layer or we are within the range
							resistivities[i][j][k] = EARTH_LAYER_BACKGROUND_RESISTIVITY;
							
							if(x > -75){
								// isBackground skips both body branches, so in the background grid
								// these cells hold only the layer value 20.
								if(distance < diameter/2 && !isBackground){
									//Inner CO2 body
									resistivities[i][j][k] = resistivity;
								}
								else if(distance < diameter/2 + dx && !isBackground){
									// This is a linear blend across one cell width outside the
									// radius: the weight is 1 at the edge and falls to 0 at radius
									// + dx. Example: with diameter 100 and distance 68, the offset
									// is 18, the weight is 1 - 18/36 = 0.5, and the result is
									// 0.5·(40 - 20) + 20 = 30.
									double newRes = (1 - (distance-(diameter/2))/dx) * (resistivity - EARTH_LAYER_BACKGROUND_RESISTIVITY) + EARTH_LAYER_BACKGROUND_RESISTIVITY;
									System.out.println("CO2 Res = "  + newRes);
									resistivities[i][j][k] = newRes;
								}
								
							}						
							
						}
						else if(k < 4){
							//Bottom
							resistivities[i][j][k] = EARTH_LAYER_BACKGROUND_RESISTIVITY;
							
							// Mirror of the upper layer: here the body and its blended rim appear
							// only on the x < -75 side.
							if(x < -75){
								if(distance < diameter/2 && !isBackground){
									//Inner CO2 body
									resistivities[i][j][k] = resistivity;
								}
								else if(distance < diameter/2 + dx && !isBackground){
									double newRes = (1 - (distance-(diameter/2))/dx) * (resistivity - EARTH_LAYER_BACKGROUND_RESISTIVITY) + EARTH_LAYER_BACKGROUND_RESISTIVITY;
									resistivities[i][j][k] = newRes;
								}
								
							}	
							
						}
					}
					
					//Backgroundish part
					else{
						// In the non-fault layout every depth cell takes the layer value 20 plus
						// the column and its blended rim, following the same rules as above but
						// without the x split.
						resistivities[i][j][k] = EARTH_LAYER_BACKGROUND_RESISTIVITY;
	
						if(distance < diameter/2 && !isBackground){
							//Inner CO2 body
							resistivities[i][j][k] = resistivity;
						}
						else if(distance < diameter/2 + dx && !isBackground){
							double newRes = (1 - (distance-(diameter/2))/dx) * (resistivity - EARTH_LAYER_BACKGROUND_RESISTIVITY) + EARTH_LAYER_BACKGROUND_RESISTIVITY;
							resistivities[i][j][k] = newRes;
						}
					} 
					
				}
			}
		}
		
		// The export reads the static grid settings that were just assigned, so the written files
		// match this call's layout.
		exportModel(day, isBackground, dx, dy, dz, resistivities);
		
		return resistivities;
	}
	
	/**
	 * Writes the grid as <name>_<day>.txt (cell corner and value, tab-separated) and as
	 * <name>_<day>.vtk inside exportDir, with different names for target and background so a day's
	 * pair do not overwrite each other. Cells are visited in the same i, j, k order createBody
	 * filled them, and data is nested [x][y][z] the same way. Each polygon is placed at the cell
	 * centre in x and y but at the cell's lower z.
	 */
	private static void exportModel(int day, boolean isBackground, double dx, double dy, double dz, double[][][] resistivities) {
		VTKGeoelectricModel vModel = new VTKGeoelectricModel();
		String fileName = isBackground ? "Earth_Model_Background" : "Earth_Model";
		
		double xStart = 0, yStart = 0, zStart = 0;
		double xEnd = 0, yEnd = 0, zEnd = 0;
		VTKRectanglePolygonTable polygonTableComplete = new VTKRectanglePolygonTable();
		VTKRectanglePolygonTable polygonTableCO2 	  = new VTKRectanglePolygonTable();
		VTKRectanglePolygonTable polygonTableCO2andBackground = new VTKRectanglePolygonTable();
		ArrayList<VTKRectangularPolygon> polygons = new ArrayList<VTKRectangularPolygon>();
		ArrayList<ArrayList<ArrayList<Scalar3D>>> data = new ArrayList<ArrayList<ArrayList<Scalar3D>>>();
		
		// The folder is created here as well because createBody is static and can run without the
		// constructor.
		new File(exportDir).mkdirs();
		try{
			File outputFile = new File(exportDir+"/"+fileName+"_"+day+".txt");
			
			BufferedWriter out = new BufferedWriter(new FileWriter(outputFile));
			
			//Write Header
			out.write("x\ty\tz\tresistivity\n");
			
			for(int i=0; i<EARTH_NX; i++){
				xStart = EARTH_START_X + (i*dx); xEnd = xStart + dx;
				ArrayList<ArrayList<Scalar3D>> xData = new ArrayList<ArrayList<Scalar3D>>();
				for(int j=0; j<EARTH_NY; j++){
					yStart = EARTH_START_Y + (j*dy); yEnd = yStart + dy;
					ArrayList<Scalar3D> yData = new ArrayList<Scalar3D>();
					for(int k=0; k<EARTH_NZ; k++){
						zStart = EARTH_START_Z + (k*dz); zEnd = zStart + dz;
						Point3D position = new Point3D((xEnd+xStart)/2, (yEnd+yStart)/2, zStart);
						
						double resistivity = resistivities[i][j][k];
						VTKRectangularPolygon polygon = new VTKRectangularPolygon(position, new Scalar3D(dx, dy, dz), new Scalar3D(resistivity, resistivity, resistivity));
						// Three tables sort the cells: cells not equal to 10, cells exactly equal
						// to 40, and all cells.
						if(resistivity != EARTH_BACKGROUND_RESISTIVITY){
							polygonTableCO2andBackground.addPolygon(polygon);
						}
						if(resistivity == EARTH_LAYER_CO2_RESISTIVITY){
							polygonTableCO2.addPolygon(polygon);
						}
						polygonTableComplete.addPolygon(polygon);
						
						yData.add(new Scalar3D(resistivity, resistivity, resistivity));
						
						// These fixed offsets are added only to the x and y values in the text
						// file (scaleEast to x, scaleNorth to y); z and the VTK export stay in
						// model coordinates.
						double scaleNorth = 5733760;
						double scaleEast  = 657920;
						
						out.write((xStart+scaleEast) + "\t" + (yStart+scaleNorth) + "\t" + zStart + "\t" + resistivity +"\n");
					}
					xData.add(yData);
				}
				data.add(xData);
			}
			
			out.close();
		}
		catch(Exception e){
			
		}
		
		//Export the model as a VTK file
		{
			File fData = new File(exportDir+"/"+fileName+"_"+day+".vtk");
			System.out.println("\t"+fData.getAbsolutePath());
			VTKData.exportData(fData, EARTH_START_X, EARTH_START_Y, EARTH_START_Z, dx, dy, dz, data, "Paaratte", false);
		}
	}

	/**
	 * Fills the current sTarget and sBackground with a receiver grid and records the IDs in
	 * targetVolume and backgroundVolume, nested [z][y][x]. It then resolves the target IDs to
	 * receiver objects in sortedReceivers with the same nesting. It must run after both surveys
	 * exist, and exportFields depends on the two ID grids lining up index for index.
	 */
	private void addReceivers(){
		receivers 		= new ArrayList<GenericReceiver>();
		
		//A single receiver along an axis gets zero spacing
		double xStart   = REC_START_X;
		double xEnd 	= REC_END_X;
		double dx = REC_NX > 1 ? (xEnd - xStart)/ (REC_NX - 1) : 0;
		
		double yStart   = REC_START_Y;
		double yEnd 	= REC_END_Y;
		double dy = REC_NY > 1 ? (yEnd - yStart)/ (REC_NY - 1) : 0;
		
		double zStart   = REC_START_Z;
		double zEnd 	= REC_END_Z;
		double dz = REC_NZ > 1 ? (zEnd - zStart)/ (REC_NZ - 1) : 0;
		
		targetVolume = new ArrayList<ArrayList<ArrayList<Integer>>>();
		backgroundVolume = new ArrayList<ArrayList<ArrayList<Integer>>>();
		
		//Remove all current receivers from the surveys
		sTarget.receiverTable.removeAll();
		sBackground.receiverTable.removeAll();
		
		for(int i=0; i<REC_NZ; i++){
			ArrayList<ArrayList<Integer>> targetGrid = new ArrayList<ArrayList<Integer>>();
			ArrayList<ArrayList<Integer>> backgroundGrid = new ArrayList<ArrayList<Integer>>();
			// z is walked downward from REC_END_Z: i = 0 gives -1300 and i = 199 gives -1300 -
			// 199·(220/199) = -1520. The receiver is placed at the negated value, from +1300 to
			// +1520.
			double zPosition = zEnd - (i * dz);
			for(int j=0; j<REC_NY; j++){
				ArrayList<Integer> targetProfile = new ArrayList<Integer>();
				ArrayList<Integer> backgroundProfile = new ArrayList<Integer>();
				double yPosition = yStart + (j * dy);
				for(int k=0; k<REC_NX; k++){
					double xPosition = xStart + (k * dx);
					
					GenericReceiver r = new GenericReceiver(new Point3D(xPosition, yPosition, -zPosition));
					// The same receiver object goes into both tables. Each addItem call returns
					// that table's own ID, so both IDs are kept.
					int targetID = sTarget.receiverTable.addItem(r);
					int backgroundID = sBackground.receiverTable.addItem(r);
					
					targetProfile.add(targetID);
					backgroundProfile.add(backgroundID);
					
				}
				targetGrid.add(targetProfile);
				backgroundGrid.add(backgroundProfile);
			}
			targetVolume.add(targetGrid);
			backgroundVolume.add(backgroundGrid);
		}

		// Built from the target table only; exportFields passes it to VTKData as the receiver
		// positions for both target and background output.
		sortedReceivers = new ArrayList<ArrayList<ArrayList<GenericReceiver>>>();
		ReceiverTable table = sTarget.receiverTable;
		
		for(ArrayList<ArrayList<Integer>> slice : targetVolume){
			ArrayList<ArrayList<GenericReceiver>> recSlice = new ArrayList<ArrayList<GenericReceiver>>();
			
			for(ArrayList<Integer> profile : slice){
				ArrayList<GenericReceiver> recProfile = new ArrayList<GenericReceiver>();
				
				for(Integer id : profile){
					recProfile.add((GenericReceiver) table.getItem(id));
				}
				
				recSlice.add(recProfile);
			}
			
			sortedReceivers.add(recSlice);
		}
		
	}
	
	public static void main(String[] args){
		new TextModelling();
		
	}
	
	/**
	 * Writes solved fields as VTK files named Component_Field_Property, one per combination of the
	 * selected component (target, background, normalised = target/background, difference = target
	 * - background), field and property. It uses the first transmitter, earth model and waveform
	 * ID of each survey, so those tables must be non-empty and the data tables must already hold
	 * results. Entry [i][j][k] of targetVolume and of backgroundVolume pair the same receiver.
	 */
	private void exportFields(boolean E, boolean H, boolean S, boolean target, boolean background, boolean normalised, boolean difference, boolean amplitude, boolean phase, boolean real, boolean imaginary, boolean streamlines, boolean ellipses, boolean timeSeries, int nSteps){
		String filenameTarget = "/Target";
		String filenameBackground = "/Background";
			
		new File("./Execution/Core1Target/").mkdirs();
		new File("./Execution/Core2Target/").mkdirs();
		
		//Calculate the dimensions
		double xStart   = REC_START_X;
		double xEnd 	= REC_END_X;
		// Receiver spacing for the VTK grid is end minus start over count - 1 gaps; for z that is
		// 220/199 ≈ 1.106.
		double dx = (xEnd - xStart)/ (REC_NX - 1);
		
		double yStart   = REC_START_Y;
		double yEnd 	= REC_END_Y;
		double dy = (yEnd - yStart)/ (REC_NY - 1);
		
		double zStart   = REC_START_Z;
		double zEnd 	= REC_END_Z;
		double dz = (zEnd - zStart)/ (REC_NZ - 1);
		
		
		System.out.println("Compiling...");
		int tTID = sTarget.transmitterTable.getAllIdentifiers().get(0);
		int bTID = sBackground.transmitterTable.getAllIdentifiers().get(0);
		
		int tEID = sTarget.earthTable.getAllIdentifiers().get(0);
		int bEID = sBackground.earthTable.getAllIdentifiers().get(0);
		
		int tWID = sTarget.waveformTable.getAllIdentifiers().get(0);
		int bWID = sBackground.waveformTable.getAllIdentifiers().get(0);
		
		// The selections become integer codes, and the switches below turn each code back into its
		// file-name part.
		ArrayList<Integer> component = new ArrayList<Integer>();
		
		if(target) 		  	component.add(0);
		if(background) 	  	component.add(1);
		if(normalised) 	  	component.add(2);
		if(difference) 	  	component.add(3);
		
		ArrayList<Integer> field = new ArrayList<Integer>();
		
		if(E) field.add(0);
		if(H) field.add(1);
		if(S) field.add(2);
		
		ArrayList<Integer> property = new ArrayList<Integer>();
		
		if(amplitude) 	property.add(0);
		if(phase) 		property.add(1);
		if(real) 		property.add(2);
		if(imaginary) 	property.add(3);
		if(streamlines) property.add(4);
		if(ellipses) 	property.add(5);
		if(timeSeries) property.add(6);
		
		for(int i=0; i<targetVolume.size(); i++){
			for(int j=0; j<targetVolume.get(i).size(); j++){
				for(int k=0; k<targetVolume.get(i).get(j).size(); k++){
					int targetRID 	  = targetVolume.get(i).get(j).get(k);
					int backgroundRID = backgroundVolume.get(i).get(j).get(k);
					
					FDDatatype tD = sTarget.dataTable.getDatatype(    targetRID, tTID, tWID, tEID);
					FDDatatype bD = sBackground.dataTable.getDatatype(backgroundRID, bTID, bWID, bEID);
				}
			}
		}
		
		for(int componentType : component){
			String componentName = "UnknownComponent";
			switch(componentType){ case 0 : componentName = "Target"; break; case 1 : componentName = "Background"; break; case 2 : componentName = "Normalised"; break; case 3 : componentName = "Difference"; break;	}
			
			for(int fieldType : field){
				String fieldName = "UnknownField";
				switch(fieldType){ case 0 : fieldName = "E"; break; case 1 : fieldName = "H"; break; case 2 : fieldName = "S"; break; }
	    		
	    		for(int propertyType : property){
	    			String propertyName = "UnknownProperty";
	    			switch(propertyType){ case 0 : propertyName = "Amp"   ; break; case 1 : propertyName = "Phase"       ; break;
		    							  case 2 : propertyName = "Re"    ;	   break; case 3 : propertyName = "Im"        ;   break;
		    							  case 4 : propertyName = "Stream";	   break; case 5 : propertyName = "Ellipses"   ;   break;
		    							  case 6 : propertyName = "TimeSeries"; break; 
		    			}
	    			
	    			String name = componentName + "_" + fieldName + "_" + propertyName;
	    			File file = null;
	    			
	    			// Codes 0–3 map directly onto getScalar(v, p), giving one static file per
	    			// combination.
	    			if(propertyType < 4){
	    				file = new File(exportDir+"/"+name+".vtk");
		    			ArrayList<ArrayList<ArrayList<Scalar3D>>> data = new ArrayList<ArrayList<ArrayList<Scalar3D>>>();
		    			
		    			for(int i=0; i<targetVolume.size(); i++){
		    				ArrayList<ArrayList<Scalar3D>> dataSlice = new ArrayList<ArrayList<Scalar3D>>();
		    				for(int j=0; j<targetVolume.get(i).size(); j++){
		    					ArrayList<Scalar3D> dataProfile = new ArrayList<Scalar3D>();
		    					for(int k=0; k<targetVolume.get(i).get(j).size(); k++){
		    						int targetRID = targetVolume.get(i).get(j).get(k);
		    						int backgroundRID = backgroundVolume.get(i).get(j).get(k);
		    						
		    						FDDatatype tD = sTarget.dataTable.getDatatype(    targetRID, tTID, tWID, tEID);
		    						FDDatatype bD = sBackground.dataTable.getDatatype(backgroundRID, bTID, bWID, bEID);
		    						
		    						// Codes 0 and 1 read a single survey's field. Codes 2 and 3
		    						// combine both surveys component by component, through the
		    						// divide or subtract methods of Scalar3D.
		    						if(componentType <= 1){
		    							FDDatatype d = componentType == 0 ? tD : bD;
		    							
		    							FDVector v = null;
		    							if(fieldType == 0) v = d.field.primary.E;
		        						else if(fieldType == 1) v = d.field.primary.H;
		        						else if(fieldType == 2) v = d.field.primary.getS();
		        						
		    							Scalar3D vector = getScalar(v, propertyType);
		        						
		    							dataProfile.add(vector);
		    						}
		    						else{
		    							FDVector vT = null, vB = null;
		    							
		    							
		    							if(fieldType == 0){ vT = tD.field.primary.E; vB = bD.field.primary.E; }
		        						else if(fieldType == 1){ vT = tD.field.primary.H; vB = bD.field.primary.H; }
		        						else if(fieldType == 2){ vT = tD.field.primary.getS(); vB = bD.field.primary.getS(); }
		    							
		        						Scalar3D vectorTarget = getScalar(vT, propertyType);
		    							Scalar3D vectorBackground = getScalar(vB, propertyType);
		    							
		    							if(componentType == 2){
		    								Scalar3D s = vectorTarget.divide(vectorBackground);
		    								dataProfile.add(s);
		    							}
		    							else if(componentType == 3){
		    								Scalar3D s = vectorTarget.subtract(vectorBackground);
		    								dataProfile.add(s);
		    							}
		    						}
		    					}
		    					dataSlice.add(dataProfile);
		    				}
		    				data.add(dataSlice);
		    			}
		    			VTKData.exportData(file, sortedReceivers , dx, dy, dz, data, name);
	    			}
	    			else{
	    				if(propertyType != 4 && propertyType != 6){continue;}//only streamlines and time series are exported per time step
	    				
	    				//TIME SERIES DATA
	    				int nth = 1;
	    				// Time steps use the target survey's first waveform frequency: T = 1/freq
	    				// and dt = T/nSteps. With 1000 Hz and nSteps = 20, T = 0.001 s and dt =
	    				// 0.00005 s, and each step writes a file numbered _1, _2 and so on.
	    				double freq = ((FrequencyAmplitudePair) sTarget.waveformTable.getAllItems().get(0)).getFrequency();
	    				
	    				double T = 1/freq;
	    				double dt = T/nSteps;
	    				
	    				for(double t=0; t<T; t+=dt){
	    					file = new File(exportDir+"/"+name+"_"+(nth++)+".vtk");
	    					ArrayList<ArrayList<ArrayList<Scalar3D>>> data = new ArrayList<ArrayList<ArrayList<Scalar3D>>>();
	    					
	    					// properties collects each receiver's vector amplitude at this
	    					// instant, in the same walk order as data, and is passed to VTKData
	    					// alongside the vectors.
	    					ArrayList<Double> properties = new ArrayList<Double>();
	    					
	    					for(int i=0; i<targetVolume.size(); i++){
			    				ArrayList<ArrayList<Scalar3D>> dataSlice = new ArrayList<ArrayList<Scalar3D>>();
			    				for(int j=0; j<targetVolume.get(i).size(); j++){
			    					ArrayList<Scalar3D> dataProfile = new ArrayList<Scalar3D>();
			    					for(int k=0; k<targetVolume.get(i).get(j).size(); k++){
			    						
			    						int targetRID = targetVolume.get(i).get(j).get(k);
			    						int backgroundRID = backgroundVolume.get(i).get(j).get(k);
			    						
			    						FDDatatype tD = sTarget.dataTable.getDatatype(    targetRID, tTID, tWID, tEID);
			    						FDDatatype bD = sBackground.dataTable.getDatatype(backgroundRID, bTID, bWID, bEID);
			    						
			    						if(componentType <= 1){
			    							FDDatatype d = componentType == 0 ? tD : bD;
			    							
			    							FDVector v = null;
			    							if(fieldType == 0) v = d.field.primary.E;
			        						else if(fieldType == 1) v = d.field.primary.H;
			        						else if(fieldType == 2) v = d.field.primary.getS();
			        						
			    							// Each complex component is evaluated at time t rather
			    							// than reduced to an amplitude or phase.
			    							Scalar3D vector = getScalar(v, freq, t);
			    							
			    							properties.add(vector.getAmplitude());
			    							
			    							vector = propertyType == 4 ? vector.scale(1) : vector ;
			    							
			    							dataProfile.add(vector);
			    						}
			    						else{
			    							FDVector vT = null, vB = null;
			    							
			    							
			    							if(fieldType == 0){ vT = tD.field.primary.E; vB = bD.field.primary.E; }
			        						else if(fieldType == 1){ vT = tD.field.primary.H; vB = bD.field.primary.H; }
			        						else if(fieldType == 2){ vT = tD.field.primary.getS(); vB = bD.field.primary.getS(); }

			        						Scalar3D vectorTarget = getScalar(vT, freq, t);
			    							Scalar3D vectorBackground = getScalar(vB, freq, t);
			    							
			    							
			    							if(componentType == 2){
			    								Scalar3D s = vectorTarget.divide(vectorBackground);
			    								properties.add(s.getAmplitude());
			    								s = propertyType == 4 ? s.scale(1.0) : s;
			    								
			    								dataProfile.add(s);
			    							}
			    							else if(componentType == 3){
			    								Scalar3D s = vectorTarget.subtract(vectorBackground);
			    								properties.add(s.getAmplitude());
			    								dataProfile.add(s);
			    							}
			    							
			    							
			    						}
			    					}
			    					dataSlice.add(dataProfile);
			    				}
			    				data.add(dataSlice);
			    				
		    					
		    				}
	    					
	    					VTKData.exportData(file, sortedReceivers , dx, dy, dz, data, properties, name);
	    				}
	    				
	    				
	    			}
	    		}
		    		
			}
		
		
		}

			
	}
	
	
	/**
	 * Evaluates each complex component at one instant with getAmplitudeAtTime and packs the x, y
	 * and z values into a Scalar3D; v must not be null.
	 */
	private Scalar3D getScalar(FDVector v, double freq, double time){
		double x = v.x.getAmplitudeAtTime(freq, time);
		double y = v.y.getAmplitudeAtTime(freq, time);
		double z = v.z.getAmplitudeAtTime(freq, time);
		
		return new Scalar3D(x, y, z);
	}
	
	/**
	 * Maps property codes 0–3 to the amplitude, phase, real part and imaginary part of each
	 * component. Any other code returns null, which exportFields avoids by calling this only for
	 * codes below 4.
	 */
	private Scalar3D getScalar(FDVector v, int p){
		switch(p){
			case 0 : return new Scalar3D(v.x.getAmplitude(), v.y.getAmplitude(), v.z.getAmplitude()); 
			case 1 : return new Scalar3D(v.x.getPhase(), v.y.getPhase(), v.z.getPhase()); 
			case 2 : return new Scalar3D(v.x.getReal(), v.y.getReal(), v.z.getReal());
			case 3 : return new Scalar3D(v.x.getImag(), v.y.getImag(), v.z.getImag());
		}
		return null;
	}

}
