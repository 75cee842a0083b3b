/*
 * Runs an external 3D frequency-domain solver against the current survey and loads its results
 * back into the survey's data table. The writer builds three inputs from the survey. The first,
 * `intem3d.par`, holds the sources, the layered conductivity and the grid of one body. The second,
 * `recpar.dat`, holds one row per receiver component. The third, `sigbody.dat`, holds one
 * conductivity per body cell. The runtime thread writes these inputs, copies a template folder
 * into the execution directory, runs `intem3d.exe` there and then reads `intout.dat`. Receivers
 * are sorted by identifier both when writing and when importing, so the output lines line up with
 * the receiver rows.
 */
package Extension.FD.algorithms;

import DataStructures.Complex;
import DataStructures.Point3D;

import EM.algorithm.Algorithm;
import EM.data.EHVector;
import EM.data.FDDatatable;
import EM.data.FDDatatype;
import EM.data.FDField;
import EM.data.FDVector;
import EM.earth.EarthBody;
import EM.earth.EarthModel;
import EM.earth.Layer;
import EM.survey.Survey;
import EM.survey.SurveyConfiguration;
import EM.survey.receiver.GenericReceiver;
import EM.survey.transmitter.ElectricBipoleTransmitter;
import EM.survey.waveform.FrequencyAmplitudePair;

import Execution.FileExecution;

import Extension.FD.FiniteDifference;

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
import java.util.HashMap;

/**
 * The survey `s` and `executionDirectory` must be set through their setters before the execution
 * thread runs, because writing and importing both read them.
 */
public class Intem3DEXEOriginal implements Algorithm{
	FiniteDifference finiteDifference;
	boolean isElectricalDipole;
	Survey s;
	SurveyConfiguration c;
	FDDatatable table;
	File executionDirectory;

	public Intem3DEXEOriginal (FiniteDifference finiteDifference, boolean isElectricalDipole) {
		this.finiteDifference = finiteDifference;
		this.isElectricalDipole = isElectricalDipole;
	}
	@Override
	public String getName() {
		return "Intem3D CEMI EXE(Not for Distribution) "+(isElectricalDipole?"Electrical":"Magnetic");
	}

