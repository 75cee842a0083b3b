package EM.format;

import static org.junit.Assert.*;

import DataStructures.Point3D;

import EM.EMItem;
import EM.data.FDDatatype;
import EM.format.csem.EMGS;
import EM.survey.Survey;
import EM.survey.receiver.GenericReceiver;
import EM.survey.transmitter.ElectricBipoleTransmitter;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class EMGSTest {

	@Test
	public void project2DPutsTheSurveyOnItsLine() throws Exception{
		File f = File.createTempFile("emgs", ".txt");
		f.deleteOnExit();
		Files.writeString(f.toPath(), "header\n1 0 0 0 -950 0 0 300 400 -1000 1 3 0 4 0 0 0 0 0 0 0 0 0\n"
				+ "1 0 0 0 -950 0 0 600 800 -1000 1 6 0 8 0 0 0 0 0 0 0 0 0\n");
		Survey s = new Survey();
		EMGS.loadData(f.getPath(), s, true);
		assertEquals(2, s.dataTable.getNumberOfItems());
		for (EMItem i: s.dataTable.getAllItems()){
			FDDatatype d = (FDDatatype) i;
			Point3D p = ((GenericReceiver) s.receiverTable.getItem(d.recID)).getPosition();
			// 500 and 1000 m along the line, where E (3, 4) and (6, 8) lie wholly along it
			assertEquals(0, p.getY(), 0);
			assertEquals(-1000, p.getZ(), 0);
			assertEquals(p.getX() / 100, d.field.primary.E.x.getReal(), 1e-9);
			assertEquals(0, d.field.primary.E.y.getReal(), 1e-9);
			assertEquals(-Math.atan2(4, 3), ((ElectricBipoleTransmitter) s.transmitterTable.getItem(d.transID)).getOrientation().inclination, 1e-9);
		}
	}
}
