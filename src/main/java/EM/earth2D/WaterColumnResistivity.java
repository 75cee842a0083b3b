package EM.earth2D;

import flanagan.interpolation.CubicSpline;

import java.util.ArrayList;
import java.util.Arrays;

public class WaterColumnResistivity {
	ArrayList<ArrayList<Double>> waterColumnResistivity = new ArrayList<ArrayList<Double>>();//where first arraylist element is the thickness of that layer, where second is the resistivity of that layer
	public CubicSpline waterColumnResistivitySpline = null;
	
	public WaterColumnResistivity(ArrayList<ArrayList<Double>> waterColumnResistivity) {
		// Null input leaves the spline null.
		if(waterColumnResistivity==null)
			return;
		double[] waterDepth = new double[waterColumnResistivity.size()];
		double[] waterRes = new double[waterColumnResistivity.size()];
		double start = 0;
		int wci=0;
		// Each knot is its layer's top, going negative downward: thicknesses 50, 50 give 0 and
		// -50. Pairs not of size 2 are skipped, and the arrays are cut to the pairs used.
		for(ArrayList<Double> p:waterColumnResistivity){
			if(p.size()!=2)continue;
			double res = p.get(1);
			double thickness = p.get(0);
			waterDepth[wci] = start;
			waterRes[wci] = res;
			start-=thickness;
			wci++;
		}
		waterDepth = Arrays.copyOf(waterDepth, wci);
		waterRes = Arrays.copyOf(waterRes, wci);
		
		System.out.println(waterDepth.length);
		// A list without a pair of size 2 leaves the spline null.
		if(waterRes.length<=0 || waterDepth.length<=0)return;
		waterColumnResistivitySpline = new CubicSpline(waterDepth,waterRes);
	}

}
