package EM.format.vtk;

import DataStructures.Point3D;
import DataStructures.Scalar3D;

import EM.survey.receiver.GenericReceiver;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

/**
 * Writes data as legacy ASCII VTK files.
 */
public class VTKData {

	/**
	 * A regular grid of cells from (xStart, yStart, zStart) with spacing dx, dy, dz, data[x][y][z]
	 * holding each cell's value: STRUCTURED_POINTS with one value a cell, x fastest, written as the
	 * scalar x part of each value, or as vectors when asVectors is true.
	 */
	public static void exportData(File f, double xStart, double yStart, double zStart, double dx, double dy, double dz, ArrayList<ArrayList<ArrayList<Scalar3D>>> data, String name, boolean asVectors){
		int nx = data.size(), ny = data.get(0).size(), nz = data.get(0).get(0).size();
		StringBuilder out = header(name, "STRUCTURED_POINTS");
		out.append("DIMENSIONS " + (nx + 1) + " " + (ny + 1) + " " + (nz + 1) + "\n");
		out.append("ORIGIN " + xStart + " " + yStart + " " + zStart + "\n");
		out.append("SPACING " + dx + " " + dy + " " + dz + "\n");
		out.append("CELL_DATA " + (nx * ny * nz) + "\n");
		out.append(asVectors ? "VECTORS " + arrayName(name) + " double\n" : "SCALARS " + arrayName(name) + " double 1\nLOOKUP_TABLE default\n");
		for (int k = 0; k < nz; k++){
			for (int j = 0; j < ny; j++){
				for (int i = 0; i < nx; i++){
					Scalar3D v = data.get(i).get(j).get(k);
					out.append(asVectors ? v.getX() + " " + v.getY() + " " + v.getZ() : "" + v.getX()).append("\n");
				}
			}
		}
		write(f, out);
	}

	public static void exportData(File f, ArrayList<ArrayList<ArrayList<GenericReceiver>>> receivers, double dx, double dy, double dz, ArrayList<ArrayList<ArrayList<Scalar3D>>> data, String name){
		exportData(f, receivers, dx, dy, dz, data, null, name);
	}

	/**
	 * Vectors at receivers nested [z][y][x], x fastest, with properties (if not null) as one scalar
	 * a receiver in the same order: a STRUCTURED_GRID of the receiver positions, so the spacings
	 * (NaN along an axis of one receiver) are not needed.
	 */
	public static void exportData(File f, ArrayList<ArrayList<ArrayList<GenericReceiver>>> receivers, double dx, double dy, double dz, ArrayList<ArrayList<ArrayList<Scalar3D>>> data, ArrayList<Double> properties, String name){
		int nz = receivers.size(), ny = receivers.get(0).size(), nx = receivers.get(0).get(0).size();
		StringBuilder out = header(name, "STRUCTURED_GRID");
		out.append("DIMENSIONS " + nx + " " + ny + " " + nz + "\n");
		out.append("POINTS " + (nx * ny * nz) + " double\n");
		for (ArrayList<ArrayList<GenericReceiver>> slice: receivers){
			for (ArrayList<GenericReceiver> profile: slice){
				for (GenericReceiver r: profile){
					Point3D p = r.getPosition();
					out.append(p.getX() + " " + p.getY() + " " + p.getZ() + "\n");
				}
			}
		}
		out.append("POINT_DATA " + (nx * ny * nz) + "\n");
		out.append("VECTORS " + arrayName(name) + " double\n");
		for (ArrayList<ArrayList<Scalar3D>> slice: data){
			for (ArrayList<Scalar3D> profile: slice){
				for (Scalar3D v: profile){
					out.append(v.getX() + " " + v.getY() + " " + v.getZ() + "\n");
				}
			}
		}
		if (properties != null){
			out.append("SCALARS " + arrayName(name) + "_Amplitude double 1\nLOOKUP_TABLE default\n");
			for (double p: properties){
				out.append(p + "\n");
			}
		}
		write(f, out);
	}

	private static StringBuilder header(String title, String dataset){
		return(new StringBuilder("# vtk DataFile Version 3.0\n" + title + "\nASCII\nDATASET " + dataset + "\n"));
	}

	/**
	 * VTK array names hold no spaces.
	 */
	private static String arrayName(String name){
		return(name.replace(' ', '_'));
	}

	private static void write(File f, StringBuilder content){
		try{
			BufferedWriter out = new BufferedWriter(new FileWriter(f));
			out.write(content.toString());
			out.close();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
