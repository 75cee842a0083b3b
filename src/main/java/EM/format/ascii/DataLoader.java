/*
 * Builds a Survey from a text file in which each line carries 23 numbers in order: iteration,
 * layer thickness, transmitter x, y, z, inclination and declination, receiver x, y, z, frequency,
 * then real and imaginary parts of Ex, Ey, Ez, Hx, Hy, Hz. Each line yields a transmitter,
 * receiver and waveform entry plus a datum linking them by their returned IDs. Iteration and layer
 * thickness are read but not used.
 */
package EM.format.ascii;

import DataStructures.Complex;
import DataStructures.Orientation2D;
import DataStructures.Point3D;

import EM.data.EHVector;
import EM.data.FDDatatype;
import EM.data.FDField;
import EM.data.FDVector;
import EM.survey.Survey;
import EM.survey.receiver.GenericReceiver;
import EM.survey.transmitter.ElectricBipoleTransmitter;
import EM.survey.waveform.FrequencyAmplitudePair;

import Text.Text_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

public class DataLoader {

	/**
	 * The H multiplier scales real and imaginary parts alike, e.g. 2 turns Hx 1+3i into 2+6i, and
	 * the optional phase flip is applied after scaling. A line that throws is skipped without
	 * notice, and a failure opening the file returns an empty survey.
	 */
	public static Survey loadSurvey(File f, double hFieldAmplitudeMultiplier, boolean hFieldPhaseflip){
		Survey s = new Survey();
		int lineN=0;
		try{
			BufferedReader in = new BufferedReader(new FileReader(f));
			String line = "";
			while((line = in.readLine())!=null){
				try{
					// The count is printed before it is raised, so the first line reports 0 and
					// the 1001st reports 1000.
					if(lineN%1000==0)System.out.println("Importing Line "+lineN);
					lineN++;
					int i=0;
					// A line with fewer than 23 values throws on get and is skipped, and values
					// past the 23rd are ignored.
					ArrayList<Double> split = Text_2.split (line);
					double iteration = split.get(i++);
					double layerThickness = split.get(i++);
					double tX = split.get(i++);
					double tY = split.get(i++);
					double tZ = split.get(i++);
					double tInc = split.get(i++);
					double tDec = split.get(i++);
					double rX = split.get(i++);
					double rY = split.get(i++);
					double rZ = split.get(i++);
					double freq = split.get(i++);
					double ExRe = split.get(i++);
					double ExIm = split.get(i++);
					double EyRe = split.get(i++);
					double EyIm = split.get(i++);
					double EzRe = split.get(i++);
					double EzIm = split.get(i++);		
					double HxRe = split.get(i++)*hFieldAmplitudeMultiplier;
					double HxIm = split.get(i++)*hFieldAmplitudeMultiplier;
					double HyRe = split.get(i++)*hFieldAmplitudeMultiplier;
					double HyIm = split.get(i++)*hFieldAmplitudeMultiplier;
					double HzRe = split.get(i++)*hFieldAmplitudeMultiplier;
					double HzIm = split.get(i++)*hFieldAmplitudeMultiplier;
					
					// Inclination goes to Orientation2D before declination, and transmitter
					// current and wave amplitude are both set to 1.
					ElectricBipoleTransmitter t = new ElectricBipoleTransmitter (new Point3D(tX,tY,tZ),new Orientation2D(tInc,tDec),1d);
					GenericReceiver r = new GenericReceiver (new Point3D(rX,rY,rZ));
					FrequencyAmplitudePair fap = new FrequencyAmplitudePair(freq,1d);
					int transID = s.transmitterTable.addItem(t);
					int recID = s.receiverTable.addItem(r);
					int waveID = s.waveformTable.addItem(fap);
					// The earth ID -1 marks the datum as having no earth model.
					FDDatatype d = new FDDatatype(recID,transID,waveID,-1);
					FDVector E = new FDVector(new Complex(ExRe,ExIm),new Complex(EyRe,EyIm),new Complex(EzRe,EzIm));
					FDVector H = new FDVector(new Complex(HxRe,HxIm),new Complex(HyRe,HyIm),new Complex(HzRe,HzIm));
					
					if(hFieldPhaseflip)H.reversePhase();
					
					d.field = new FDField(new EHVector(E,H));
					s.dataTable.addItem(d);
				}catch(Exception e){}
			}
		}catch(Exception e){}
		return s;
	}
}