	@Override
	public int getType() {
		return isElectricalDipole?Algorithm.INTEM3DEXE_ELECTRIC:Algorithm.INTEM3DEXE_MAGNETIC;
	}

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
		files.add(new File("./Algorithms/INTEM3D"));
		return files;
	}

	@Override
	public ArrayList<String> getAlgorithmOutputFilenames() {
		// No output list is offered, because `importData` ignores its argument and reads
		// `intout.dat` straight from the execution directory.
		return null;
	}

	@Override
	public void writeInputFile(File directory) {
		// The solver is started in this same directory, so these three fixed file names must sit
		// there.
		File intempar = new File(directory.getAbsolutePath()+"/"+"intem3d.par");
		File recpar = new File(directory.getAbsolutePath()+"/"+"recpar.dat");
		File sigbody = new File(directory.getAbsolutePath()+"/"+"sigbody.dat");
		writeParameterFiles(intempar, recpar, sigbody);
	}

	private void writeParameterFiles(File intemPar, File recPar, File sigbody) {
		System.out.println("WRITING PARAMETER FILE "+intemPar.getAbsolutePath());
		// Only the first waveform item is read, and it must be a `FrequencyAmplitudePair`; every
		// receiver row carries this one frequency.
		double frequency = ((FrequencyAmplitudePair)s.waveformTable.getAllItems().get(0)).getFrequency();
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(intemPar));
			BufferedWriter recParOut = new BufferedWriter(new FileWriter(recPar));
			BufferedWriter sigOut = new BufferedWriter(new FileWriter(sigbody));
			out.write("stg=1:3\n");
			out.write("wordy=2\n");
			out.write("mfit=1e-4\n");
			// This maps each transmitter identifier to a 1-based `srcpar` index, so that receiver
			// rows can name their source by that index.
			HashMap<Integer, Integer> transmitterIdentifiers = new HashMap<Integer, Integer>();
			int srcparIndex = 1;
			for (int tid : s.transmitterTable.getAllIdentifiers()) {
				transmitterIdentifiers.put(tid, srcparIndex);
				// Each transmitter must be an electric bipole with at least two ends. Z is negated
				// on output, so an end at z = -100 is written as 100.
				ElectricBipoleTransmitter t1 = (ElectricBipoleTransmitter)s.transmitterTable.getItem(tid);
				ArrayList<Point3D> ends = t1.getTransmitterEnds();
				Point3D start = ends.get(0);
				Point3D end = ends.get(1);
				out.write("srcpar{"+srcparIndex+"}=["+
						2+"\t"+
						1+"\t"+
						start.getX()+"\t"+
						start.getY()+"\t"+
						-start.getZ()+"\t"+
						end.getX()+"\t"+
						end.getY()+"\t"+
						-end.getZ()+"]"+"\n");
				srcparIndex++;
			}
			String cond = "sig0=[";
			String anis = "an0=[";
			String hh = "hh0=[";
			ArrayList<Layer> layering = ((EarthModel)s.earthTable.getAllItems().get(0)).getAllLayering();
			for (int i = 0; i < layering.size(); i++) {
				Layer l = layering.get(i);
				cond+=1.0/l.getResistivity();
				if (i < layering.size()-1) {
					cond+="\t";
				}
				anis+=l.getAnisotropy()/100.0;
				if (i < layering.size()-1) {
					anis+="\t";
				}
				// Thickness is written for every layer but the last, tab-separated, so n layers
				// give n-1 values; a single layer gives `hh0=[]`.
				if (i < layering.size()-1) {
					hh+=l.getThickness();
				}
				if (i < layering.size()-2) {
					hh+="\t";
				}
			}
			cond+="]\n";
			anis+="]\n";
			hh+="]\n";
			out.write(cond);
			out.write(anis);
			out.write(hh);

			String xString = "x=[";
			String yString = "y=[";
			String zString = "z=[";
			String dzString = "dz=[";
			EarthModel model = (EarthModel)s.earthTable.getAllItems().get(0);
			ArrayList<EarthBody> bodies = model.bodies;
			// With no bodies, one single-cell body with sides of 10, placed at -5000, is added to
			// the model's own list, so it stays there after this call.
			if (bodies.size() == 0) {
				double[][][] res = new double[][][]{{{1.0}}};
				EarthBody b = new EarthBody(res, 0.0, 0.0, -5*1000.0, 10.0, 10.0, 10.0);
				bodies.add(b);
			}
			// Only the first body sets the grid and the cell conductivities.
			EarthBody body = bodies.get(0);
			// Cells are uniform. X and Y are centred on the body's start, while Z runs from
			// `startZ` minus the depth up to `startZ`. For example, a width of 1000 over 10 cells
			// with `startX` 0 gives dx 100 and 11 nodes from -500 to 500.
			double dx = body.dimension.getX()/body.nCellsX;
			double dy = body.dimension.getY()/body.nCellsY;
			double dz = body.dimension.getZ()/body.nCellsZ;
			double startX = body.startX-(body.dimension.getX()/2);
			double startY = body.startY-(body.dimension.getY()/2);
			double startZ = body.startZ-body.dimension.getZ();

			ArrayList<Double> xDisc = new ArrayList<Double>();
			ArrayList<Double> yDisc = new ArrayList<Double>();
			ArrayList<Double> zDisc = new ArrayList<Double>();
			ArrayList<Double> dzDisc = new ArrayList<Double>();
			for (int i = 0; i <= body.nCellsX; i++) {
				xDisc.add(startX+i*dx);
			}
			for (int i = 0; i <= body.nCellsY; i++) {
				yDisc.add(startY+i*dy);
			}
			for (int i = 0; i <= body.nCellsZ; i++) {
				zDisc.add(startZ+i*dz);
				dzDisc.add(dz);
			}
			for (double x : xDisc) {
				xString+=x+"\t";
			}
			for (int i = 0; i < zDisc.size(); i++) {
				double z = zDisc.get(i);
				// Z nodes are negated like the source depths. Every list keeps a trailing tab
				// before its closing bracket.
				zString+=-z+"\t";
				dzString+=Math.abs(dz)+"\t";
			}
			for (double y : yDisc) {
				yString+= y+"\t";
			}
			int nCells = body.nCellsX*body.nCellsY*body.nCellsZ;
			// sigbody.dat gets one conductivity per cell, the reciprocal of the body's resistivity.
			for (int i = 0; i < nCells; i++) {
				sigOut.write(""+(1.0/body.resistivity)+"\n");
			}
			xString+="]\n";
			yString+="]\n";
			zString+="]\n";
			dzString+="]\n";
			out.write(xString);
			out.write(yString);
			out.write(zString);
			out.write(dzString);
			out.write("solflag=3\n");
			// This sorting order must match the one in `importData`, which reads six output lines
			// per receiver in the same order.
			ArrayList<Integer> sortedReceiversID = s.receiverTable.getAllIdentifiers();
			Collections.sort(sortedReceiversID);
			for (int tid: s.transmitterTable.getAllIdentifiers()) {
				for (int rid : sortedReceiversID) {
					for (int component = 1; component <= 6; component++) {
						int srcpar = transmitterIdentifiers.get(tid);
						GenericReceiver r = (GenericReceiver)s.receiverTable.getItem(rid);
						Point3D p = r.getPosition();
						// Rows go by transmitter, then sorted receiver, then components 1 to 6.
						// The int casts truncate toward zero, so a receiver at x = 12.7 is written
						// as 12.
						recParOut.write(((int)p.getX())+"\t"+((int)p.getY())+"\t"+((int)(-p.getZ()))+"\t"+component+"\t"+srcpar+"\t"+frequency+"\n");
					}
				}
			}
			out.close();
			recParOut.close();
			sigOut.close();
		} catch (Exception e) {
			// The runtime stops here, so neither the solver nor the import runs on a broken input.
			throw new RuntimeException(e);
		}
	}

	/**
	 * `isRunning` stops one instance from running twice, but `getExecutionThread` builds a new
	 * instance on each call.
	 */
	public class Intem3DRuntime implements Runnable {
		int i = 0;
		boolean isRunning = false;
		public int OS = SystemsAnalyst_2.getOSType();
		@Override
		public void run() {
			if (!isRunning) {
				System.out.println("RUN!");
				isRunning = true;
				// Inputs are written first, then the template files are copied in, then the
				// executable runs with the execution directory as its working directory, and
				// finally the output is imported. `null` is passed because `importData` ignores
				// its argument.
				writeInputFile(executionDirectory);
				initialiseExecutionDirectory();
				executeProgram(new File(executionDirectory.getPath()+"/"+"intem3d.exe"), executionDirectory);
				importData(null);
			}
		}
		private void initialiseExecutionDirectory () {
			File executionFrom = new File("./Algorithms/INTEM3D_EXE");
			// Only regular files are copied and subfolders are skipped. A failed copy is printed
			// and the loop moves on to the next file.
			for (File f : executionFrom.listFiles()) {
				try {
					if (f.isFile()) {
						CopyUtils.copyFile(f, new File(executionDirectory.getPath()+"/"+f.getName()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		private void executeProgram (File exe, File cwd) {
			FileExecution.runProcess(exe, cwd);
		}

	}
	@Override
	public Thread getExecutionThread() {
		return new Thread(new Intem3DRuntime());
	}
	@Override
	public void importData(ArrayList<File> outputFiles) {
		try {
			System.out.println("IMPORTING ");
			BufferedReader in = new BufferedReader(new FileReader(executionDirectory.getAbsoluteFile()+"/"+"intout.dat"));
			// Earlier data is cleared before parsing begins, so an exception part way through
			// leaves only the pairs read so far.
			s.dataTable.removeAll();
			ArrayList<Integer> sortedReceiversID = s.receiverTable.getAllIdentifiers();
			Collections.sort(sortedReceiversID);
			for (int tid: s.transmitterTable.getAllIdentifiers()) {
				for (int rid : sortedReceiversID) {
					GenericReceiver rec = (GenericReceiver)s.receiverTable.getItem(rid);
					// Each transmitter-receiver pair takes six consecutive lines, in the order Ex,
					// Ey, Ez, Hx, Hy, Hz, matching the component rows written to `recpar.dat`.
					String exString = in.readLine();
					String eyString = in.readLine();
					String ezString = in.readLine();
					String hxString = in.readLine();
					String hyString = in.readLine();
					String hzString = in.readLine();
					// Each line is split on single spaces into a list of doubles.
					ArrayList<Double> exArray = Text_2.split(exString, " ");
					ArrayList<Double> eyArray = Text_2.split(eyString, " ");
					ArrayList<Double> ezArray = Text_2.split(ezString, " ");
					ArrayList<Double> hxArray = Text_2.split(hxString, " ");
					ArrayList<Double> hyArray = Text_2.split(hyString, " ");
					ArrayList<Double> hzArray = Text_2.split(hzString, " ");
					// Each record is tied to the first waveform identifier and the first earth
					// identifier.
					FDDatatype d = new FDDatatype(rid, tid, s.waveformTable.getAllIdentifiers().get(0), s.earthTable.getAllIdentifiers().get(0));
					// Columns 6 and 8 are summed into the real part, and columns 7 and 9 into the
					// imaginary part. For example, values 1, 2, 3, 4 in columns 6 to 9 give 4 +
					// 6i.
					Complex Ex = new Complex(exArray.get(6)+exArray.get(8), exArray.get(7)+exArray.get(9));
					Complex Ey = new Complex(eyArray.get(6)+eyArray.get(8), eyArray.get(7)+eyArray.get(9));
					Complex Ez = new Complex(ezArray.get(6)+ezArray.get(8), ezArray.get(7)+ezArray.get(9));
					Complex Hx = new Complex(hxArray.get(6)+hxArray.get(8), hxArray.get(7)+hxArray.get(9));
					Complex Hy = new Complex(hyArray.get(6)+hyArray.get(8), hyArray.get(7)+hyArray.get(9));
					Complex Hz = new Complex(hzArray.get(6)+hzArray.get(8), hzArray.get(7)+hzArray.get(9));
					FDVector E = new FDVector(Ex, Ey, Ez);
					FDVector H = new FDVector(Hx, Hy, Hz);
					EHVector v = new EHVector(E, H);
					d.field = new FDField(v);
					s.dataTable.addItem(d);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public Algorithm create() {
		// Only the constructor arguments are carried over; the survey, tables and directory must
		// be set again on the new instance.
		return new Intem3DEXEOriginal(finiteDifference, isElectricalDipole);
	}

}
