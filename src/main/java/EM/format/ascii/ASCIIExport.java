/*
 * Writes survey data as tab-separated text rows, one per datum, first for the target survey and
 * then for the background survey. Each datum's IDs are resolved against the survey's own earth,
 * waveform, transmitter and receiver tables to fill in geometry, frequency and first-layer
 * thickness beside the primary E and H fields. Every row starts with the iteration number passed
 * in, so repeated calls in append mode build up one file across iterations.
 */
package EM.format.ascii;

import EM.EMItem;
import EM.data.FDDatatype;
import EM.earth.EarthModel;
import EM.survey.Survey;
import EM.survey.receiver.Receiver;
import EM.survey.transmitter.ElectricBipoleTransmitter;
import EM.survey.waveform.FrequencyAmplitudePair;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class ASCIIExport {

	public ASCIIExport() {
	}
	/**
	 * Target rows are always written before background rows. A failure among the background rows
	 * drops only the rest of them and the file is still closed, while any other failure goes to
	 * the outer catch and skips everything after it.
	 */
	public static void exportFile(File file, boolean append, Survey target, Survey background, int currentIteration){
		try{
		// With append true rows are added after the existing content; with false the file is
		// truncated first.
		BufferedWriter out = new BufferedWriter(new FileWriter(file,append));
		//Target
		for(EMItem i:target.dataTable.getAllItems()){
			// Every data item is cast to FDDatatype, and the table entries below to their concrete
			// types, so an item of another kind throws a ClassCastException and ends this target
			// loop.
			FDDatatype d = (FDDatatype)i;
			EarthModel e = (EarthModel)target.earthTable.getItem(d.earthID);
			FrequencyAmplitudePair f = (FrequencyAmplitudePair)target.waveformTable.getItem(d.freqAmpID);
			ElectricBipoleTransmitter t = (ElectricBipoleTransmitter)target.transmitterTable.getItem(d.transID);
			Receiver r = (Receiver)target.receiverTable.getItem(d.recID);
			// Columns are iteration, first-layer thickness (0 for loaded data, which have no earth
			// model), label, transmitter x, y, z,
			// declination, inclination, receiver x, y, z, frequency, then real and imaginary parts
			// of primary Ex, Ey, Ez, Hx, Hy, Hz. Every line ends with a trailing tab.
			String s = currentIteration+"	"+(e == null ? 0 : e.getLayering().get(0).getThickness())+"	"+"Target"+"	"+
			t.getPosition().getX()+"	"+t.getPosition().getY()+ "	"+
			t.getPosition().getZ()+"	"+t.getOrientation().getDeclinationInDegrees() + "	"+t.getOrientation().getInclinationInDegrees()+"	"+
			r.getPosition().getX()+"	"+r.getPosition().getY() + "	"+
			r.getPosition().getZ()+"	"+
			f.getFrequency()+"	"+
			d.field.primary.E.x.getReal() + "	"+d.field.primary.E.x.getImag()+"	"+
			d.field.primary.E.y.getReal() + "	"+d.field.primary.E.y.getImag()+"	"+
			d.field.primary.E.z.getReal() + "	"+d.field.primary.E.z.getImag()+"	"+
			d.field.primary.H.x.getReal() + "	"+d.field.primary.H.x.getImag()+"	"+
			d.field.primary.H.y.getReal() + "	"+d.field.primary.H.y.getImag()+"	"+
			d.field.primary.H.z.getReal() + "	"+d.field.primary.H.z.getImag()+"	";
			out.write(s+"\n");
		}		
		
		//background
		try{
		for(EMItem i:background.dataTable.getAllItems()){
			FDDatatype d = (FDDatatype)i;
			// Background IDs are looked up in the background's own tables.
			EarthModel e = (EarthModel)background.earthTable.getItem(d.earthID);
			FrequencyAmplitudePair f = (FrequencyAmplitudePair)background.waveformTable.getItem(d.freqAmpID);
			ElectricBipoleTransmitter t = (ElectricBipoleTransmitter)background.transmitterTable.getItem(d.transID);
			Receiver r = (Receiver)background.receiverTable.getItem(d.recID);
			// Background rows hold only the x and z coordinates of transmitter and receiver, so
			// they have 22 columns where target rows have 24.
			String s = currentIteration+"	"+(e == null ? 0 : e.getLayering().get(0).getThickness())+"	"+"Background"+"	"+
			t.getPosition().getX()+"	"+
			t.getPosition().getZ()+"	"+t.getOrientation().getDeclinationInDegrees() + "	"+t.getOrientation().getInclinationInDegrees()+"	"+
			r.getPosition().getX()+"	" + 
			r.getPosition().getZ()+"	"+
			f.getFrequency()+"	"+
			d.field.primary.E.x.getReal() + "	"+d.field.primary.E.x.getImag()+"	"+
			d.field.primary.E.y.getReal() + "	"+d.field.primary.E.y.getImag()+"	"+
			d.field.primary.E.z.getReal() + "	"+d.field.primary.E.z.getImag()+"	"+
			d.field.primary.H.x.getReal() + "	"+d.field.primary.H.x.getImag()+"	"+
			d.field.primary.H.y.getReal() + "	"+d.field.primary.H.y.getImag()+"	"+
			d.field.primary.H.z.getReal() + "	"+d.field.primary.H.z.getImag()+"	";
			out.write(s+"\n");
		}
}catch(Exception e){e.printStackTrace();}
	
		// Closing flushes the buffered rows to disk.
		out.close();
		}catch(Exception e){e.printStackTrace();}
	}

}
