package Extension.FD.toolbar;

import static org.junit.Assert.*;

import java.util.Set;

import org.junit.Test;

/**
 * Run with stubs/ as the working directory, where ExampleData.txt is.
 */
public class ToolbarSurveyGeometryTest {

	@Test
	public void loadDataReadsTheExampleDataIntoTheSurvey() throws Exception {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ToolbarSurveyGeometry g = new ToolbarSurveyGeometry();
		g.loadData();
		for (Thread t: Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.getName().startsWith("Thread-"))
				t.join(60000);
		assertEquals(31, g.s.receiverTable.getNumberOfItems());
		assertEquals(4, g.s.transmitterTable.getNumberOfItems());
		assertEquals(124, g.s.dataTable.getNumberOfItems());
	}
}
