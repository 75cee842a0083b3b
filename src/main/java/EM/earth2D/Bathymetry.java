/*
 * Wraps a point list as a Horizon with null lithology, keeping that same list in points.
 */
package EM.earth2D;

import DataStructures.Point3D;

import java.util.ArrayList;

public class Bathymetry extends Horizon{

	public ArrayList<Point3D> points;
	public Bathymetry(ArrayList<Point3D> horizon) {
		super(horizon, null);
		this.points = horizon;
	}

}
