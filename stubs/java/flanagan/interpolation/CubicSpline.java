/*
 * Stand-in for the CubicSpline class of Michael Thomas Flanagan's Java scientific library, which no
 * package registry serves. Only the members this program calls; the natural cubic spline itself is
 * commons-math3's SplineInterpolator.
 */
package flanagan.interpolation;

import java.util.Arrays;
import java.util.Comparator;

import org.apache.commons.math3.analysis.UnivariateFunction;
import org.apache.commons.math3.analysis.interpolation.LinearInterpolator;
import org.apache.commons.math3.analysis.interpolation.SplineInterpolator;

/**
 * Natural cubic spline through (x, y). The points may come in any order; points sharing an x are
 * merged into one with their mean y. Outside the knots the end value is held.
 */
public class CubicSpline {
	private double[] x;
	private double[] y;
	private UnivariateFunction function;

	public CubicSpline(double[] x, double[] y){
		if (x.length == 0 || x.length != y.length){
			throw new IllegalArgumentException("CubicSpline needs as many x as y values, at least one");
		}
		Integer[] order = new Integer[x.length];
		for (int i = 0; i < order.length; i++){
			order[i] = i;
		}
		Arrays.sort(order, Comparator.comparingDouble(i -> x[i]));
		double[] xs = new double[x.length];
		double[] ys = new double[x.length];
		int n = 0;
		for (int k = 0; k < order.length; ) {
			double xk = x[order[k]];
			double sum = 0;
			int count = 0;
			while (k < order.length && x[order[k]] == xk){
				sum += y[order[k++]];
				count++;
			}
			xs[n] = xk;
			ys[n++] = sum / count;
		}
		this.x = Arrays.copyOf(xs, n);
		this.y = Arrays.copyOf(ys, n);
		if (n >= 3){
			function = new SplineInterpolator().interpolate(this.x, this.y);
		}else if (n == 2){
			function = new LinearInterpolator().interpolate(this.x, this.y);
		}else{
			double constant = this.y[0];
			function = v -> constant;
		}
	}

	public double interpolate(double v){
		if (Double.isNaN(v)){
			return(Double.NaN);
		}
		if (v <= x[0]){
			return(y[0]);
		}
		if (v >= x[x.length - 1]){
			return(y[y.length - 1]);
		}
		return(function.value(v));
	}

	/**
	 * The smallest and largest knot.
	 */
	public double[] getLimits(){
		return(new double[]{getXmin(), getXmax()});
	}

	public double getXmin(){
		return(x[0]);
	}

	public double getXmax(){
		return(x[x.length - 1]);
	}
}
