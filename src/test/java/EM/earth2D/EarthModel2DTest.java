package EM.earth2D;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EarthModel2DTest {

	/**
	 * An empty water column takes the default layers; a pair that is not thickness and
	 * resistivity (a blank line of the file) adds no knot.
	 */
	@Test
	public void waterColumnSpline(){
		EarthModel2D earth = new EarthModel2D();
		earth.setWaterColumnResistivity(new ArrayList<ArrayList<Double>>());
		assertEquals(50, earth.waterColumnResistivity.waterColumnResistivitySpline.interpolate(-100), 0);

		ArrayList<ArrayList<Double>> column = new ArrayList<ArrayList<Double>>();
		for (List<Double> pair: List.of(List.of(100d, 0.25), List.of(100d, 0.3), List.<Double>of()))
			column.add(new ArrayList<Double>(pair));
		earth.setWaterColumnResistivity(column);
		assertEquals(0.25, earth.waterColumnResistivity.waterColumnResistivitySpline.interpolate(0), 1e-12);
	}
}
