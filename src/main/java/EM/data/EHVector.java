/*
 * Pairs an electric vector E and a magnetic vector H of complex components, with integer codes 1
 * to 6 selecting one component of either. Merging works in place through FDVector, and getS
 * returns the cross product of E and H as a new vector.
 */
package EM.data;

import DataStructures.Complex;

import java.util.ArrayList;

public class EHVector 
{
	public static final int EX = 1, EY = 2, EZ = 3, HX = 4, HY = 5, HZ = 6;
	
	static public EHVector blank()
	{
		return new EHVector(FDVector.blank(),FDVector.blank());
	}

	public FDVector E = FDVector.blank();
	public FDVector H = FDVector.blank();
	 
	/**
	 * Codes outside 1 to 6 fall back to E.x rather than failing.
	 */
	public Complex getComponent(int component)
	{
		switch(component)
		{
		case EX: return E.x;
		case EY: return E.y;
		case EZ: return E.z;
		case HX: return H.x;
		case HY: return H.y;
		case HZ: return H.z;
		}
		return E.x;
	}
	
	/**
	 * Only the three E components are checked; H components are never listed.
	 */
	public ArrayList<Integer> getValidComponents()
	{
		ArrayList<Integer> validComponents = new ArrayList<Integer>();
   	 	if(!E.x.isBlank()) validComponents.add(EX);
   	 	if(!E.y.isBlank()) validComponents.add(EY);
   	 	if(!E.z.isBlank()) validComponents.add(EZ);
   	 	
   	 	return validComponents;
	}
	
	static public ArrayList<Integer> getAllComponents()
	{
		ArrayList<Integer> validComponents = new ArrayList<Integer>();
   	 	validComponents.add(EX);
   	 	validComponents.add(EY);
   	 	validComponents.add(EZ);
   	 	
   	 	return validComponents;
	}
	
	public EHVector(FDVector E, FDVector H)
	{
		this.E = E;
		this.H = H;
	}

	public void merge(EHVector v)
	{
		E.merge(v.E);
		H.merge(v.H);
	}
	
	public FDVector getS()
	{		
		return E.cross(H);
	}
}
