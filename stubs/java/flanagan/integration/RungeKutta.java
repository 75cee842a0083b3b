/*
 * Stand-in for the RungeKutta class of Michael Thomas Flanagan's Java scientific library, which no
 * package registry serves. The program only constructs it and calls none of its members.
 */
package flanagan.integration;

public class RungeKutta {

	public RungeKutta(){
	}
}
