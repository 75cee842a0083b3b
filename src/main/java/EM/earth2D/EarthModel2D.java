/*
 * Holds a 2D earth model's bathymetry, a list of horizons and a water column resistivity profile,
 * each built by its setter from raw point or value lists. The setters are independent and can be
 * called in any order, but horizons only ever grow, since each setHorizons call appends to the
 * list.
 */
package EM.earth2D;

import DataStructures.Point3D;

import EM.earth.EarthModel;

import java.util.ArrayList;
import java.util.Properties;

public class EarthModel2D extends EarthModel{

	public Bathymetry bathymetry;
	public ArrayList<Horizon> horizons = new ArrayList<Horizon>();
	public WaterColumnResistivity waterColumnResistivity;
	
	public void setBathymetry(ArrayList<Point3D> bathymetry){
		this.bathymetry = new Bathymetry(bathymetry);
	}

	/**
	 * Pairs each horizon with the lithology at the same index, so lithology needs at least as many
	 * entries as horizons or get throws; calling this twice appends a second set.
	 */
	public void setHorizons(ArrayList<ArrayList<Point3D>> horizons, ArrayList<Properties> lithology){
		int i=0;
		for(ArrayList<Point3D> h:horizons){
			Horizon horizon = new Horizon(h,lithology.get(i));
			this.horizons.add(horizon);
			i++;
		}
	}
	
	/**
	 * A null list throws on size() before any wrapper is built, and a non-empty list is passed on
	 * unchanged.
	 */
	public void setWaterColumnResistivity(ArrayList<ArrayList<Double>> waterColumnResistity){
		// An empty list is filled in place with 60 pairs of 50, one per 50 step below 3000, before
		// the wrapper is built from it.
		if(waterColumnResistity.size()==0){
			
			for(double z = 0; z<3000; z+=50){
				ArrayList<Double> pair = new ArrayList<Double>();
				pair.add(50d);
				pair.add(50d);
				waterColumnResistity.add(pair);
			}
		}
		this.waterColumnResistivity = new WaterColumnResistivity(waterColumnResistity);
	}

}
