/*
 * Models a survey receiver identified only by its position, and exposes X, Y and Z as numbered EM
 * properties with names, metre units and values. The constructor stores the rounded position.
 * Equals, hashCode, compareTo and the comparator all derive from that stored position, so
 * receivers built from positions that round alike are equal and hash alike. The ID starts at -1
 * and changes only through setID.
 */
package EM.survey.receiver;

import DataStructures.Point3D;

import EM.EMItem;

import java.util.ArrayList;
import java.util.Comparator;

public class GenericReceiver implements Receiver{
	
	/**
	 * Property IDs shared by getEMpropertyList, getPropertyName, getPropertyUnits and
	 * getPropertyValue; ReceiverTable passes them to its property lookups.
	 */
	public static final int RECEIVER_X = 1;
	public static final int RECEIVER_Y = 2;
	public static final int RECEIVER_Z = 3;
	
	private int ID = -1;
	private Point3D position;
	
	public GenericReceiver(Point3D position){
		this.position = position.round(); // Only use rounded values for position
	}
	
	
	public boolean equals(Object obj){
		if(obj instanceof GenericReceiver){
			GenericReceiver r = (GenericReceiver) obj;
			return(r.getPosition().equals(position));
		}
		return(false);
	}
	
	public Point3D getPosition(){
		return(position);
	}
	

	
	
	/**
	 * The new receiver goes through the constructor, so its position is rounded, and it carries ID
	 * -1 rather than this receiver's ID.
	 */
	public Receiver translate(Point3D position){
		return(new GenericReceiver(position));
	}
	
	public int hashCode(){
		return(position.hashCode());
	}
	
	public int getID(){return(ID);}
	public void setID(int ID){
		this.ID = ID;
	}
	
	
	public ArrayList<Integer> getEMpropertyList(){
		ArrayList<Integer> propertyList = new ArrayList<Integer>();
		propertyList.add(RECEIVER_X);
		propertyList.add(RECEIVER_Y);
		propertyList.add(RECEIVER_Z);
		return(propertyList);
	}
	
	public String getPropertyName(int propertyID){
		switch(propertyID){
		case RECEIVER_X:
			return("Receiver X");
		case RECEIVER_Y:
			return("Receiver Y");
		case RECEIVER_Z:
			return("Receiver Z");
		default:
			return("UNKNOWN");
		}
	}
	public String getPropertyUnits(int propertyID){
		switch(propertyID){
		case RECEIVER_X:
			return("m");
		case RECEIVER_Y:
			return("m");
		case RECEIVER_Z:
			return("m");
		default:
			return("UNKNOWN");
		}
	}
	
	public Double getPropertyValue(int propertyID){
		switch(propertyID){
		case RECEIVER_X:
			return(position.getX());
		case RECEIVER_Y:
			return(position.getY());
		case RECEIVER_Z:
			return(position.getZ());
		default:
			return(-1.);
		}
	}
	
	
	public String toString(){
		return(getID() + ": " + position.toString());
	}
	
	/**
	 * Orders receivers by Point3D.compareTo on their positions; both items must be GenericReceiver
	 * instances or the cast throws ClassCastException.
	 */
	public Comparator<EMItem> getComparator(int Property){
		return(new Comparator<EMItem>(){
			public int compare(EMItem o1, EMItem o2){
				GenericReceiver r1 = (GenericReceiver) o1;
				GenericReceiver r2 = (GenericReceiver) o2;
				return(r1.position.compareTo(r2.position));
			}
		});
	}


	@Override
	public int compareTo(EMItem other) {
		return(position.compareTo(((GenericReceiver)other).getPosition()));
	}
}
