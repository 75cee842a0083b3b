/*
 * Wraps one primary EHVector, and merging delegates to it in place.
 */
package EM.data;

public class FDField 
{
	static public FDField blank()
	{
		return new FDField(EHVector.blank());
	}

	public EHVector primary = EHVector.blank();
	
	public FDField(EHVector primary)
	{
		this.primary = primary;
	}
	
	public void merge(FDField field)
	{
		primary.merge(field.primary);
	}

}
