/*
 * Runs an external frequency-domain EM program for one survey configuration. It writes the
 * program's text input from the survey's tables, runs the executable for the current OS inside an
 * execution directory, and parses the output back into frequency-domain data items. The setters
 * must supply the survey, configuration and directory first, because writeInputFile and importData
 * read them through the shared fields. Both the writer and the reader sort the configuration's
 * receiver, transmitter and frequency identifier lists in place. The parser therefore walks rows
 * in the same order the input file listed them. MarcoRuntime chains these steps on its own thread.
 */
package EM.algorithm;

import DataStructures.Complex;
import DataStructures.Point3D;

import EM.data.FDDatatable;
import EM.data.FDDatatype;
import EM.earth.EarthBody;
import EM.earth.EarthModel;
import EM.earth.Layer;
import EM.survey.Survey;
import EM.survey.SurveyConfiguration;
import EM.survey.receiver.GenericReceiver;
import EM.survey.transmitter.ElectricBipoleTransmitter;
import EM.survey.waveform.FrequencyAmplitudePair;

import Execution.FileExecution;

import File.CopyUtils;

import SystemsAnalyst.SystemsAnalyst_2;

import Text.Text_2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;

public class Marco implements Algorithm{
	public SurveyConfiguration c;
	public Survey s;
	public FDDatatable table;
	public File executionDirectory;

	/**
	 * Vertical offset for receiver heights: writing subtracts it and reading adds it. A receiver
	 * at z = 0 is written as 2.0, and an output row reporting 2.0 comes back as 0.0.
	 */
	private int SCALAR = -2;

	@Override
	public Algorithm create() {
		// Returns a fresh instance with no fields set, so the setters must be called on it before
		// it is run.
		return new Marco();
	}


	/**
	 * Initialisation
	 */
	@Override
	public void setSurvey(Survey s) {
		this.s = s;
	}
	@Override
	public void setConfiguration(SurveyConfiguration c) {
		this.c = c;
	}
	@Override
	public void setFDDatatable(FDDatatable table) {
		this.table = table;
	}
	@Override
	public void setExecutionDirectory(File executionDirectory) {
		this.executionDirectory = executionDirectory;
	}

	@Override
	public ArrayList<File> getAlgorithmFiles() {
		ArrayList<File> files = new ArrayList<File>();
		files.add(new File("./Algorithms/MARCO"));
		return files;
	}

