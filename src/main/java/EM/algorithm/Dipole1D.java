/*
 * Runs a 1D electromagnetic modelling executable for one survey configuration and loads its
 * results. The runtime thread copies the executable for the current operating system into the
 * execution directory and writes RUNFILE from the survey's earth, transmitter, waveform and
 * receiver tables. It then deletes stale output, starts the program and parses dipole1Doutput.csem
 * into a new FDDatatable on the survey. Writing and reading share the configuration's identifier
 * lists, so the order of transmitters, frequencies and receivers in the output must match those
 * lists. The fields are set through the Algorithm setters before the thread runs.
 */
package EM.algorithm;

import DataStructures.Complex;
import DataStructures.Orientation2D;
import DataStructures.Point3D;

import EM.data.EHVector;
import EM.data.FDDatatable;
import EM.data.FDDatatype;
import EM.data.FDField;
import EM.data.FDVector;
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

public class Dipole1D implements Algorithm{
	public SurveyConfiguration c;
	public Survey s;
	public FDDatatable table;
	public File executionDirectory;
	/**
	 * The new instance has no survey, configuration, table or directory set, and its isRunning
	 * flag is clear.
	 */
	public Algorithm create(){
		return new Dipole1D();
	}
	public ArrayList<File> getAlgorithmFiles() {
		ArrayList<File> files = new ArrayList<File>();
		// Folder holding the per-OS executables that initialiseExecutionDirectory copies from.
		files.add(new File("./Algorithms/DIPOLE1D"));
		return files;
	}
	// OS types: 1 = Linux, 2 = Mac, 0 = Windows
	public String getAlgorithmFilename(){
		// Any other code falls through to the Linux executable.
		if (SystemsAnalyst_2.getOSType() == 1){
			return "DIPOLE1D_LINUX";
		}else if (SystemsAnalyst_2.getOSType() == 2){
			return "DIPOLE1D_MAC";
		}else if (SystemsAnalyst_2.getOSType() == 0){
			return "DIPOLE1D_WINDOWS.EXE";
		}
		return "DIPOLE1D_LINUX";
	}
	public ArrayList<String> getAlgorithmOutputFilenames(){
		return null;
	}
	public Thread getExecutionThread() {
		return new Thread(new Dipole1DRuntime());
	}
	public void setConfiguration(SurveyConfiguration c) {
		this.c = c; 	
	}
	public void setFDDatatable(FDDatatable table) {
		this.table = table; 
		
	}
	
