/*
 * Subclasses Table without adding or overriding any members, so it behaves as Table.
 */
package EM.survey.transmitter;

import EM.Table;

public class TransmitterTable extends Table {
	
}
