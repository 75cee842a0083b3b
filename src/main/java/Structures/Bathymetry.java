/*
 * Draws a cubic spline as a thick black curve on a grid, sampling it at each pixel column across
 * the spline's x range and joining each point to the previous one. The graphics and grid from the
 * last paint are kept so that redraw can repeat it, so paint must run before redraw.
 */
package Structures;

import DataStructures.Point2D;

import Grid.Grid_2;
import Grid.Structure;

import flanagan.interpolation.CubicSpline;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

public class Bathymetry implements Structure {

	CubicSpline spline;
	Graphics2D g;
	Grid_2 grid;
	public Bathymetry(CubicSpline spline){
		this.spline = spline;
	}

	@Override
	public void paint(Graphics2D g, Grid_2 grid) {
		this.g = g;
		this.grid = grid;
		double xMin = spline.getXmin();
		double xMax = spline.getXmax();
		int xMinPos = grid.convertCoordinateToPosition(new Point2D(xMin, 0)).x;
		int xMaxPos = grid.convertCoordinateToPosition(new Point2D(xMax, 0)).x;
		Point posStart = grid.convertCoordinateToPosition(new Point2D(xMin, spline.interpolate(xMin)));
		for(int i =  xMinPos  ; i < xMaxPos; i++){
			Point2D p = grid.convertPositionToCoordinate(new Point(i, 0));
			double x = p.getX();
			double y = spline.interpolate(x);
			Point pos = grid.convertCoordinateToPosition(new Point2D(x, y));
			g.setColor(Color.black);
			// Offsets of 0 to 2 pixels above and below make the curve five pixels thick.
			for(int t = 0; t < 3; t++){
				g.drawLine(posStart.x, posStart.y+t, pos.x, pos.y+t);			
				g.drawLine(posStart.x, posStart.y-t, pos.x, pos.y-t);						
			}
			posStart = pos;
		}

	}

	@Override
	public void redraw() {
		paint(g, grid);
	}

}
