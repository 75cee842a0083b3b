/*
 * Stand-in for the BiCubicSpline class of Michael Thomas Flanagan's Java scientific library, which
 * no package registry serves. Only the members this program calls, built on the CubicSpline
 * stand-in beside it.
 */
package flanagan.interpolation;

/**
 * Interpolates y[i][j] = f(x1[i], x2[j]): a spline along x2 for each x1, then one along x1 through
 * their values at the query point.
 */
public class BiCubicSpline {
	private double[] x1;
	private CubicSpline[] rows;

	public BiCubicSpline(double[] x1, double[] x2, double[][] y){
		this.x1 = x1.clone();
		rows = new CubicSpline[x1.length];
		for (int i = 0; i < x1.length; i++){
			rows[i] = new CubicSpline(x2, y[i]);
		}
	}

	public double interpolate(double v1, double v2){
		double[] values = new double[rows.length];
		for (int i = 0; i < rows.length; i++){
			values[i] = rows[i].interpolate(v2);
		}
		return(new CubicSpline(x1, values).interpolate(v1));
	}
}
