package EM.algorithm;

import static org.junit.Assert.*;

import DataStructures.Orientation2D;
import DataStructures.Point3D;

import EM.data.FDDatatype;
import EM.data.FDVector;
import EM.earth.EarthModel;
import EM.earth.Layer;
import EM.survey.Survey;
import EM.survey.SurveyConfiguration;
import EM.survey.receiver.GenericReceiver;
import EM.survey.transmitter.ElectricBipoleTransmitter;
import EM.survey.waveform.FrequencyAmplitudePair;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/**
 * Each algorithm runs the solver stand-in in stubs/ (the working directory) and imports its output.
 */
public class AlgorithmRunTest {

	@Test
	public void dipole1D() throws Exception{
		check(run(new Dipole1D(), 2), 2, true);
	}

	@Test
	public void marco() throws Exception{
		check(run(new Marco(), 1), 1, true);
	}

	@Test
	public void marcoReciprocityGivesE() throws Exception{
		check(run(new MarcoReciprocity(), 1), 1, false);
	}

	@Test
	public void marcoSplitElectric() throws Exception{
		check(run(new Marco3D_Split(false), 1), 1, true);
	}

	/**
	 * One transmitter and five seafloor receivers along x over a two-layer earth, run the way the
	 * program runs an algorithm, in a folder whose name holds a space. Every table's IDs count from 1
	 * in the order added.
	 */
	private static Survey run(Algorithm a, int frequencies) throws Exception{
		Survey s = new Survey();
		EarthModel m = new EarthModel();
		m.addLayer(new Layer(0.3, 1000, 100));
		m.addLayer(new Layer(1, 100));
		SurveyConfiguration c = new SurveyConfiguration();
		c.earthModelID = s.earthTable.addItem(m);
		c.transmitterIdentifiers.add(s.transmitterTable.addItem(new ElectricBipoleTransmitter(new Point3D(0, 0, -950), new Orientation2D(0, 0), 100)));
		for (int f = 1; f <= frequencies; f++)
			c.frequencyAmplitudePairIdentifiers.add(s.waveformTable.addItem(new FrequencyAmplitudePair(0.25 * f, 1)));
		for (int x = 1; x <= 5; x++)
			c.receiverIdentifiers.add(s.receiverTable.addItem(new GenericReceiver(new Point3D(1000 * x, 0, -1000))));
		a.setSurvey(s);
		a.setFDDatatable(s.dataTable);
		a.setConfiguration(c);
		a.setExecutionDirectory(Files.createTempDirectory(Files.createDirectories(Path.of("Execution")), "test run").toFile());
		Thread t = a.getExecutionThread();
		t.start();
		t.join();
		return(s);
	}

	/**
	 * One datum per receiver and frequency, its E (and H) filled, |Ex| falling with distance.
	 */
	private static void check(Survey s, int frequencies, boolean hasH){
		assertEquals(5 * frequencies, s.dataTable.getNumberOfItems());
		assertEquals(5, s.receiverTable.getNumberOfItems());
		for (int f = 1; f <= frequencies; f++){
			double last = Double.MAX_VALUE;
			for (int r = 1; r <= 5; r++){
				FDDatatype d = s.dataTable.getDatatype(r, 1, f, 1);
				for (FDVector v: hasH ? new FDVector[]{d.field.primary.E, d.field.primary.H} : new FDVector[]{d.field.primary.E})
					assertFalse(v.x.isBlank() || v.y.isBlank() || v.z.isBlank());
				assertTrue(d.field.primary.E.x.getAmplitude() < last);
				last = d.field.primary.E.x.getAmplitude();
			}
			assertTrue(last > 0);
		}
	}
}
