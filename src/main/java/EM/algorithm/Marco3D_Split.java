package EM.algorithm;

import EM.survey.SurveyConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Marco with its 3-D body, split into one run per transmitter, each in its own folder under the
 * execution directory and run side by side; all results go into the survey's data table. The
 * magnetic and electric variants differ in name and type only, since Marco's input here holds
 * current bipoles alone.
 */
public class Marco3D_Split extends Marco{
	private boolean magnetic;

	public Marco3D_Split(boolean magnetic){
		this.magnetic = magnetic;
	}

	@Override
	public Algorithm create() {
		return(new Marco3D_Split(magnetic));
	}

	@Override
	public Thread getExecutionThread() {
		return(new Thread(new Runnable(){
			public void run(){
				ExecutorService runs = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
				for(int tid:c.transmitterIdentifiers){
					Marco3D_Split part = new Marco3D_Split(magnetic);
					SurveyConfiguration pc = new SurveyConfiguration();
					pc.receiverIdentifiers.addAll(c.receiverIdentifiers);
					pc.transmitterIdentifiers.add(tid);
					pc.frequencyAmplitudePairIdentifiers.addAll(c.frequencyAmplitudePairIdentifiers);
					pc.earthModelID = c.earthModelID;
					part.setSurvey(s);
					part.setConfiguration(pc);
					part.setFDDatatable(table);
					part.setExecutionDirectory(new File(executionDirectory.getPath()+"/Transmitter"+tid));
					runs.execute(part.new MarcoRuntime());
				}
				runs.shutdown();
				try{
					runs.awaitTermination(Long.MAX_VALUE, TimeUnit.DAYS);
				}
				catch(InterruptedException e){
					runs.shutdownNow();
				}
			}
		}));
	}

	/**
	 * The runs share the survey's tables, so they read and fill them one at a time.
	 */
	@Override
	public void writeInputFile(File directory){
		synchronized(s){
			super.writeInputFile(directory);
		}
	}

	@Override
	public void importData(ArrayList<File> outputFiles) {
		synchronized(s){
			super.importData(outputFiles);
		}
	}

	@Override
	public String getName() {
		return("Marco (AMIRA) 3D split "+(magnetic?"H":"E"));
	}

	@Override
	public int getType() {
		return(magnetic?Algorithm.MARCO_440_MAG_SPLIT:Algorithm.MARCO_440_ELECTRIC_SPLIT);
	}
}
