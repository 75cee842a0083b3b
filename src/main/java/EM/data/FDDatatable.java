/*
 * Looks up a stored FDDatatype by its four IDs: the hash code selects a bucket of objectTable, and
 * that bucket is then scanned item by item.
 */
package EM.data;

import EM.EMItem;
import EM.Table;

import java.util.ArrayList;
import java.util.Iterator;

public class FDDatatable extends Table
{
	public FDDatatype getDatatype(int recID, int transID, int freqID, int earthID)
	{
		int hashcode = FDDatatype.getHashcode(recID, transID, freqID, earthID);
		// Different ID sets can share a hash, e.g. (5,0,0) and (0,3,0) both give 15, so every
		// field is compared below.
		ArrayList<EMItem> items = objectTable.get(hashcode);
		if(items == null) return null;
		Iterator<EMItem> iterator = items.iterator();	
		while(iterator.hasNext())
		{
			EMItem i = iterator.next();
			FDDatatype d = (FDDatatype) i;
			// an earthID of -1 on the stored item matches any earth model
			if(d.recID == recID && d.transID == transID && d.freqAmpID == freqID && (d.earthID == -1 || d.earthID == earthID))
			{
				return d;
			}
		}
		return null;
	}
}
