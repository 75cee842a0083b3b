/*
 * Declares an empty public class with no fields or methods.
 */
package EM.survey.waveform;

public class WaveformGroup{
	
}
