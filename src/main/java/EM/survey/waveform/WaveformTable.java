/*
 * Subclasses Table without adding or overriding any members, so it behaves as Table.
 */
package EM.survey.waveform;

import EM.Table;

public class WaveformTable extends Table {
	
}
