/*
 * Transmitters are EM items that report a position and translate to another.
 */
package EM.survey.transmitter;

import DataStructures.Point3D;

import EM.EMItem;

public interface Transmitter extends EMItem{
	public Point3D getPosition();
	
	public Transmitter translate(Point3D position);
	

}
