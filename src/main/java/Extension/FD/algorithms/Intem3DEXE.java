/*
 * Runs an external 3-D frequency-domain solver and loads its results into the survey. It writes
 * three text inputs from the survey: a parameter file, a receiver list and a cell conductivity
 * list. Their contents come from the transmitters, the first earth model's layering, a generated
 * resistivity grid and the sorted receivers. The runnable then copies the executable folder into
 * the execution directory, runs the program there and reads its output back into the survey's data
 * table. The survey and execution directory must be set before writing or importing, since both
 * read those fields.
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

public class Intem3DEXE implements Algorithm {
	FiniteDifference finiteDifference;
	/**
	 * Chooses the name suffix, the type code and which of the two source line formats is written.
	 */
	boolean isElectricDipole=true;
	Survey s;
	SurveyConfiguration c;
	FDDatatable table;
	File executionDirectory;

	public Intem3DEXE(FiniteDifference finiteDifference,boolean isElectricDipole) {
		this.finiteDifference = finiteDifference;
		this.isElectricDipole=isElectricDipole;
	}

	@Override
	public String getName() {
		return "Intem3D CEMI EXE(Not for Distribution) "+(isElectricDipole?"VED":"VMD")	;
	}

	@Override
	public int getType() {
		return (isElectricDipole?Algorithm.INTEM3DEXE_VED:Algorithm.INTEM3DEXE_VMD);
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
		ArrayList<File> files=new ArrayList<File>();
		files.add(new File("./Algorithms/INTEM3D"));
		return files;
	}

	@Override
	public ArrayList<String> getAlgorithmOutputFilenames() {
		// importData ignores its argument and opens intout.dat in the execution directory by its
		// fixed name.
		return null;
	}

	@Override
	public void writeInputFile(File directory) {
		// The three names are fixed, and FileWriter replaces any existing file of the same name in
		// the directory.
		File intempar = new File(directory.getAbsolutePath() + "/" + "intem3d.par");
		File recpar = new File(directory.getAbsolutePath() + "/" + "recpar.dat");
		File sigbody = new File(directory.getAbsolutePath() + "/" + "sigbody.dat");
		writeParameterFiles(intempar, recpar, sigbody);

	}

	private void writeParameterFiles(File intemPar, File recPar, File sigbody) {
		System.out.println("WRITING PARAMETER FILE " + intemPar.getAbsolutePath());
		// Only the first waveform's frequency is used, and every receiver line repeats it.
		double frequency = ((FrequencyAmplitudePair) s.waveformTable.getAllItems().get(0)).getFrequency();
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(intemPar));
			BufferedWriter recParOut = new BufferedWriter(new FileWriter(recPar));
			BufferedWriter sigOut = new BufferedWriter(new FileWriter(sigbody));
			out.write("stg=1:3\n");
			out.write("wordy=2\n");
			out.write("mfit=1e-4\n");
			HashMap<Integer, Integer> transmitterIdentifiers = new HashMap<Integer, Integer>();// Creates map between tid and srcpar identifier
			int srcparIndex = 1;
			for (int tid : s.transmitterTable.getAllIdentifiers()) {
				transmitterIdentifiers.put(tid, srcparIndex);
				// Every transmitter is cast to ElectricBipoleTransmitter even in VMD mode, where
				// only its centre is written; ends 0 and 1 are the start and end points.
				ElectricBipoleTransmitter t = (ElectricBipoleTransmitter) s.transmitterTable
						.getItem(tid);
				ArrayList<Point3D> ends = t.getTransmitterEnds();
				Point3D start = ends.get(0);
				Point3D end = ends.get(1);
				Point3D centre = t.getPosition();
				if (isElectricDipole)
					out.write("srcpar{" + srcparIndex + "}=[" + 2 + "\t" + 1 + "\t" + start.getX()
							+ "\t" + start.getY() + "\t" + (-start.getZ()) + "\t" + end.getX()
							+ "\t" + end.getY() + "\t" + (-end.getZ()) + "]" + "\n");
				else
					out.write("srcpar{" + srcparIndex + "}=[" + 8 + "\t" + centre.getX() + "\t"
							+ centre.getY() + "\t" + (-centre.getZ()) + "]" + "\n");

				srcparIndex++;
			}
			// EARTH LAYERING
			String cond = "sig0=[";
			String anis = "an0=[";
			String hh = "hh0=[";
			ArrayList<Layer> layering = ((EarthModel) s.earthTable.getAllItems().get(0)).getAllLayering();
			for (int i = 0; i < layering.size(); i++) {
				Layer l = layering.get(i);
				// Conductivity is the reciprocal of resistivity, so 100 gives 0.01; anisotropy is
				// divided by 100, so 150 gives 1.5.
				cond += 1 / l.getResistivity();
				if (i < layering.size() - 1)
					cond += "\t";
				anis += l.getAnisotropy() / 100.0;
				if (i < layering.size() - 1)
					anis += "\t";
				// The last layer gets no thickness, so three layers with thicknesses t0, t1, t2
				// give hh0=[t0<tab>t1], with a tab only between written values.
				if (i < layering.size() - 1)
					hh += l.getThickness();
				if (i < layering.size() - 2)
					hh += "\t";
			}
			cond += "]\n";
			anis += "]\n";
			hh += "]\n";
			out.write(cond);
			out.write(anis);
			out.write(hh);
			// END EARTH LAYERING

			// BEGIN BODIES
			String xString = "x=[";
			String yString = "y=[";
			String zString = "z=[";
			String dzString = "dz=[";
			EarthModel model = (EarthModel) s.earthTable.getAllItems().get(0);
			ArrayList<EarthBody> bodies = model.bodies;
			// Defaults are day 90 and no fault model; day.txt is read from the working directory,
			// with an integer first line and a second line checked for "true". Any failure prints
			// a trace, and a failure after the first line keeps the day already read.
			int day = 90;
			boolean isFaultModel = false;
			try {
				File f = new File("day.txt");
				System.out.print(f.getAbsolutePath()+"\t"+"Reading Day...");
				try (BufferedReader in = new BufferedReader(new FileReader(f))) {
					day = Integer.valueOf(in.readLine());
					isFaultModel = in.readLine().contains("true");
				}
				System.out.println(day+" isFaultModel="+isFaultModel);
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println("CREATING BODY...." + model.isTarget);
			// createBody gets the negation of the model's target flag.
			double[][][] resBody = TextModelling.createBody(day,!model.isTarget(),isFaultModel);
			double dx1 = (TextModelling.EARTH_END_X - TextModelling.EARTH_START_X) / TextModelling.EARTH_NX;
			double dy1 = (TextModelling.EARTH_END_Y - TextModelling.EARTH_START_Y) / TextModelling.EARTH_NY;
			// Each step divides its range by its count, as createBody does, e.g. a z range of 100
			// with EARTH_NZ = 10 gives dz1 = 10.
			double dz1 = (TextModelling.EARTH_END_Z - TextModelling.EARTH_START_Z) / TextModelling.EARTH_NZ;
			// bodies is the same list as model.bodies, so the grid appended here is the one
			// fetched as the last element; each call of writeInputFile appends another body to the
			// model.
			model.bodies.add(
					new EarthBody(resBody, TextModelling.EARTH_START_X, TextModelling.EARTH_START_Y, TextModelling.EARTH_START_Z, dx1, dy1, dz1));
			/* Body Resistivities */
			EarthBody body = bodies.get(bodies.size() - 1);
			// Calculations for TextModelling parameters
			double startX = body.startX;
			double startY = body.startY;
			double startZ = body.startZ;

			double dX = body.dx;
			double dY = body.dy;
			double dZ = body.dz;

			int nnX = 0;
			int nnY = 0;
			int nnZ = 0;
			ArrayList<Double> xDisc = new ArrayList<Double>();
			ArrayList<Double> yDisc = new ArrayList<Double>();
			ArrayList<Double> zDisc = new ArrayList<Double>();
			ArrayList<Double> dzDisc = new ArrayList<Double>();
			double[][][] resistivities = resBody;
			// Array dimensions are x, y, z in that order, and node i lies at start plus i steps,
			// so startX = 0 and dX = 10 give 0, 10, 20 and so on.
			for (int i = 0; i < resistivities.length; i++)
				// First dim
				xDisc.add(startX + i * dX);
			for (int i = 0; i < resistivities[0].length; i++)
				// Second dim
				yDisc.add(startY + i * dY);
			for (int i = 0; i < resistivities[0][0].length; i++) {
				// Third dim
				zDisc.add(startZ + i * dZ);
				dzDisc.add(dZ);
			}

			// Each value is followed by a tab, the last one included, so each list ends with a tab
			// before the bracket.
			for (double x : xDisc) {
				xString += x + "\t";
				nnX++;
			}
			// Z Variable Layers
			for (int i = 0; i < zDisc.size(); i++) {
				double z = zDisc.get(i);
				double dz = dzDisc.get(i);

				// Depths are negated as for sources, and dz is written as its absolute value.
				zString += -z + "\t";
				dzString += Math.abs(dz) + "\t";
				nnZ++;
			}
			for (double y : yDisc) {
				yString += y + "\t";
				nnY++;
			}
			int i = 0;
			// Write conductivities to sigbody, x varying fastest
			double[][][] bodyRes = resBody;
			// One conductivity line per cell, nx·ny·nz in all; a 2×2×2 grid gives 8 lines, the
			// first two for cells [0][0][0] and [1][0][0].
			for (int l = 0; l < bodyRes[0][0].length; l++) {
				for (int j = 0; j < bodyRes[0].length; j++) {
					for (int k = 0; k < bodyRes.length; k++) {
						double res = bodyRes[k][j][l];
						sigOut.write(1 / res + "\n");
						i++;
					}
				}
			}
			xString += "]\n";
			yString += "]\n";
			zString += "]\n";
			dzString += "]\n";
			out.write(xString);
			out.write(yString);
			out.write(zString);
			out.write(dzString);
			out.write("solflag=3\n");

			// RECEIVER PARAMETERS
			ArrayList<Integer> sortedReceiversID = s.receiverTable.getAllIdentifiers();
			// Receivers are sorted by identifier, and transmitters are taken in table order, so
			// these lines follow the same order in which importData reads results back.
			Collections.sort(sortedReceiversID);
			for (int tid : s.transmitterTable.getAllIdentifiers())
				for (int rid : sortedReceiversID) {
					// Each transmitter-receiver pair gets six lines, components 1 to 6; the int
					// casts truncate coordinates, so 12.7 becomes 12, and depth is negated.
					for (int component = 1; component <= 6; component++) {
						int srcpar = transmitterIdentifiers.get(tid);
						GenericReceiver r = (GenericReceiver) s.receiverTable.getItem(rid);
						Point3D p = r.getPosition();
						recParOut.write((int) p.getX() + "\t" + (int) p.getY() + "\t"
								+ (int) -p.getZ() + "\t" + component + "\t" + srcpar + "\t"
								+ frequency + "\n");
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

	public class Intem3DRuntime implements Runnable {
		int i = 0;
		/**
		 * A runtime instance does its work only on the first run call; getExecutionThread builds a
		 * new instance each time, so the guard holds per thread.
		 */
		boolean isRunning = false;
		public int OS = SystemsAnalyst_2.getOSType();
		@Override
		public void run() {
			if (!isRunning) {
				System.out.println("RUN!");
				isRunning = true;
				// CREATE INPUT FILE
				writeInputFile(executionDirectory);
				// COPY EXECUTABLES TO RUN DIR
				initialiseExecutionDirectory();
				// CALL INTEM3D.EXE IN THE EXECUTION DIRECTORY
				executeProgram(new File(executionDirectory.getPath()+"/" + "intem3d.exe"), executionDirectory);
				// LOAD RESULTS
				importData(null);
			}
		}

		private void initialiseExecutionDirectory() {
			// Only plain files are copied and subdirectories are skipped; a failed copy is printed
			// and the remaining files are still copied.
			for (File f : new File("./Algorithms/INTEM3D_EXE").listFiles())
				try {
					if (f.isFile()) {
						CopyUtils.copyFile(f, new File(executionDirectory.getPath() + "/"
								+ f.getName()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		}

		private void executeProgram(File exe, File cwd) {
			/* Execute process */
			FileExecution.runProcess(exe, cwd);
		}
	}

	@Override
	public Thread getExecutionThread() {
		return new Thread(new Intem3DRuntime());
	}


	@Override
	public void importData(ArrayList<File> outputFiles) {
		/* sum up components */
		try {
			System.out.println("IMPORTING ");
			// The data table is emptied before parsing, so a failure partway leaves only the items
			// added before it.
			BufferedReader in = new BufferedReader(new FileReader(executionDirectory.getAbsoluteFile() + "/intout.dat"));
			s.dataTable.removeAll();
			ArrayList<Integer> sortedReceiversID = s.receiverTable.getAllIdentifiers();// sort the receivers
			Collections.sort(sortedReceiversID);
			// Reads six lines per pair in the order Ex, Ey, Ez, Hx, Hy, Hz, matching the recpar
			// order of components 1 to 6.
			for (int tid : s.transmitterTable.getAllIdentifiers())
				for (int rid : sortedReceiversID) {
					GenericReceiver rec = (GenericReceiver) s.receiverTable.getItem(rid);
					String exString = in.readLine();
					String eyString = in.readLine();
					String ezString = in.readLine();
					String hxString = in.readLine();
					String hyString = in.readLine();
					String hzString = in.readLine();
					ArrayList<Double> exArray = Text_2.split(exString, " ");
					ArrayList<Double> eyArray = Text_2.split(eyString, " ");
					ArrayList<Double> ezArray = Text_2.split(ezString, " ");
					ArrayList<Double> hxArray = Text_2.split(hxString, " ");
					ArrayList<Double> hyArray = Text_2.split(hyString, " ");
					ArrayList<Double> hzArray = Text_2.split(hzString, " ");

					// Each item is tied to the first waveform and first earth model identifiers,
					// as the input used only those.
					FDDatatype d = new FDDatatype(rid, tid, s.waveformTable.getAllIdentifiers()
							.get(0), s.earthTable.getAllIdentifiers().get(0));
					// Tokens 6 and 8 are summed into the real part and tokens 7 and 9 into the
					// imaginary part, so 1, 2, 3, 4 give 4 + 6i.
					Complex Ex = new Complex(exArray.get(6) + exArray.get(8),
							exArray.get(7) + exArray.get(9));
					Complex Ey = new Complex(eyArray.get(6) + eyArray.get(8),
							eyArray.get(7) + eyArray.get(9));
					Complex Ez = new Complex(ezArray.get(6) + ezArray.get(8),
							ezArray.get(7) + ezArray.get(9));
					Complex Hx = new Complex(hxArray.get(6) + hxArray.get(8),
							hxArray.get(7) + hxArray.get(9));
					Complex Hy = new Complex(hyArray.get(6) + hyArray.get(8),
							hyArray.get(7) + hyArray.get(9));
					Complex Hz = new Complex(hzArray.get(6) + hzArray.get(8),
							hzArray.get(7) + hzArray.get(9));
					FDVector E = new FDVector(Ex, Ey, Ez);
					FDVector H = new FDVector(Hx, Hy, Hz);
					EHVector v = new EHVector(E, H);
					d.field = new FDField(v);
					s.dataTable.addItem(d);

				}
		} catch (Exception e) {
			// Read or parse errors are printed and not rethrown, and the data table keeps what was
			// added before the error.
			e.printStackTrace();
		}

	}

	@Override
	public Algorithm create() {
		// Only the constructor arguments carry over; the survey, configuration, table and
		// directory must be set again on the copy.
		return new Intem3DEXE(finiteDifference,isElectricDipole);
	}

}
