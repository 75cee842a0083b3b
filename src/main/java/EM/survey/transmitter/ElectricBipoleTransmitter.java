/*
 * Describes an electric bipole transmitter by its centre position, orientation and length, and
 * exposes six of its values as numbered EM properties. getTransmitterEnds turns centre, length and
 * orientation into the two end points. Equality and hashing use position, orientation and length,
 * while ordering uses position alone. The ID and water depth take part in none of them. Water
 * depth is set after construction and defaults to 0.
 */
package EM.survey.transmitter;

import DataStructures.Orientation2D;
import DataStructures.Point3D;

import EM.EMItem;

import java.util.ArrayList;
import java.util.Comparator;

public class ElectricBipoleTransmitter implements Transmitter{
	private int ID = -1; 
	private Point3D position;
	private Orientation2D orientation;
	private double length;
	private double waterDepth = 0;
	
	public static final int TRANSMITTER_X = 1;
	public static final int TRANSMITTER_Y = 2;
	public static final int TRANSMITTER_Z = 3;
	public static final int BIPOLE_INCLINATION = 4;
	public static final int BIPOLE_DECLINATION = 5;
	public static final int BIPOLE_LENGTH = 6;
	
	/**
	 * Stores the given position and orientation references without copying them.
	 */
	public ElectricBipoleTransmitter(Point3D position, Orientation2D orientation, double length){
			this.position = position;
			this.orientation = orientation;
			this.length = length;
	}
	
	public Point3D getPosition(){return(position);}
	
	/**
	 * Create a new transmitter at position with the same orientation and length as this
	 */
	public Transmitter translate(Point3D position){
		// Both are cloned so the new transmitter shares no Point3D or Orientation2D object with
		// the argument or with this one; its ID starts at -1 and its water depth at 0.
		return(new ElectricBipoleTransmitter((Point3D) position.clone(), 
				(Orientation2D) orientation.clone(), 
				length));
	}
	
	/**
	 * Places the ends length/2 either side of the centre along x, then rotates both around the
	 * centre by the orientation. For centre (10,0,0) and length 100, the ends are (-40,0,0) and
	 * (60,0,0) before rotation. The list holds start, then end.
	 */
	public ArrayList<Point3D> getTransmitterEnds(){ 
			Point3D start = new Point3D(position.getX() - length/2, 
					position.getY(), 
					position.getZ());
			Point3D end = new Point3D(position.getX() + length/2, 
					position.getY(), 
					position.getZ());
			
			start = start.rotateAroundPoint(position, orientation);
			end = end.rotateAroundPoint(position, orientation);
			ArrayList<Point3D> ends = new ArrayList<Point3D>();
			ends.add(start);
			ends.add(end);
			return(ends);
	}

	@Override
	public ArrayList<Integer> getEMpropertyList() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		list.add(TRANSMITTER_X);
		list.add(TRANSMITTER_Y);
		list.add(TRANSMITTER_Z);
		list.add(BIPOLE_INCLINATION);
		list.add(BIPOLE_DECLINATION);
		list.add(BIPOLE_LENGTH);
		return list;
	}

	@Override
	public int getID() {
		return ID;
	}

	@Override
	public String getPropertyName(int propertyID) {
		switch(propertyID){
		case TRANSMITTER_X:
			return "Transmitter X";
		case TRANSMITTER_Y:
			return "Transmitter Y";
		case TRANSMITTER_Z:
			return "Transmitter Z";
		case BIPOLE_INCLINATION:
			return "Bipole Inclination";
		case BIPOLE_DECLINATION:
			return "Bipole Declination";
		case BIPOLE_LENGTH:
			return "Bipole Length";
		default:
			return("UNKNOWN");
		}
	}

	@Override
	public String getPropertyUnits(int propertyID) {
		switch(propertyID){
		case TRANSMITTER_X:
			return "m";
		case TRANSMITTER_Y:
			return "m";
		case TRANSMITTER_Z:
			return "m";
		case BIPOLE_INCLINATION:
			return "Rad";
		case BIPOLE_DECLINATION:
			return "Rad";
		case BIPOLE_LENGTH:
			return "m";
		default:
			return("UNKNOWN");
		}
	}

	@Override
	public Double getPropertyValue(int propertyID) {
		switch(propertyID){
		case TRANSMITTER_X:
			return position.getX();
		case TRANSMITTER_Y:
			return position.getY();
		case TRANSMITTER_Z:
			return position.getZ();
		case BIPOLE_INCLINATION:
			return orientation.inclination;
		case BIPOLE_DECLINATION:
			return orientation.declination;
		case BIPOLE_LENGTH:
			return length;
		default:
			return(-1.);
		}
	}

	@Override
	public void setID(int ID) {
		this.ID = ID;
	}

	@Override
	public Comparator<EMItem> getComparator(int Property) {
		return(new Comparator<EMItem>(){
			@Override
			public int compare(EMItem o1, EMItem o2) {
				ElectricBipoleTransmitter t1 = (ElectricBipoleTransmitter) o1;
				ElectricBipoleTransmitter t2 = (ElectricBipoleTransmitter) o2;
				return(t1.compareTo(t2));
			}
		});
	}

	/**
	 * Both items must be ElectricBipoleTransmitter instances; two transmitters at the same
	 * position compare as 0 whatever their orientation or length, and the comparator above
	 * delegates here.
	 */
	@Override
	public int compareTo(EMItem other) {
		return(position.compareTo(((ElectricBipoleTransmitter)other).getPosition()));
	}
	
	public String toString(){
		return(getID() + ": Position " + position.toString() + " Orientation " +orientation.toString());
	}
	
	public int hashCode(){
		// The length plus the orientation hash is truncated to int before the position hash is
		// added: with length 100.7 and orientation hash 5, that term is (int) 105.7 = 105.
		return(position.hashCode()+(int) (length+orientation.hashCode()));
	}
	
	public boolean equals(Object obj){
		if(obj instanceof ElectricBipoleTransmitter){
			ElectricBipoleTransmitter t = (ElectricBipoleTransmitter) obj;
			boolean equals = t.getPosition().equals(this.getPosition());
			equals = equals && t.getOrientation().equals(this.getOrientation());
			// Length must match exactly under ==, with no rounding.
			equals = equals && t.getLength() == this.getLength();
			return(equals);
		}
		else{
			return(false);
		}
		
	}
	
	public Orientation2D getOrientation(){return(orientation);}
	public double getLength(){return(length);}
	
	public void setWaterDepth(double waterDepth){
		this.waterDepth = waterDepth;
	}
	public double getWaterDepth(){return(waterDepth);}
	
}
