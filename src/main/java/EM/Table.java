/*
 * Stores EMItems without duplicates and indexes them by property value for lookup. addItem buckets
 * each item by its hashCode in objectTable, gives it an ID if it has none, maps that ID back to
 * the hash in indexing, and records every property value in properties. getItem follows indexing
 * to the bucket and scans it for the ID. The property queries read the value index and resolve
 * each ID through getItem, so all three maps must be kept in step. A missing property or value
 * makes those queries return an empty list.
 */
package EM;

import DataStructures.Point3D;
import DataStructures.SortedIntegerLinkedList;

import EM.survey.receiver.GenericReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class Table {
	/**
	 * Counter for assigned IDs. nextID pre-increments it, so the first ID is 1, and removeAll does
	 * not reset it.
	 */
	private	int		currentID					=	0;
	private EMItem  datatype;
	
	/**
	 * Hash code to every stored item with that hash; a list holds items whose hashes collide but
	 * which are not equal.
	 */
	public	HashMap<Integer, ArrayList<EMItem>> objectTable			=	new HashMap<Integer,ArrayList<EMItem>>();
	/**
	 * Item ID to the hash code of its bucket in objectTable.
	 */
	public  HashMap<Integer, Integer>			indexing			=   new HashMap<Integer, Integer>(); 
	/**
	 * Property ID to a map from exact property value to the IDs of the items that have it.
	 */
	public	HashMap<Integer, HashMap<Double, SortedIntegerLinkedList>>	properties		=	new HashMap<Integer, HashMap<Double, SortedIntegerLinkedList>>();
	public Table(){
	
	}
	
	/**
	 * Returns the ID of the stored item. If an equal item is already present, it returns that
	 * item's ID and does not add or index the new one.
	 */
	public int addItem(EMItem i){
		int hashcode = i.hashCode(); 
		ArrayList<EMItem> list = objectTable.get(hashcode);
		if (list == null){
			list = new ArrayList<EMItem>();
			// -1 marks an item that has no ID yet. An item that arrives with another ID keeps it,
			// and the counter is not checked against it.
			if (i.getID() == -1){
				i.setID(nextID());
			}
			list.add(i);
			objectTable.put(hashcode, list);
			indexing.put(i.getID(), hashcode);
			for (int pID: i.getEMpropertyList()){
				double d = i.getPropertyValue(pID);
				addProperty(pID, d, i.getID());
			}
			return i.getID();
		}else{
			// Only a warning: a bucket over 100 items makes each add and lookup scan a long list.
			if (list.size() > 100){
				System.err.println("HASHMAP LIST GETTING BIG! " + list.size() + " " + i.getClass());
			}
			//HashMap collision
			for (EMItem i2: list){
				// Equality, not identity, detects duplicates, so two distinct objects that compare
				// equal share one entry.
				if (i2.equals(i)){
					//object exists
					return i2.getID();
				}
			}
			//no equal items
			if (i.getID() == -1){
				i.setID(nextID());
			}
			list.add(i);
			indexing.put(i.getID(), i.hashCode());
			for (int pID: i.getEMpropertyList()){
				double d = i.getPropertyValue(pID);
				addProperty(pID, d, i.getID());
			}
			return i.getID();
		}	
	}
	
	public EMItem getItem(Integer ID){
		try{
			// indexing holds the hash as an Integer, whose hashCode is its own value. An unknown
			// ID gives null here, and the resulting exception is caught, so the method returns
			// null.
			int hashcode = indexing.get(ID).hashCode();
			ArrayList<EMItem> list = objectTable.get(hashcode);
			if (list == null){
				return null;
			}else{
				//hashmap collision
				for (EMItem e: list){
					// ID is unboxed for the comparison, so this compares numeric values, not
					// Integer references.
					if (e.getID() == ID){
						return e;
					}
				}
				return null;
			}
		}catch (Exception e){
			return null;
		}
	}
	
	/**
	 * Records that item ID has the given value for property. It creates the inner map and the ID
	 * list on first use of a property or value.
	 */
	public void addProperty(Integer property, Double value, Integer ID){
		HashMap<Double, SortedIntegerLinkedList> propertyMap = properties.get(property);
		if (propertyMap != null){
			SortedIntegerLinkedList identifiers = propertyMap.get(value);
			if (identifiers != null){
				int index = identifiers.findIndex(ID);
				// The list operations decide whether ID is added and where; ID is added only when
				// the list does not already contain it or findIndex returns a negative index.
				if (index >= 0){
					if (!identifiers.containsInteger(ID)){
						identifiers.add(ID);
					}
				}else{
					identifiers.add(ID, 0);
				}
				
			}else{
				identifiers = new SortedIntegerLinkedList();
				identifiers.add(ID);
				propertyMap.put(value, identifiers);
			}
		}else{
			propertyMap = new HashMap<Double, SortedIntegerLinkedList>();
			SortedIntegerLinkedList list = new SortedIntegerLinkedList();
			list.add(ID);
			propertyMap.put(value, list);
			properties.put(property, propertyMap);
		}	
	}
	
	/**
	 * Replaces the maps but leaves currentID and datatype alone, so IDs keep rising after a clear.
	 */
	public void removeAll(){
		objectTable = new HashMap<Integer,ArrayList<EMItem>>();
		indexing = new HashMap<Integer, Integer>(); 
		properties = new HashMap<Integer, HashMap<Double,SortedIntegerLinkedList>>();
		
	}
	
	public int getNumberOfItems(){
		int n = 0;
		for (ArrayList<EMItem> list: objectTable.values()){
			n+= list.size();
		}
		return n;
	}
	
	public boolean contains(EMItem i){
		int hashcode = i.hashCode(); 
		ArrayList<EMItem> list = objectTable.get(hashcode);
		if (list == null){
			return false;
		}else{
			for (EMItem item: list){
				if (item.equals(i)){
					return true; 
				}
			}
		}
		return false; 
	}
	
	public void setDatatype(EMItem datatype){
		this.datatype = datatype; 
	}
	
	public EMItem getDatatype(){
		return datatype; 
	}
	
	
	
	public Set<Double> getPropertyValues(int propertyID){
		// No guard here: a property that was never added makes get return null, and keySet then
		// throws.
		return properties.get(propertyID).keySet();
	}
	
	public ArrayList<EMItem> getPropertyItems(int propertyID, double propertyValue){
		ArrayList<EMItem> items = new ArrayList<EMItem>();
		try{
			HashMap<Double, SortedIntegerLinkedList> propertyMap = properties.get(propertyID);
			// Double keys match only on exact equality, so 0.1 + 0.2 will not find an item stored
			// with 0.3.
			SortedIntegerLinkedList identifiers = propertyMap.get(propertyValue);
			for (int id: identifiers){
				items.add(getItem(id));
			}
			return items;
		}catch (Exception e){
			
		}
		
		return items; 
	}
	
	public ArrayList<EMItem> getPropertyItemsFromIdentifierSubset(int propertyID, double propertyValue, ArrayList<Integer> subset){
		ArrayList<EMItem> items = new ArrayList<EMItem>();
		try{
			HashMap<Double, SortedIntegerLinkedList> propertyMap = properties.get(propertyID);
			SortedIntegerLinkedList identifiers = propertyMap.get(propertyValue);
			for (int id: identifiers){
				// subset.contains is a linear scan, so the cost grows with the identifier count
				// times the subset size.
				if (subset.contains(id)){
					items.add(getItem(id));
				}
			}
			return items;
		}catch (Exception e){
			
		}
		
		return items; 
	}
	
	
	public ArrayList<EMItem> getPropertyItemsFromItemSubset(int propertyID, double propertyValue, ArrayList<EMItem> subset){
		ArrayList<EMItem> items = new ArrayList<EMItem>();
		try{
			HashMap<Double, SortedIntegerLinkedList> propertyMap = properties.get(propertyID);
			SortedIntegerLinkedList identifiers = propertyMap.get(propertyValue);
			// The result follows the order of the indexed ID list, not the subset's order. An ID
			// that appears twice in the subset is added twice.
			for (int id: identifiers){
				for (EMItem item: subset){
					if (item.getID() == id){
						items.add(getItem(id));
					}
				}
			}
			return items;
		}catch (Exception e){
			
		}
		
		return items; 
	}
	
	public ArrayList<Integer> getVaryingProperties(){
		ArrayList<Integer> varyingProperties = new ArrayList<Integer>(); 
		for (Integer propertyIndex: properties.keySet()){
			// A property counts as varying once its items carry more than one distinct value.
			if (properties.get(propertyIndex).keySet().size() > 1){
				varyingProperties.add(propertyIndex);
			}
		}
		
		return varyingProperties; 
	}
	
	public ArrayList<EMItem> getAllItems(){
		ArrayList<EMItem> allItems = new ArrayList<EMItem>(); 
		for (ArrayList<EMItem> list: objectTable.values()){
			allItems.addAll(list);
		}
		
		return allItems; 
	}
	
	public ArrayList<Integer> getAllIdentifiers(){
		ArrayList<Integer> allItems = new ArrayList<Integer>(); 
		for (Integer ID: indexing.keySet()){
			allItems.add(ID);
		}
		
		return allItems; 
	}
	
	
	private int nextID(){
		return ++currentID;
	}
	
	/**
	 * Timing run: adds receivers at random positions in batches of growing size and times the adds
	 * and the lookups by ID.
	 */
	public static void main (String [] args){
		Table t = new Table();
		
		int [] sizes = new int []{1,10,100,1000,10000,100000,250000};
		for (int size: sizes){
			long startAdd = System.nanoTime();
			for (int i = 0; i < size; i++){
				GenericReceiver r = new GenericReceiver(new Point3D(Math.random() * 100000, 0, 0)); 
				t.addItem(r);
			}
			long endAdd = System.nanoTime();
			
			long startRetreive = System.nanoTime();
			for (int i = 0; i < size; i++){
				// IDs start at 1, so ID 0 returns null, and lookups of IDs above the total added
				// so far also return null.
				t.getItem(i);
			}
			long endRetreive = System.nanoTime();
			// Prints the size, then the retrieval seconds, then the add seconds; nanoTime
			// differences are divided by 1e9.
			System.out.println(size+"" + "\t"+ ((double) (endRetreive - startRetreive))/(1000000000d) + "" + "\t"+((double) (endAdd - startAdd))/(1000000000d)) ;
		}
	}
}
