package Extension.FD.algorithms;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/**
 * Run with stubs/ as the working directory, where Paaratte.txt is.
 */
public class TextModellingTest {

	@Test
	public void writesTheTextAndVtkEarthModelOfEachDay() throws Exception {
		// Each day's survey holds its earth model once it goes to the solver
		assertEquals(1, new TextModelling().sTarget.earthTable.getNumberOfItems());

		int days = TextModelling.importPaaratte().size();
		assertTrue(days > 0);
		for (int day = 0; day < days; day++) {
			List<String> text = Files.readAllLines(new File("EarthModels/Earth_Model_" + day + ".txt").toPath());
			assertEquals("x\ty\tz\tresistivity", text.get(0));
			assertEquals(1 + 20 * 20 * 16, text.size());
			// The day's CO2 body (40 ohm.m) is in the file, not only the background
			assertTrue(text.stream().anyMatch(l -> l.endsWith("\t40.0")));
			// The background model has a file of its own, without the body
			List<String> background = Files.readAllLines(new File("EarthModels/Earth_Model_Background_" + day + ".txt").toPath());
			assertFalse(background.stream().anyMatch(l -> l.endsWith("\t40.0")));
			List<String> vtk = Files.readAllLines(new File("EarthModels/Earth_Model_" + day + ".vtk").toPath());
			assertTrue(vtk.get(0).startsWith("# vtk DataFile Version"));
			assertTrue(vtk.contains("CELL_DATA 6400"));
		}
	}
}