	@Override
	public ArrayList<String> getAlgorithmOutputFilenames() {
		// No output names are listed here; the runtime builds the OUTPUT.OUT path itself and hands
		// it to importData.
		return null;
	}
	public String getExecutionFilename() {
		// Maps the OS type code to an executable name; any code other than 0, 1 or 2 gives
		// "UNAVAILABLE", which the runtime then tries to copy and run.
		if(SystemsAnalyst_2.getOSType() == 0)
			return "MARCO_WINDOWS.EXE";
		else if (SystemsAnalyst_2.getOSType() == 2)
			return "MARCO_MAC";
		else if (SystemsAnalyst_2.getOSType() == 1)
			return "MARCO_LINUX";
		else 
			return "UNAVAILABLE";
	}
	/**
	 * Input file
	 */
	@Override
	public void writeInputFile(File directory){
		String filename = "INPUT.DAT";
		// Creating the directory first lets the FileWriter open the input file in a directory that
		// did not exist yet.
		directory.mkdirs(); 
		File inputFile = new File(directory.getPath()+"/"+filename);
		try(BufferedWriter out = new BufferedWriter(new FileWriter(inputFile))){ 
			ArrayList<Integer> receiverIdentifiers = c.receiverIdentifiers;
			ArrayList<Integer> transmitterIdentifiers = c.transmitterIdentifiers;
			ArrayList<Integer> frequencyAmplitudePairs = c.frequencyAmplitudePairIdentifiers;
			// These sorts reorder the configuration's own lists, so later readers of the
			// configuration see the sorted order too.
			Collections.sort(receiverIdentifiers);
			Collections.sort(transmitterIdentifiers);
			Collections.sort(frequencyAmplitudePairs);

			EarthModel earth = (EarthModel)s.earthTable.getItem(c.earthModelID);
			
			
			String header = "Horizontal_bipoles_CSAMT\n";
		    String methodHeader = "1	0	!	\"FREQ_TYM,\"	SURFACE_RL;	FREQ_TYM=1:	Frequency	domain	computation\n";
		    String sourceHeader = "1	3	!	SOURCE	OUTPUT_FMT	Horizontal	current	bipoles\n";
		    String receiverHeader = "1	!	DH_SYS	Surface	receivers\n";
		    String transmitterHeader = transmitterIdentifiers.size() + "	!	NTX_FD	Two	such	bipoles\n";
		    String transmitters = "";
		    
		    String receiverParameters = "1	!	FIXED_RX	Same	Rx	for	all	Tx\n";
		    String receiverHeader2 = receiverIdentifiers.size() + "	!	N_RX	Numbers	of\n";
		    String receivers = "";
		    
		    String frequencyHeader = frequencyAmplitudePairs.size() + "	!	NFRQ	Number	of	frequencies\n";
		    String frequencies = "";
		    String amplitudes = "";
		    
		    String complex1 = "0	!	INCL_DIELEC	low	frequency	application\n";
		    String complex2 = "0	!	COLE_COLE	Non-IP	model\n";
		    // This count is overwritten further down by the number of layers actually written.
		    String earthHeader = earth.getLayering().size()+	"	!	Number of Layers\n";
		    String resistivities = "";
		    String thicknesses = "";
		    // The 3D flag is 1 when the model has any body, otherwise 0 with no block lines after
		    // it; only the first body is described.
		    String tag3D = (earth.bodies.size() == 0 ? 0 : 1) 	+ "	!	Type 1 instead of 0 to DO_3D\n";
		    System.out.println(earth.bodies.size());
		    if(earth.bodies.size() != 0){
		    	EarthBody body = earth.bodies.get(0);
		    	tag3D += "0	1	5	!	\"KSYMM,\"	\"TRGT_BLCK,\"	KACC\n";
		    	tag3D += body.nCellsX + "	" + body.nCellsY + "	" + body.nCellsZ + "	" + "!	\"BLCK_NE(1),BLCK_NN(1),BLCK_NZ(1)\""+"\n";
		    	tag3D += body.dimension.getX() + "	" + body.dimension.getY() + "	" + body.dimension.getZ() + "	\"BLCK_LE(1),BLCK_LN(1),BLCK_LZ(1)\"" +"\n";
		    	// The body's top is written with its sign flipped, so a topZ of 50 appears as
		    	// -50.0.
		    	tag3D += body.centreX + "	" + body.centreY + "	" + (-body.topZ) + "	!	\"BLCK_CE(1),BLCK_CN(1),ZTOP(1)\"" +"\n";
		    	tag3D += body.resistivity + "	!	RSB1\n";
		    	System.out.println("res = "+body.resistivity);
		    }
		     
		    
		    
	    	int transNumber = 0;
		    for(int transID:transmitterIdentifiers){	    	
		    	ElectricBipoleTransmitter t = (ElectricBipoleTransmitter)s.transmitterTable.getItem(transID);
		    	t.getPosition();
		    	
			    ArrayList<Point3D> transmitterEnds = t.getTransmitterEnds();
			    
			    // The first two end points become the bipole's two lines; the transmitter is
			    // expected to give at least two.
			    Point3D start = transmitterEnds.get(0);
			    Point3D end = transmitterEnds.get(1);
			    
			    transmitters += start.getX() + "	";
			    transmitters += start.getY() + "	";
			    transmitters += start.getZ() + "	";
			    transmitters += "!	 \"TX_EAST(1,"+transNumber+"),TX_NRTH(1,"+transNumber+"),TX_VERT(1,"+transNumber+")\"	First\n";
			    transmitters += end.getX() + "	";
			    transmitters += end.getY() + "	";
			    transmitters += end.getZ() + "	";
			    transmitters += "!	 \"TX_EAST(2,"+transNumber+"),TX_NRTH(2,"+transNumber+"),TX_VERT(2,"+transNumber+")\"	Bipole\n";
			    transNumber++;
		    }
		    
		    for(int freqID:frequencyAmplitudePairs){
		    	FrequencyAmplitudePair p = (FrequencyAmplitudePair)s.waveformTable.getItem(freqID);
		    	double frequency = p.getFrequency();
		    	double amplitude = p.getAmplitude();
		    	frequencies += frequency+"	";
		    	amplitudes += amplitude+"	";
		    }
		    frequencies += "!	FRQM(*)	Frequencies\n";
		    amplitudes += "!	AJ(*) Current amplitude per frequency\n";
		    int nLayers = 0;
		    for(Layer l:earth.getAllLayering()){
		    	// Each resistivity gets a random amount below 0.000001 added numerically before it
		    	// is turned into text.
		    	resistivities += l.getResistivity() + Math.random()/1000000.00+"	";
		    	// Layers with thickness of 100000000 or more contribute a resistivity but no
		    	// thickness, so the thickness row can be shorter than the resistivity row.
		    	if(l.getThickness() < 100000000)
		    		thicknesses += l.getThickness()+"	";
		    	nLayers++;
		    }
		    
		    // Recounted from getAllLayering so the header matches the number of resistivities
		    // written.
		    earthHeader = nLayers + "	!	Number of Layers\n";
		    resistivities += "!	RES_EARTH(*)	Halfspace	resistivities\n";
		    thicknesses += "!	THICK_EARTH(*)\n";
			
		    //Write the header
			out.write(header);
		    out.write(methodHeader);
		    out.write(sourceHeader);
		    out.write(receiverHeader);
		    out.write(transmitterHeader);
		    out.write(transmitters);
		    out.write(receiverParameters);
		    out.write(receiverHeader2);
		    int recNumber = 0;
		    for(int recID:receiverIdentifiers){
	    		GenericReceiver r = (GenericReceiver)s.receiverTable.getItem(recID);
	    		Point3D p = r.getPosition();
	    		// Each receiver line holds easting, northing, height minus SCALAR and two zero
	    		// fields, and is labelled with an index starting at 0.
	    		out.write(p.getX()+"	"+p.getY()+"	"+(p.getZ()-this.SCALAR)+"	0.0	0.0	!	RX("+(recNumber++)+")\n");
	    	}
		    out.write(frequencyHeader);		//Frequency header
		    out.write(frequencies);
		    out.write(amplitudes);
		    out.write(complex1);
		    out.write(complex2);
		    out.write(earthHeader);
		    out.write(resistivities);
		    out.write(thicknesses);
		    out.write(tag3D);
		}
		catch(Exception e){ 
			// The run stops here, so the program never runs on a missing or partial input file.
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public Thread getExecutionThread() {
		return new Thread(new MarcoRuntime());
	}
	public class MarcoRuntime implements Runnable{
	    int i = 0;
	    boolean isRunning = false;
	    public int OS = SystemsAnalyst_2.getOSType();
		@Override
		public void run() {
			// The flag makes a second run call on the same runnable do nothing; each
			// getExecutionThread call builds a new runnable with the flag cleared.
			if (!isRunning){
				isRunning = true;
				// The order matters: the executable is copied in, the input is written, the
				// program is run, and only then is OUTPUT.OUT read.
				initialiseExecutionDirectory();
				/* Write input file*/
				writeInputFile(executionDirectory);
				String executionFile = getExecutionFilename();
				executeProgram(new File(executionDirectory.getPath()+"/"+executionFile), executionDirectory);
				ArrayList<File> outputFiles = new ArrayList<File>();
				outputFiles.add(new File(executionDirectory.getPath()+"/OUTPUT.OUT"));
				importData(outputFiles);
			}
		}
		private void executeProgram(File exe, File cwd){
			FileExecution.runProcess(exe, cwd);
		}
		private void initialiseExecutionDirectory(){
			//Copy the executable into the execution directory if it is missing
			try{
				// The copy happens only when the executable is absent; a failure is printed, and
				// the run goes on without stopping.
				if(!(new File(executionDirectory.getPath()+"/"+getExecutionFilename())).exists())
					CopyUtils.copyFile(new File("./Algorithms/MARCO/"+getExecutionFilename()), new File(executionDirectory.getPath()+"/"+getExecutionFilename()));
			}
			catch(Exception e){e.printStackTrace();}
		}
	}
	@Override
	public void importData(ArrayList<File> outputFiles) {
		File f = outputFiles.get(0);	//Get the first output file
		ArrayList<Integer> receiverIdentifiers = this.c.receiverIdentifiers;
		ArrayList<Integer> transmitterIdentifiers = this.c.transmitterIdentifiers;
		ArrayList<Integer> frequencyAmplitudePairs = this.c.frequencyAmplitudePairIdentifiers;
		Collections.sort(receiverIdentifiers);
		Collections.sort(transmitterIdentifiers);
		Collections.sort(frequencyAmplitudePairs);

		EarthModel earth = (EarthModel)s.earthTable.getItem(this.c.earthModelID);
		

		try(BufferedReader in = new BufferedReader(new FileReader(f))){
			String line;
			// Lines are skipped until the marker line, and parsing starts right after it.
			line = in.readLine();
			while(line != null){
				if(!line.contains("COMPONENTS IN PROFILE FORMAT"))
					line = in.readLine();
				else
					break;
			}
				// Six component blocks are read in turn; the switch below stores i = 0 to 5 as Ex,
				// Ey, Ez, Hx, Hy, Hz.
				for(int i = 0; i < 6; i++){
					for(int tid:transmitterIdentifiers){
						// With several transmitters, each transmitter section is found by skipping
						// to a line containing "Transmitter"; with one, a single header line is
						// skipped.
						if(transmitterIdentifiers.size() > 1){
							line = in.readLine();
							while(!line.contains("Transmitter"))
								line = in.readLine();
						}
						else
							line = in.readLine();
						
						for(int fid:frequencyAmplitudePairs){
							for(int rid:receiverIdentifiers){
								//Create the receiver to be used
								line = in.readLine();	
								// Columns 5 to 7 give the position, and columns 8 and 9 give the
								// real and imaginary parts.
								ArrayList<Double> values = Text_2.split(line);
								// Each parsed row also adds a receiver at the row's position, with
								// SCALAR added back to the height.
								GenericReceiver r = new GenericReceiver(new Point3D(values.get(5), values.get(6), values.get(7)+this.SCALAR));
								int recID = s.receiverTable.addItem(r);
								//Create a new datatype for the reciever/transmitter/frequency being used
								FDDatatype d = new FDDatatype(rid, tid, fid, earth.getID());
								//If i = 0 or 3 then we need the Ex or Hx
								//If 1 or 4 then we need the Ey or Hy
								//If 2 or 5 then Ez or Hz
								int n = (i==2 || i==5) ? -1:1;
								// For vertical components the real part is sign-flipped here, and
								// negate is then applied to the whole value.
								Complex c = new Complex(n*values.get(8), -1*values.get(9));
								if(i==2||i==5){
									c.negate();
								}
								switch(i){
								case 0:
									d.field.primary.E.x = c;
									break;
								case 1:
									d.field.primary.E.y = c;
									break;
								case 2:
									d.field.primary.E.z = c;
									break;
								case 3:
									d.field.primary.H.x = c;
									break;
								case 4:
									d.field.primary.H.y = c;
									break;
								case 5:
									d.field.primary.H.z = c;
									break;
								}
								//If there is a pre-existing datatype for this reciever, then merge
								FDDatatype dt = s.dataTable.getDatatype(rid, tid, fid, earth.getID());
								// The Ex block (i = 0) always adds a new item. Later blocks merge
								// into an existing item with the same receiver, transmitter,
								// frequency and earth model, or add one if none is found.
								if(dt != null && i!=0){
									dt.merge(d);
								}
								else
									s.dataTable.addItem(d);
							}
						}
					}
				}
		}
		catch(Exception e){e.printStackTrace();}
	}


	@Override
	public String getName() {
		return "Marco (AMIRA)";
	}


	@Override
	public int getType() {
		return Algorithm.MARCO;
	}

}
