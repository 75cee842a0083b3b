/*
 * Describes one frequency-domain record keyed by receiver, transmitter, frequency-pair and
 * earth-model IDs, holding an FDField whose primary E and H vectors carry the data. The IDs drive
 * equality, ordering, hashing and the accessors that expose them as named numeric properties.
 * Static getProperty turns a target and a background record into one number, chosen by integer
 * codes for data type, field, quantity and direction.
 */
package EM.data;

import DataStructures.Complex;

import EM.EMItem;

import java.util.ArrayList;
import java.util.Comparator;

public class FDDatatype implements EMItem
{
	private int ID = -1;
	public int recID, transID, freqAmpID, earthID;
	public FDField field;
	
	public final static int RECEIVER_ID = 1;
	public final static int TRANSMITTER_ID = 2;
	public final static int FREQUENCY_AMPLITUDE_ID = 3;
	public final static int EARTH_ID = 4;
	
	public final static int TARGET = 0;
	public final static int BACKGROUND = 1;
	public final static int NORMALISED = 2;
	public final static int DIFFERENCE = 3;
	
	public final static int ELECTRIC = 0;
	public final static int MAGNETIC = 1;
	public final static int POYNTING = 2;
	public final static int CURRENT = 3;
	
	public final static int AMPLITUDE = 0;
	public final static int PHASE = 1;
	public final static int REAL = 2;
	public final static int IMAG = 3;
	public final static int AMPLITUDE_AT_TIME = 4;
	public final static int NORMALISED_AMPLITUDE_AT_TIME = 5;
	public final static int AMPLITUDE_AT_TIME_BOTH = 6;
	
	public final static int T = 0;
	public final static int X = 2;
	public final static int Y = 3;
	public final static int Z = 4;
	
	/**
	 * Merges in place into this record's field; the argument's IDs are not compared.
	 */
	public void merge(FDDatatype d)
	{
		field.merge(d.field);
	}
	
	public String toString()
	{
		return ID + ": " + "R="+recID+", T="+transID+", FAP="+freqAmpID+", E="+earthID;
	}

	public FDDatatype(int recID, int transID, int freqAmpID, int earthID)
	{
		this.recID = recID;
		this.freqAmpID = freqAmpID;
		this.transID = transID;
		this.earthID = earthID;
		
		// Each record starts with its own blank field, so merge and getPropertyType have E and H
		// vectors to read.
		field = FDField.blank();
	}
	
	public int hashCode()
	{
		return getHashcode(recID, transID, freqAmpID, earthID);
	}
	
	// earthID is not hashed; lookups compare it separately
	public static int getHashcode(int recID, int transID, int freqAmpID, int earthID)
	{
		int hashcode = 0;
		hashcode += recID*3;
		hashcode += transID*5;
		hashcode += freqAmpID*7;
				
		return hashcode;
	}
	
	/**
	 * The comparator casts both items to FDDatatype and orders them as compareTo does, whichever
	 * property code is passed.
	 */
	public Comparator<EMItem> getComparator(int Property) {

		return new Comparator<EMItem>()
		{
			public int compare(EMItem o1, EMItem o2)
			{
				FDDatatype f1 = (FDDatatype) o1;
				FDDatatype f2 = (FDDatatype) o2;
				
				return f1.compareTo(f2);
			}
			
		};
	}
	
	@Override
	public ArrayList<Integer> getEMpropertyList() 
	{
		ArrayList<Integer> properties = new ArrayList<Integer>();
		properties.add(RECEIVER_ID);
		properties.add(TRANSMITTER_ID);
		properties.add(FREQUENCY_AMPLITUDE_ID);
		properties.add(EARTH_ID);
		
		return properties;
	}
	

	@Override
	public int getID() 
	{
		return ID;
	}

	public String getPropertyName(int propertyID) 
	{
		switch(propertyID)
		{
		case RECEIVER_ID: return "Receiver ID";
		case TRANSMITTER_ID: return "Transmitter ID";
		case FREQUENCY_AMPLITUDE_ID: return "Frequency Pair ID";
		case EARTH_ID: return "Earth Model ID";
		}
		return "UNKNOWN";
	}

	public String getPropertyUnits(int propertyID) {
		
		switch(propertyID)
		{
		case RECEIVER_ID: return "ID";
		case TRANSMITTER_ID: return "ID";
		case FREQUENCY_AMPLITUDE_ID: return "ID";
		case EARTH_ID: return "ID";
		}
		return "UNKNOWN";
	}

	/**
	 * Codes other than the four ID constants give -1.
	 */
	public Double getPropertyValue(int propertyID) {
		
		switch(propertyID)
		{
		case RECEIVER_ID: return (double) recID;
		case TRANSMITTER_ID: return (double) transID;
		case FREQUENCY_AMPLITUDE_ID: return (double) freqAmpID;
		case EARTH_ID: return (double) earthID;
		}
		return -1d;
	}

