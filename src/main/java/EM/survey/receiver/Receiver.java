package EM.survey.receiver;

import DataStructures.Point3D;

import EM.EMItem;

/**
 * Any EMItem with a position that can be copied elsewhere.
 */
public interface Receiver extends EMItem{
	public Point3D getPosition();
	
	public Receiver translate(Point3D position); // Return a receiver at the new position
}
