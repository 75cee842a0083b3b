package EM.earth;

import EM.Table;

/**
 * Table of EarthModel items.
 */
public class EarthTable extends Table{

	public EarthTable(){
		
	}
}
