package Extension.FD.algorithms;

import static org.junit.Assert.*;

import DataStructures.Orientation2D;
import DataStructures.Point3D;

import EM.algorithm.Algorithm;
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
		}
	}
}