	public void setID(int ID) {
		this.ID = ID; 
	}

	/**
	 * Two records are equal only when all four IDs match; since hashCode uses a subset of those
	 * IDs, equal records always hash alike.
	 */
	public boolean equals(Object arg0) 
	{
		if(arg0 instanceof FDDatatype)
		{
			FDDatatype d = (FDDatatype) arg0;
			if(recID == d.recID && transID == d.transID && freqAmpID == d.freqAmpID && earthID == d.earthID) 
				return true;
			return false;
		}
		
		return false;
	}

	/**
	 * Orders ascending by recID, then transID, then freqAmpID, then earthID; a record with recID 1
	 * and transID 5 sorts before one with recID 2 and transID 0 because recID decides first.
	 */
	public int compareTo(EMItem arg0) 
	{
		FDDatatype d = (FDDatatype) arg0;
		if(d.recID < recID) return 1;
		if(d.recID > recID) return -1;
		if(d.transID < transID) return 1;
		if(d.transID > transID) return -1;
		if(d.freqAmpID < freqAmpID) return 1;
		if(d.freqAmpID > freqAmpID) return -1;
		if(d.earthID < earthID) return 1;
		if(d.earthID > earthID) return -1;
		return 0;
	}
	
	/**
	 * TARGET or BACKGROUND reads that record alone; NORMALISED divides the target value by the
	 * background value (6 over 2 gives 3), DIFFERENCE subtracts it (6 minus 2 gives 4), and any
	 * other type returns 0.
	 */
	public static double getProperty(int type, int field, int property, int direction, double time, double freq, FDDatatype target, FDDatatype background)
	{
		if(type == TARGET || type == BACKGROUND)
		{
			FDDatatype d = type == TARGET ? target : background;
			return getPropertyType(d, field, property, direction, time, freq);
		}
		else
		{
			double targetValue = getPropertyType(target, field, property, direction, time, freq);
			double backgroundValue = getPropertyType(background, field, property, direction, time, freq);
			if(type == NORMALISED || type == NORMALISED_AMPLITUDE_AT_TIME) return targetValue / backgroundValue;
			if(type == DIFFERENCE) return targetValue - backgroundValue;
		}
		return 0;
	}
	
	/**
	 * field picks E, H, or for any other code the new vector from getS; direction T combines all
	 * three components through FDVector's total methods, X and Y pick one component, any other
	 * direction reads z, and an unmatched property returns 0.
	 */
	private static double getPropertyType(FDDatatype d, int field, int property, int direction, double time, double freq)
	{
		FDVector v = field == ELECTRIC ? d.field.primary.E : field == MAGNETIC ? d.field.primary.H : d.field.primary.getS();
		
		if(direction == T)
		{
			if(property == AMPLITUDE) return v.getTotalAmplitude();
			if(property == PHASE) return v.getTotalPhase();
			if(property == REAL) return v.getTotalReal();
			if(property == IMAG) return v.getTotalImag();
			// Only the time-based quantities use freq and time; the others ignore both.
			if(property == AMPLITUDE_AT_TIME || property == NORMALISED_AMPLITUDE_AT_TIME) return v.getTotalAmplitudeAtTime(freq, time);
		}
		else
		{
			Complex c = direction == X ? v.x : direction == Y ? v.y : v.z;
			if(property == AMPLITUDE) return c.getAmplitude();
			if(property == PHASE) return c.getPhase();
			if(property == REAL) return c.getReal();
			if(property == IMAG) return c.getImag();
			if(property == AMPLITUDE_AT_TIME || property == NORMALISED_AMPLITUDE_AT_TIME) return c.getAmplitudeAtTime(freq,time);
		}
		return 0;
	}
	

	/**
	 * Prints one row per label E, H, S and J with a tab-separated column per quantity and
	 * component, plus an extra "t" column after each Amp label; each row has 4×4+4=20 labels, so
	 * the printed count is 80.
	 */
	public static void main(String[] args)
	{
		String[] properties = {"E","H","S","J"};
		String[] vec = {"x", "y", "z", "total"};
		String[] property = {"Amp", "Phase", "Re", "Im"};
		int count = 0;
		for(String p: properties)
		{
			for(String pr: property)
			{
				for(String v: vec)
				{
					count++;
					System.out.print(p + pr + v + "\t");
					if(pr.equals("Amp")) 
					{
						count++;
						System.out.print(p + pr + v + "t" + "\t");
					}
				}
			}
			System.out.println();
		}
		System.out.println(count);
	}
}
