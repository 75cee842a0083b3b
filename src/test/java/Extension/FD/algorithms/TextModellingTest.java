package Extension.FD.algorithms;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * Run with stubs/ as the working directory, where Paaratte.txt is.
 */
public class TextModellingTest {

	@Test
	public void writesTheTextAndVtkEarthModelOfEachDay() throws Exception {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		new TextModelling();
		// The models are written by threads of their own.
		for (Thread t: Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.getName().startsWith("Thread-"))
				t.join(60000);

		int days = TextModelling.importPaaratte().size();
		assertTrue(days > 0);
		for (int day = 0; day < days; day++) {
			List<String> text = Files.readAllLines(new File("EarthModels/Earth_Model_" + day + ".txt").toPath());
			assertEquals("x\ty\tz\tresistivity", text.get(0));
			assertEquals(1 + 20 * 20 * 16, text.size());
			// The day's CO2 body (40 ohm.m) is in the file, not only the background
			assertTrue(text.stream().anyMatch(l -> l.endsWith("\t40.0")));
			List<String> vtk = Files.readAllLines(new File("EarthModels/Earth_Model_" + day + ".vtk").toPath());
			assertTrue(vtk.get(0).startsWith("# vtk DataFile Version"));
			assertTrue(vtk.contains("CELL_DATA 6400"));
		}
	}
}
