package EM.earth2D;

import DataStructures.Point3D;

import flanagan.interpolation.CubicSpline;

import java.util.ArrayList;
import java.util.Properties;

/**
 * An interface z(x) through the given points, with the lithology found below it.
 */
public class Horizon {

	public CubicSpline spline;
	public Properties lithology;

	/**
	 * The spline runs through the points' z against x; with no points it stays null.
	 */
	public Horizon(ArrayList<Point3D> points, Properties lithology){
		this.lithology = lithology;
		if (!points.isEmpty()){
			double[] x = new double[points.size()];
			double[] z = new double[points.size()];
			for (int i = 0; i < x.length; i++){
				x[i] = points.get(i).getX();
				z[i] = points.get(i).getZ();
			}
			spline = new CubicSpline(x, z);
		}
	}
}
