/*
 * Writes each viewer's surveys to a text file of its own in one directory, creating that directory
 * first.
 */
package Export;

import EM.format.ascii.ASCIIExport;

import Viewer.Viewer_2;

import java.io.File;
import java.util.ArrayList;

public class TextExport {
	
	public static void export(ArrayList<Viewer_2> currentViewers, String name, String path, int currentIteration){
		
		File dir = new File(path);
		dir.mkdirs();
		
		int n = 0;
		
		for(Viewer_2 viewer : currentViewers){
			
			
			
			// For name "run" at iteration 3, one viewer gives run3.txt, and two give run3_0.txt
			// and run3_1.txt.
			File file = new File(dir.getAbsolutePath() + "/" + name + currentIteration + (currentViewers.size() == 1 ? "" : "_" + n) + ".txt");
			
			ASCIIExport.exportFile(file, false, viewer.targetSurvey, 
					viewer.backgroundSurvey == null ? viewer.targetSurvey : viewer.backgroundSurvey, currentIteration);
			
			n++;
		}
		
		
	}

}
