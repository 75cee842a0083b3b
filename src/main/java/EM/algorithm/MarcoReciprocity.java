package EM.algorithm;

import DataStructures.Complex;
import DataStructures.Orientation2D;
import DataStructures.Point3D;

import EM.data.FDDatatype;
import EM.data.FDVector;
import EM.survey.Survey;
import EM.survey.SurveyConfiguration;
import EM.survey.receiver.GenericReceiver;
import EM.survey.transmitter.ElectricBipoleTransmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Marco run under reciprocity of the electric field: every receiver becomes three unit bipoles
 * along x, y and z, and every transmitter centre a receiver. Ek at a receiver from a transmitter is
 * then the transmitter's bipole vector dotted with E at its centre from the receiver's bipole k.
 * Only E can be had this way, so H stays blank.
 */
public class MarcoReciprocity extends Marco{
	private Marco reciprocal = new Marco();
	/**
	 * The reciprocal survey's bipole IDs along x, y and z for each receiver ID, and its receiver ID
	 * for each transmitter ID.
	 */
	private HashMap<Integer, int[]> bipoles = new HashMap<Integer, int[]>();
	private HashMap<Integer, Integer> centres = new HashMap<Integer, Integer>();

	@Override
	public Algorithm create() {
		return(new MarcoReciprocity());
	}

	@Override
	public void writeInputFile(File directory){
		Survey r = new Survey();
		SurveyConfiguration rc = new SurveyConfiguration();
		Orientation2D[] directions = {new Orientation2D(0, 0), new Orientation2D(Math.PI / 2, 0), new Orientation2D(0, -Math.PI / 2)};
		for(int rid:c.receiverIdentifiers){
			Point3D p = ((GenericReceiver)s.receiverTable.getItem(rid)).getPosition();
			int[] ids = new int[3];
			for(int k = 0; k < 3; k++){
				ids[k] = r.transmitterTable.addItem(new ElectricBipoleTransmitter(p, directions[k], 1));
				rc.transmitterIdentifiers.add(ids[k]);
			}
			bipoles.put(rid, ids);
		}
		for(int tid:c.transmitterIdentifiers){
			Point3D p = ((ElectricBipoleTransmitter)s.transmitterTable.getItem(tid)).getPosition();
			int id = r.receiverTable.addItem(new GenericReceiver(p));
			centres.put(tid, id);
			if(!rc.receiverIdentifiers.contains(id))
				rc.receiverIdentifiers.add(id);
		}
		// The same frequency and earth objects keep their IDs in the reciprocal survey's tables.
		for(int fid:c.frequencyAmplitudePairIdentifiers)
			r.waveformTable.addItem(s.waveformTable.getItem(fid));
		r.earthTable.addItem(s.earthTable.getItem(c.earthModelID));
		rc.frequencyAmplitudePairIdentifiers.addAll(c.frequencyAmplitudePairIdentifiers);
		rc.earthModelID = c.earthModelID;
		reciprocal.setSurvey(r);
		reciprocal.setConfiguration(rc);
		reciprocal.writeInputFile(directory);
	}

	@Override
	public void importData(ArrayList<File> outputFiles) {
		reciprocal.importData(outputFiles);
		try{
			for(int tid:c.transmitterIdentifiers){
				ArrayList<Point3D> ends = ((ElectricBipoleTransmitter)s.transmitterTable.getItem(tid)).getTransmitterEnds();
				double[] bipole = {ends.get(1).getX() - ends.get(0).getX(), ends.get(1).getY() - ends.get(0).getY(), ends.get(1).getZ() - ends.get(0).getZ()};
				for(int fid:c.frequencyAmplitudePairIdentifiers){
					for(int rid:c.receiverIdentifiers){
						Complex[] e = new Complex[3];
						for(int k = 0; k < 3; k++){
							FDDatatype d = reciprocal.s.dataTable.getDatatype(centres.get(tid), bipoles.get(rid)[k], fid, c.earthModelID);
							FDVector v = d.field.primary.E;
							e[k] = new Complex(bipole[0] * v.x.getReal() + bipole[1] * v.y.getReal() + bipole[2] * v.z.getReal(),
									bipole[0] * v.x.getImag() + bipole[1] * v.y.getImag() + bipole[2] * v.z.getImag());
						}
						FDDatatype d = new FDDatatype(rid, tid, fid, c.earthModelID);
						d.field.primary.E = new FDVector(e[0], e[1], e[2]);
						s.dataTable.addItem(d);
					}
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public String getName() {
		return("Marco (AMIRA) E reciprocity");
	}

	@Override
	public int getType() {
		return(Algorithm.MARCO_RECIPROCAL);
	}
}
