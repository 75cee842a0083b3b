/*
 * Holds receivers in a Table and regroups them into a nested x, y, z list by filtering on the
 * receiver coordinate properties. A main method times how long the table takes to fill and to look
 * items up by ID as the table grows.
 */
package EM.survey.receiver;

import DataStructures.Point3D;

import EM.EMItem;
import EM.Table;

import java.util.ArrayList;
import java.util.Set;

public class ReceiverTable extends Table{
	
	public static void main(String[] args){
		/*
		 * Benchmark ReceiverTable
		 */
		ArrayList<Integer> t = new ArrayList<Integer>();
		ArrayList<Double> i = new ArrayList<Double>();
		ArrayList<Double> r = new ArrayList<Double>();
		
		// Sizes grow by a factor of four: 2, 8, 32 and so on up to 524288, since the next step,
		// 2097152, exceeds 1E6.
		for(int x = 2; x <= 1E6; x*=4){
			long startInput = System.nanoTime();
			ReceiverTable recTab = new ReceiverTable();
			for(double y = 0; y < x; y++){
				GenericReceiver rec = new GenericReceiver(new Point3D(y,0,0));
				recTab.addItem(rec);
			}
			long endInput = System.nanoTime();
			// Nanosecond differences divided by 1E6 give milliseconds.
			double inputTime = (endInput-startInput)/1E6;
			
			long start = System.nanoTime();
			for(int y = 1; y <= x; y++){
				GenericReceiver rec = (GenericReceiver) recTab.getItem(y);
			}
			long end = System.nanoTime();
			double recallTime = (end-start)/1E6;
			
			t.add(x);
			i.add(inputTime);
			r.add(recallTime);
		}
		
		// Prints three lines such as "t = [2 8 ];", listing sizes, fill times and lookup times in
		// matching order.
		String s = "t = [";
		 String id = "i = [";
		 String rec = "r = [";
		 

		 for(Integer f : t){
		 s += f+" ";
		 }
		 for(Double f : i){
		 id += f+" ";
		 }
		 for(Double f : r){
		 rec += f+" ";
		 }
		 s+="];";
		 id+="];";
		 rec+="];";
		 System.out.println(s); System.out.println(id);
		 System.out.println(rec);
	}
	
	public boolean isStructured(){return(false);}
	
	public double[] getReceiverSpacing(){
		return(null);
	}
	/**
	 * Returns one slice per distinct x, each holding one profile per distinct y even when that
	 * profile is empty; a profile keeps the first receiver found at each z, in the iteration order
	 * of the value sets. For receivers at (0,0,0), (0,1,0) and (1,0,0), slice x=0 gets [(0,0,0)]
	 * and [(0,1,0)], and slice x=1 gets [(1,0,0)] and []. Every matched item must be a
	 * GenericReceiver, or the cast below throws ClassCastException.
	 */
	public ArrayList<ArrayList<ArrayList<Receiver>>> getSortedReceivers(){
		Set<Double> xPos = getPropertyValues(GenericReceiver.RECEIVER_X);
		Set<Double> yPos = getPropertyValues(GenericReceiver.RECEIVER_Y);
		Set<Double> zPos = getPropertyValues(GenericReceiver.RECEIVER_Z);
		
		ArrayList<ArrayList<ArrayList<Receiver>>> sortedReceivers = new ArrayList<ArrayList<ArrayList<Receiver>>>();
		
		System.out.println(xPos.size() + " " + yPos.size() + " " + zPos.size());
		for(Double x : xPos){ // For each x position
			ArrayList<ArrayList<Receiver>> receiverSlice = new ArrayList<ArrayList<Receiver>>(); // x, y,z structure
			
			ArrayList<EMItem> recX = getPropertyItems(GenericReceiver.RECEIVER_X, x); // Get receiver items at this x position
			System.out.println(recX.size());
			for(Double y : yPos){
				ArrayList<Receiver> receiverProfile = new ArrayList<Receiver>(); // Receivers along a y line
				ArrayList<EMItem> recY = getPropertyItemsFromItemSubset(GenericReceiver.RECEIVER_Y, y, recX);
				
				for(Double z : zPos){
					ArrayList<EMItem> recZ = getPropertyItemsFromItemSubset(GenericReceiver.RECEIVER_Z, z, recY);
					if(!recZ.isEmpty()){ //Skip non-existent receivers 
						receiverProfile.add((GenericReceiver)recZ.get(0)); // Grab the first item as the receiver
					}
				}
				receiverSlice.add(receiverProfile);
			}
			sortedReceivers.add(receiverSlice);
		}
		return(sortedReceivers);
	}

}
