package EM.earth;

import java.util.ArrayList;

/**
 * <p>Title: Layer</p>
 *
 * <p>Description: A single layer of the discrete deterministic representation of the Earth's conductive structure</p>
 */
public class Layer {
	/**
	 * Anisotropy is a percentage of the vertical resistivity, so the default 100 makes horizontal
	 * equal to vertical.
	 */
	private double resistivity, thickness, anisotropy=100;
	public boolean isHalfspace=false;
	public ArrayList<Layer> subLayering = new ArrayList<Layer>();
	
	public Double smoothnessValue = 1d;
	public Double resistivityPreference = 0d;
	public Double resistivityPreferenceWeighting = 0d;
	
	public int hashCode(){
		int hashcode=0;
		
		// Compound assignment narrows the double sum to int. Thickness and anisotropy are
		// truncated before scaling, e.g. 0.5, 100, 100 gives 500000 + 1E8 + 10000 = 100510000.
		// A half-space counts as thickness 0, since equals passes its thickness over.
		hashcode+=(int)(resistivity*1000000)+(int)(isHalfspace?0:thickness)*1E06+(int)anisotropy*100d;
		return hashcode;
	}

	/**
	 * Thickness stays 0, and callers set isHalfspace themselves.
	 */
	public Layer(double resistivity, double anisotropy) {
		this.resistivity = resistivity;
		this.anisotropy = anisotropy;
		isHalfspace = false;
	}

	public Layer(double resistivity, double thickness, double anisotropy) {
		this.resistivity = resistivity;
		this.thickness = thickness;
		this.anisotropy = anisotropy;
		isHalfspace = false;
	}

	public Double getResistivity(){return resistivity;}
	
	public double getThickness(){return thickness;}
	
	public void setThickness(double t){
		thickness=t;
	}
	
	public double getAnisotropy(){return anisotropy;}
	public boolean isHalfspace(){return isHalfspace;}
	
	public Object clone(){
		if(isHalfspace){
			Layer l = new Layer(resistivity,anisotropy);
			l.isHalfspace = true;
			return l;
		}
		else return new Layer(resistivity,thickness,anisotropy);
	}
	
	public String toString(){return resistivity+"Ohm m, "+ (isHalfspace?"":thickness+"m")+"("+anisotropy+"%)";}
	
	public boolean equals(Object obj){
		if(obj instanceof Layer){
			Layer l = (Layer)obj;
			boolean equals = resistivity==l.resistivity && anisotropy==l.anisotropy && isHalfspace==l.isHalfspace;
			// Thickness counts only between two layers that are not half-spaces.
			if(!isHalfspace)equals = equals && thickness==l.thickness;
			return equals;
		}
		return false;
	}
	
	public double getVerticalResistivity(){return resistivity;}
	/**
	 * For example, 2 Ohm m at 150 gives 3 Ohm m.
	 */
	public double getHorizontalResistivity(){return resistivity*(anisotropy)/100d;}
}
