package DataStructures;

/**
 * A point in data coordinates.
 */
public class Point2D {
	private double x;
	private double y;

	public Point2D(double x, double y){
		this.x = x;
		this.y = y;
	}

	public double getX(){
		return(x);
	}

	public double getY(){
		return(y);
	}

	public boolean equals(Object o){
		if (o instanceof Point2D){
			Point2D p = (Point2D) o;
			return(Double.compare(x + 0.0, p.x + 0.0) == 0 && Double.compare(y + 0.0, p.y + 0.0) == 0);
		}
		return(false);
	}

	public int hashCode(){
		return(31 * Double.hashCode(x + 0.0) + Double.hashCode(y + 0.0));
	}

	public String toString(){
		return("(" + x + ", " + y + ")");
	}
}
