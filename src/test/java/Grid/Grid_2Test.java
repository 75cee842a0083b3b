package Grid;

import static org.junit.Assert.assertEquals;

import ColourMapping.ColourMappings;

import DataStructures.Point2D;

import java.awt.Point;

import org.junit.Test;

public class Grid_2Test {
	/**
	 * A 235 x 170 grid with the default margins (left 35, right 20, top 35, bottom 35) has a plot
	 * area of 180 x 100 pixels starting at (35, 35).
	 */
	private Grid_2 grid(double left, double right, double top, double bottom){
		Grid_2 g = new Grid_2(new ColourMappings());
		g.setSize(235, 170);
		g.setLeftExtent(left);
		g.setRightExtent(right);
		g.setTopExtent(top);
		g.setBottomExtent(bottom);
		return(g);
	}

	@Test
	public void linearAxesConvertBothWays(){
		Grid_2 g = grid(-1000, 8000, 0, -3500);
		assertEquals(new Point(35, 35), g.convertCoordinateToPosition(new Point2D(-1000, 0)));
		assertEquals(new Point(215, 135), g.convertCoordinateToPosition(new Point2D(8000, -3500)));
		assertEquals(new Point(95, 85), g.convertCoordinateToPosition(new Point2D(2000, -1750)));
		Point2D p = g.convertPositionToCoordinate(new Point(95, 85));
		assertEquals(2000, p.getX(), 1e-9);
		assertEquals(-1750, p.getY(), 1e-9);
	}

	@Test
	public void logAxesConvertBothWays(){
		Grid_2 g = grid(1, 1e6, 1e-6, 1e-16);
		g.HORIZONTAL_LINEAR_MODE = false;
		g.VERTICAL_LINEAR_MODE = false;
		// 1e2 is a third of the six decades across, 1e-11 half of the ten decades down.
		assertEquals(new Point(95, 85), g.convertCoordinateToPosition(new Point2D(100, 1e-11)));
		Point2D p = g.convertPositionToCoordinate(new Point(95, 85));
		assertEquals(100, p.getX(), 1e-9);
		assertEquals(1e-11, p.getY(), 1e-20);
		// A value with no log lands just past the low end instead of giving NaN.
		assertEquals(new Point(33, 136), g.convertCoordinateToPosition(new Point2D(0, -1)));
	}
}
