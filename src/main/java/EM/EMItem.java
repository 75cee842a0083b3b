/*
 * Contract for items a Table can store: an ID the table may assign, plus numbered properties with
 * values, names, units and comparators.
 */
package EM;

import java.util.ArrayList;
import java.util.Comparator;

public interface EMItem extends Comparable<EMItem>{
	public int getID();
	public void setID(int i);
	public ArrayList<Integer> getEMpropertyList();
	public String getPropertyName(int propertyID);
	public String getPropertyUnits(int propertyID);
	public Double getPropertyValue(int propertyID);
	public Comparator<EMItem> getComparator(int propertyID);
	
}
