/*
 * Holds a frequency and amplitude pair as an EM item with two numbered properties. compareTo sorts
 * pairs by exact frequency and then by amplitude. Equals and hashCode compare the values after
 * Approximate.round(..., 3), so two pairs can be equal yet compare non-zero.
 */
package EM.survey.waveform;

import EM.EMItem;

import Math.Approximate;

import java.util.ArrayList;
import java.util.Comparator;

public class FrequencyAmplitudePair implements EMItem{
	
	public static final int FREQUENCY = 1;
	public static final int AMPLITUDE = 2;
	
	private double frequency;
	private double amplitude;
	private int ID = -1;
	
	/**
	 * The frequency arrives boxed; a null argument throws NullPointerException when unboxed.
	 */
	public FrequencyAmplitudePair(Double frequency, double amplitude){
		this.frequency = frequency;
		this.amplitude = amplitude;
	}
	
	/**
	 * Before setID, a 50 Hz, 2 A pair prints as "-1: 50.0Hz, 2.0A".
	 */
	public String toString(){
		return(ID+": "+frequency+ "Hz, "+amplitude+"A");
	}
	
	/**
	 * The comparator delegates to each item's compareTo.
	 */
	public Comparator<EMItem> getComparator(int Property){
		return(new Comparator<EMItem>(){
			@Override
			public int compare(EMItem o1, EMItem o2) {
				return(o1.compareTo(o2));
			}
		});
	}
	
	/**
	 * Ascending by frequency, then by amplitude. For (50, 2) against (50, 3) the frequencies tie
	 * and the other amplitude is larger, so the result is -1. The argument must be a
	 * FrequencyAmplitudePair or the cast throws ClassCastException.
	 */
	public int compareTo(EMItem o){
		FrequencyAmplitudePair f = (FrequencyAmplitudePair) o;
		if(f.frequency < frequency){
			return(1);
		}
		else if(f.frequency > frequency){
			return(-1);
		}
		else if(f.amplitude < amplitude){
			return(1);
		}
		else if(f.amplitude > amplitude){
			return(-1);
		}
		else{
			return(0);
		}
	}
	
	public int hashCode(){
		// The values rounded as equals rounds them, so equal pairs hash alike. The cast saturates
		// at Integer.MAX_VALUE. For example, 50 Hz gives 5.0E10, so every frequency above about
		// 2.15 Hz hashes to the same value.
		return((int)(Approximate.round(frequency, 3)*1E9+Approximate.round(amplitude, 3)*1000));
	}
	
	public boolean equals(Object obj){
		if(obj instanceof FrequencyAmplitudePair){
			FrequencyAmplitudePair p = (FrequencyAmplitudePair) obj;
			boolean equals = Approximate.round(frequency, 3) == Approximate.round(p.getFrequency(), 3);
			equals = equals && Approximate.round(amplitude, 3)  == Approximate.round(p.getAmplitude(), 3);
			return(equals);
		}
		else{
			return(false);
		}
	}
	
	public double getFrequency(){return(frequency);}
	public double getAmplitude(){return(amplitude);}

	@Override
	public ArrayList<Integer> getEMpropertyList() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		list.add(FREQUENCY);
		list.add(AMPLITUDE);
		return list;
	}

	@Override
	public int getID() {
		return ID;
	}

	@Override
	public String getPropertyName(int propertyID) {
		switch(propertyID){
		case FREQUENCY:
			return "Frequency";
		case AMPLITUDE:
			return "Amplitude";
		default:
			return "UNKNOWN";
		}
	}

	@Override
	public String getPropertyUnits(int propertyID) {
		switch(propertyID){
		case FREQUENCY:
			return "Hz";
		case AMPLITUDE:
			return "A";
		default:
			return "UNKNOWN";
		}
	}

	@Override
	public Double getPropertyValue(int propertyID) {
		switch(propertyID){
		case FREQUENCY:
			return frequency;
		case AMPLITUDE:
			return amplitude;
		default:
			return -1.;
		}
	}

	@Override
	public void setID(int ID) {
		this.ID = ID;
	}
}
