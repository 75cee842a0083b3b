package Extension.FD.algorithms;

import static org.junit.Assert.*;

import DataStructures.Orientation2D;
import DataStructures.Point3D;

import EM.algorithm.Algorithm;
import EM.earth.EarthBody;
import EM.earth.EarthModel;
import EM.earth.Layer;
import EM.survey.Survey;
import EM.survey.receiver.GenericReceiver;
import EM.survey.transmitter.ElectricBipoleTransmitter;
import EM.survey.waveform.FrequencyAmplitudePair;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Run with stubs/ as the working directory: both read Algorithms/INTEM3D_EXE, and Intem3DEXE reads
 * Paaratte.txt.
 */
public class Intem3DTest {

	@Test
	public void bothWriteTheirInputRunTheStandInAndImportOneDatumPerReceiver() throws Exception {
		for (Algorithm a: new Algorithm[] {new Intem3DEXE(null, true), new Intem3DEXEOriginal(null, true)}) {
			Survey s = new Survey();
			EarthModel m = new EarthModel();
			m.addLayer(new Layer(0.3, 1000, 100));
			m.addLayer(new Layer(1, 100));
			m.bodies.add(new EarthBody(0, 0, -1500, 100, 100, 100, 5, 2, 2, 2));
			s.earthTable.addItem(m);
			s.transmitterTable.addItem(new ElectricBipoleTransmitter(new Point3D(0, 0, -950), new Orientation2D(0, 0), 1));
			s.waveformTable.addItem(new FrequencyAmplitudePair(1.0, 1));
			for (int i = 1; i <= 3; i++)
				s.receiverTable.addItem(new GenericReceiver(new Point3D(i * 1000, 0, -1000)));
			new File("Execution").mkdirs();
			File dir = Files.createTempDirectory(new File("Execution").toPath(), "intem").toFile();
			a.setSurvey(s);
			a.setExecutionDirectory(dir);
			Thread t = a.getExecutionThread();
			t.start();
			t.join();
			for (String f: new String[] {"intem3d.par", "recpar.dat", "sigbody.dat", "intout.dat"})
				assertTrue(a.getName() + " " + f, new File(dir, f).exists());
			assertEquals(a.getName(), 3, s.dataTable.getNumberOfItems());
			// Intem3DEXE writes its generated body's grid, starting at -360; the original one
			// conductivity for each of the box's 8 cells
			if (a instanceof Intem3DEXE)
				assertTrue(Files.readString(new File(dir, "intem3d.par").toPath()).contains("\nx=[-360.0\t"));
			else
				assertEquals(8, Files.readAllLines(new File(dir, "sigbody.dat").toPath()).size());

			// An input that cannot be written runs nothing, so the last run's output is not read
			s.dataTable.removeAll();
			new File(dir, "intem3d.par").delete();
			new File(dir, "intem3d.par").mkdir();
			t = a.getExecutionThread();
			t.start();
			t.join();
			assertEquals(a.getName(), 0, s.dataTable.getNumberOfItems());
		}
	}
}
