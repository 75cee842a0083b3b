/*
 * Filters a Table by a chain of exact property-value criteria. The first criterion selects from
 * the whole table, and each later one keeps only the matching items of the previous result.
 */
package EM;

import java.util.ArrayList;

public class SortFunction {
	private ArrayList<Integer> properties = new ArrayList<Integer>();
	private ArrayList<Double> propertyValues = new ArrayList<Double>(); 
	
	public void addSortParameter(int property, double value){
		properties.add(property);
		propertyValues.add(value);
	}
	
	public ArrayList<EMItem> getItemsFromTable(Table t){
		ArrayList<EMItem> currentSubset = new ArrayList<EMItem>();
		// With no criteria the loop never runs and an empty list is returned; criteria (3, 1.0)
		// then (5, 2.0) keep items whose property 3 is 1.0 and property 5 is 2.0.
		for (int i = 0; i < properties.size(); i++){
			int property = properties.get(i); 
			double value = propertyValues.get(i); 
			if (i == 0){
				currentSubset = t.getPropertyItems(property, value); 
			}else{
				currentSubset = t.getPropertyItemsFromItemSubset(property, value, currentSubset); 
			}
		}
		return currentSubset; 
	}
	
}