	public void setSurvey(Survey s){
		this.s = s; 
	}
	@Override
	public void importData(ArrayList<File> outputFiles) {
		String line = "";
		// Replaces the survey's data table, so earlier results are dropped even when a file fails
		// to parse.
		s.dataTable = new FDDatatable();
		for (File f: outputFiles){
			if (f.getPath().contains("*.csem")){
				
			}
			try(BufferedReader in = new BufferedReader(new FileReader(f))){
				// Header layout: one skipped line, then for transmitters, frequencies, layers and
				// receivers a count line, spaces removed before parsing, followed by that many
				// lines, all skipped.
				in.readLine();
				int nTransmitters = Integer.valueOf(in.readLine().replaceAll(" ", ""));
				for (int i = 0; i < nTransmitters; i ++){
					in.readLine();
				}
				int nFreqencies = Integer.valueOf(in.readLine().replaceAll(" ", ""));
				for (int i = 0; i < nFreqencies; i ++){
					in.readLine();
				}
				int nLayers = Integer.valueOf(in.readLine().replaceAll(" ", ""));
				for (int i = 0; i < nLayers; i ++){
					in.readLine();
				}
				int nReceivers = Integer.valueOf(in.readLine().replaceAll(" ", ""));
				for (int i = 0; i < nReceivers; i ++){
					in.readLine();
				}
				
				// Reads one line per transmitter, frequency and receiver combination, with the
				// receiver changing fastest. Two transmitters, three frequencies and four
				// receivers give 24 lines.
				for (int transID: c.transmitterIdentifiers){
					for (int freqAmpPair:c.frequencyAmplitudePairIdentifiers){
						for (int recID: c.receiverIdentifiers){
							line = in.readLine();
							
							ArrayList<Double> values = new ArrayList<Double>();
							try{
								// If split fails, values stays empty, values.get(0) throws, and
								// the outer catch abandons the rest of this file.
								values = Text_2.split(line);
							}catch (Exception e){
								System.out.println("NO LINE " + line);
							}
							
							// Twelve numbers per line: the real and imaginary parts of Ex, Ey, Ez,
							// Hx, Hy and Hz, in that order.
							double ExRe = values.get(0);
							double ExIm = values.get(1);
							
							double EyRe = values.get(2);
							double EyIm = values.get(3);
							
							double EzRe = values.get(4);
							double EzIm = values.get(5);


							double HxRe = values.get(6);
							double HxIm = values.get(7);
							
							double HyRe = values.get(8);
							double HyIm = values.get(9);
							
							double HzRe = values.get(10);
							double HzIm = values.get(11);
							
							Complex Ex = new Complex(ExRe, ExIm);
							Complex Ey = new Complex(EyRe, EyIm);
							Complex Ez = new Complex(EzRe, EzIm);

							Complex Hx = new Complex(HxRe, HxIm);
							Complex Hy = new Complex(HyRe, HyIm);
							Complex Hz = new Complex(HzRe, HzIm);
							
							FDVector E = new FDVector(Ex, Ey, Ez);
							FDVector H = new FDVector(Hx, Hy, Hz);
							
							EHVector v = new EHVector(E,H);
							
							FDField field = new FDField(v);
							// Each result is keyed by receiver, transmitter, frequency pair and
							// the configuration's earth model.
							FDDatatype d = new FDDatatype(recID, transID,freqAmpPair, c.earthModelID);
							d.field = field;
							try{
							s.dataTable.addItem(d);
							}catch (Exception e){
								e.printStackTrace();
							}
						}
					}
				}
				
				
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	public void writeInputFile(File directory) {
		String filename = "RUNFILE" ;
		// Creates the directory if needed before RUNFILE is opened for writing.
		directory.mkdirs();
		
		File inputFile = new File(directory.getPath() + "/" + filename );
		try (BufferedWriter out = new BufferedWriter( new  FileWriter(inputFile))) {
		
			//WRITE TO FILE HERE 
			ArrayList<Integer> receiverIdentifiers = c.receiverIdentifiers; 
			ArrayList<Integer> transmitterIdentifiers = c.transmitterIdentifiers; 
			ArrayList<Integer> frequencyAmplitudePairs = c.frequencyAmplitudePairIdentifiers; 
			// Items must be an EarthModel, ElectricBipoleTransmitter, FrequencyAmplitudePair and
			// GenericReceiver. Any other type throws here, RUNFILE is left incomplete and the run
			// stops before the program.
			EarthModel earth = (EarthModel) s.earthTable.getItem(c.earthModelID); 
			
			String header = "VERSION:          DIPOLE1D\n";
			String transmitterHeader = "# TRANSMITTERS:   " + c.transmitterIdentifiers.size() + "\n";
			String transmitterHeaderInfo = "#         X       Y        Z   AZIMUTH     DIP \n" ;  
			String transmitterParameters = "";
			String frequencyHeader = "# FREQUENCIES:     " + ""+ frequencyAmplitudePairs.size() + "\n";
			String frequencyParameters = "";
			String receiverHeader = "# RECEIVERS: " + ""+ receiverIdentifiers.size() + "\n";
			String receiverParameters = ""; 
			// Provisional count of model layers plus one; it is replaced by the count from the
			// loop below.
			String earthHeader = "# LAYERS: " + (earth.getAllLayering().size() + 1) + "\n";
			String earthParameters = "";
			for (int transID: transmitterIdentifiers){
				ElectricBipoleTransmitter t = (ElectricBipoleTransmitter) s.transmitterTable.getItem(transID); 
				
				double length = t.getLength(); 
				Orientation2D orientation = t.getOrientation(); 
				Point3D position = t.getPosition(); 
				
				// Z is written negated, so the file's vertical axis points the other way from
				// Point3D's.
				transmitterParameters += position.getX() + "    " + position.getY() + "    " + (-position.getZ()) + "    " ; 
				
				// Angles are converted from radians to degrees. A NaN declination is written as
				// zeros instead of a number.
				transmitterParameters += (360*orientation.inclination / (2*Math.PI)) + "    " + (Double.isNaN(orientation.declination) ? "0    0" :360*orientation.declination / (2*Math.PI)); 
				
				transmitterParameters += "\n";
			}
			for (int freqID: frequencyAmplitudePairs){
				FrequencyAmplitudePair p = (FrequencyAmplitudePair) s.waveformTable.getItem(freqID); 
				double frequency = p.getFrequency(); 
				double amplitude = p.getAmplitude(); 
				frequencyParameters += frequency + "     " + amplitude; 
				frequencyParameters += "\n";
			}
			for (int recID: receiverIdentifiers) {
				 Point3D p =  (((GenericReceiver) s.receiverTable.getItem(recID)).getPosition()); 
				 receiverParameters += p.getX() + "     " + p.getY() + "     " + (-p.getZ());
				 receiverParameters += "\n";
			}
			 // A fixed first layer line goes before the model layers, which is why the layer count
			 // starts at 1.
			 earthParameters += "-100000 1d12\n"; 
			 double depth = 0; 
			 int nLayers = 1; 
			 for (Layer l: earth.getAllLayering()){
				 // Each line gives a layer's top depth and its resistivity; depth adds up
				 // thicknesses. Thicknesses 10 and 20 give tops 0 and 10 and a count of 3.
				 earthParameters += depth + "     " + l.getResistivity() + "\n";
				 depth += l.getThickness();
				 nLayers++; 
				 
			 }
			 
			 earthHeader = "# LAYERS: "+ (nLayers) + "\n";
						
			
			out.write(header);
			out.write(transmitterHeader);
			out.write(transmitterHeaderInfo); 
			out.write(transmitterParameters);
			out.write(frequencyHeader);
			out.write(frequencyParameters);  
			out.write(receiverHeader);
			out.write(receiverParameters); 
			out.write(earthHeader);
			out.write(earthParameters);
						
			
		} catch (Exception e) {
			// Wrapped unchecked so the runtime thread stops here rather than running the program
			// on a partial RUNFILE.
			throw new RuntimeException(e);
		}
		
		
	}

	
	public class Dipole1DRuntime implements Runnable{		
		public void run() {
			// isRunning is set but not cleared here, so each Dipole1D instance runs its program at
			// most once.
			if (!isRunning){
				isRunning = true; 
				// The steps depend on this order: the executable and RUNFILE must be in the
				// directory before the program starts, and output is read only after the run.
				initialiseExecutionDirectory();
				writeInputFile(executionDirectory);
				String executionFile = getAlgorithmFilename(); 
				// An earlier run's output goes first, so a run that fails is not read as this one.
				new File(executionDirectory.getPath()+ "/dipole1Doutput.csem").delete();
				executeProgram(new File(executionDirectory.getPath() + "/" + executionFile), executionDirectory);
				ArrayList<File> outputFiles = new ArrayList<File>();
				outputFiles.add(new File(executionDirectory.getPath()+ "/dipole1Doutput.csem"));
				importData(outputFiles);
			}
			
		}
	}
	private void executeProgram(File exe, File cwd){
		Execution.FileExecution.runProcess(exe, cwd);
	}
	
	int i = 0;
	boolean isRunning = false; 
	public int OS = SystemsAnalyst_2.getOSType();
	public void initialiseExecutionDirectory(){
		try{
			// Copies the executable only when it is absent, so a copy already in the directory is
			// reused. A failed copy is only printed, and the run goes on.
			if (!new File(executionDirectory.getPath() + "/" + getAlgorithmFilename()).exists()){
				CopyUtils.copyFile(new File("./Algorithms/DIPOLE1D/" + getAlgorithmFilename()), new File(executionDirectory.getPath() + "/" + getAlgorithmFilename()));
			}
			
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	public void setExecutionDirectory(File dir){
		this.executionDirectory = dir;
	}
	public String getName() {
		return "Dipole1D (Alex Morgan)";
	}
	public int getType() {
		return Algorithm.DIPOLE1D;
	}

}
