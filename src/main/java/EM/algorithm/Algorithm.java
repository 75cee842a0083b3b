/*
 * Common interface for the forward-modelling programs the application can run. Each implementation
 * receives a survey, a configuration, a data table and an execution directory through setters. It
 * writes its input file, supplies a thread that runs it, and reads output files back into data.
 * The integer constants are the type codes that getType returns; the tens digit groups related
 * variants.
 */
package EM.algorithm;

import EM.data.FDDatatable;
import EM.survey.Survey;
import EM.survey.SurveyConfiguration;

import java.io.File;
import java.util.ArrayList;

public interface Algorithm {
	
	/**
	 * Codes need not be in numeric order; the split variants 16 and 17 are declared further down.
	 */
	public final static int MARCO 	   				 = 11;
	public final static int MARCO_MT 	   			 = 12;
	public final static int MARCO_440_MAG 	   		 = 13;
	public final static int MARCO_440_ELECTRIC		 = 14;
	public final static int MARCO_RECIPROCAL		 = 15;
	
	public final static int DIPOLE1D				 = 21;
	public final static int DIPOLE1D_PIPED			 = 22;
	public final static int DIPOLE1D_RECIPROCAL		 = 23;
	public final static int DIPOLE1D_VMD			 = 24;
	
	public final static int OTZE_CSEMoMatic_LINKED	 = 31;
	public final static int OTZE_2D					 = 32;
	
	public final static int MARCO_440_MAG_SPLIT		 = 16;
	public final static int MARCO_440_ELECTRIC_SPLIT = 17;
	
	public final static int INTEM3D = 41;
	public final static int INTEM3DEXE = 42;
	public final static int INTEM3DEXE_ELECTRIC = 43;
	public final static int INTEM3DEXE_MAGNETIC = 44;
	public final static int INTEM3DEXE_VED = 45;
	public final static int INTEM3DEXE_VMD = 46;

	public abstract String getName();
	
	public abstract int getType();
	
	public abstract void setSurvey(Survey s);
	
	public abstract void setConfiguration(SurveyConfiguration c);
	
	public abstract void setFDDatatable(FDDatatable table);
	
	public abstract void setExecutionDirectory(File f);
	
	public abstract ArrayList<File> getAlgorithmFiles();

	public abstract ArrayList<String> getAlgorithmOutputFilenames();
	
	public abstract void writeInputFile(File directory);
	
	public abstract Thread getExecutionThread();
	
	public abstract void importData(ArrayList<File> outputFiles);
	
	/**
	 * Returns a new instance of the same algorithm, without the settings of this one.
	 */
	public abstract Algorithm create(); 

}
