package EM.format.csem;

import DataStructures.Complex;
import DataStructures.Orientation2D;
import DataStructures.Point3D;

import EM.EMItem;
import EM.data.EHVector;
import EM.data.FDDatatype;
import EM.data.FDField;
import EM.data.FDVector;
import EM.format.ascii.DataLoader;
import EM.survey.Survey;
import EM.survey.receiver.GenericReceiver;
import EM.survey.transmitter.ElectricBipoleTransmitter;
import EM.survey.waveform.FrequencyAmplitudePair;

import java.io.File;

/**
 * Loads a CSEM survey data file. Its rows are the ones DataLoader reads: iteration, layer
 * thickness, transmitter x, y, z, inclination, declination, receiver x, y, z, frequency, then the
 * real and imaginary parts of Ex, Ey, Ez, Hx, Hy and Hz.
 */
public class EMGS {

	/**
	 * Fills s with the file's receivers, transmitters, frequencies and data (earth ID -1). With
	 * project2D every position is put on the survey line through the first and last receiver: x
	 * becomes the distance along the line, measured so that a line along x keeps its x, and y
	 * becomes 0; the horizontal field components and the transmitter azimuth are turned to along
	 * and across the line.
	 */
	public static void loadData(String path, Survey s, boolean project2D){
		try{
			Survey file = DataLoader.loadSurvey(new File(path), 1, false);
			int n = file.receiverTable.getNumberOfItems();
			double angle = 0;
			if(project2D && n > 1){
				// Receiver IDs count up from 1 in the order the file first names them.
				Point3D first = ((GenericReceiver)file.receiverTable.getItem(1)).getPosition();
				Point3D last = ((GenericReceiver)file.receiverTable.getItem(n)).getPosition();
				angle = Math.atan2(last.getY() - first.getY(), last.getX() - first.getX());
				// A line running west is measured eastward.
				if(Math.cos(angle) < 0)
					angle += Math.PI;
			}
			double cos = Math.cos(angle), sin = Math.sin(angle);
			for(EMItem i:file.dataTable.getAllItems()){
				FDDatatype d = (FDDatatype)i;
				GenericReceiver r = (GenericReceiver)file.receiverTable.getItem(d.recID);
				ElectricBipoleTransmitter t = (ElectricBipoleTransmitter)file.transmitterTable.getItem(d.transID);
				FrequencyAmplitudePair f = (FrequencyAmplitudePair)file.waveformTable.getItem(d.freqAmpID);
				Orientation2D o = t.getOrientation();
				int recID = s.receiverTable.addItem(new GenericReceiver(project(r.getPosition(), project2D, cos, sin)));
				int transID = s.transmitterTable.addItem(new ElectricBipoleTransmitter(project(t.getPosition(), project2D, cos, sin), new Orientation2D(o.inclination - angle, o.declination), t.getLength()));
				int waveID = s.waveformTable.addItem(new FrequencyAmplitudePair(f.getFrequency(), f.getAmplitude()));
				FDDatatype projected = new FDDatatype(recID, transID, waveID, -1);
				projected.field = new FDField(new EHVector(turn(d.field.primary.E, cos, sin), turn(d.field.primary.H, cos, sin)));
				s.dataTable.addItem(projected);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	private static Point3D project(Point3D p, boolean project2D, double cos, double sin){
		return(project2D ? new Point3D(p.getX() * cos + p.getY() * sin, 0, p.getZ()) : p);
	}

	/**
	 * The vector with x along and y across the line at angle (cos, sin).
	 */
	private static FDVector turn(FDVector v, double cos, double sin){
		return(new FDVector(new Complex(v.x.getReal() * cos + v.y.getReal() * sin, v.x.getImag() * cos + v.y.getImag() * sin),
				new Complex(v.y.getReal() * cos - v.x.getReal() * sin, v.y.getImag() * cos - v.x.getImag() * sin), v.z));
	}
}
