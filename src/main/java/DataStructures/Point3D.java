package DataStructures;

import Math.Approximate;

/**
 * A position in the app frame (z up, 0 at the sea surface). Equality, hash and order use the
 * coordinates, with -0.0 taken as 0.0.
 */
public class Point3D implements Cloneable, Comparable<Point3D> {
	private double x;
	private double y;
	private double z;

	public Point3D(double x, double y, double z){
		this.x = x + 0.0;
		this.y = y + 0.0;
		this.z = z + 0.0;
	}

	public double getX(){
		return(x);
	}

	public double getY(){
		return(y);
	}

	public double getZ(){
		return(z);
	}

	/**
	 * A new point with every coordinate rounded to three decimals.
	 */
	public Point3D round(){
		return(new Point3D(Approximate.round(x, 3), Approximate.round(y, 3), Approximate.round(z, 3)));
	}

	/**
	 * A new point turned about centre: first by the declination (dip, positive downward) about y,
	 * then by the inclination (azimuth, from x toward y) about z.
	 */
	public Point3D rotateAroundPoint(Point3D centre, Orientation2D orientation){
		double azimuth = orientation.inclination;
		double dip = Double.isNaN(orientation.declination) ? 0 : orientation.declination;
		double dx = x - centre.x;
		double dy = y - centre.y;
		double dz = z - centre.z;
		double rx = Math.cos(dip) * dx + Math.sin(dip) * dz;
		double rz = -Math.sin(dip) * dx + Math.cos(dip) * dz;
		double qx = Math.cos(azimuth) * rx - Math.sin(azimuth) * dy;
		double qy = Math.sin(azimuth) * rx + Math.cos(azimuth) * dy;
		return(new Point3D(centre.x + qx, centre.y + qy, centre.z + rz));
	}

	public Object clone(){
		return(new Point3D(x, y, z));
	}

	public boolean equals(Object o){
		if (o instanceof Point3D){
			return(compareTo((Point3D) o) == 0);
		}
		return(false);
	}

	public int hashCode(){
		int h = Double.hashCode(x);
		h = 31 * h + Double.hashCode(y);
		h = 31 * h + Double.hashCode(z);
		return(h ^ (h >>> 16));
	}

	/**
	 * Ascending on x, then y, then z.
	 */
	public int compareTo(Point3D o){
		int c = Double.compare(x, o.x);
		if (c == 0){
			c = Double.compare(y, o.y);
		}
		if (c == 0){
			c = Double.compare(z, o.z);
		}
		return(c);
	}

	public String toString(){
		return("(" + x + ", " + y + ", " + z + ")");
	}
}
