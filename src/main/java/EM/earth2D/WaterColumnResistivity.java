package EM.earth2D;

import flanagan.interpolation.CubicSpline;

import java.util.ArrayList;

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
		// -50. Pairs not of size 2 are skipped, but the arrays keep full length.
		for(ArrayList<Double> p:waterColumnResistivity){
			if(p.size()!=2)continue;
			double res = p.get(1);
			double thickness = p.get(0);
			waterDepth[wci] = start;
			waterRes[wci] = res;
			start-=thickness;
			wci++;
		}
		
		System.out.println(waterDepth.length);
		// Both arrays match the input size, so only an empty list leaves the spline null.
		if(waterRes.length<=0 || waterDepth.length<=0)return;
		waterColumnResistivitySpline = new CubicSpline(waterDepth,waterRes);
	}

}
