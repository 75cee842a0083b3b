package Settings;

import EM.earth.EarthBody;
import EM.earth.EarthModel;

/**
 * Holds the target and background earth models and bodies; the constructor leaves every field null
 * until assigned.
 */
public class SettingsEarth {
	/**
	 * Earth model for the target layering
	 */
	public EarthModel targetLayering;
	/**
	 * Earth model for the background layering
	 */
	public EarthModel backgroundLayering;
	/**
	 * Target composite body to be analysed
	 */
	public EarthBody targetBody;
	/**
	 * Background composite body to be analysed (this forms the basis of the corrections)
	 */
	public EarthBody backgroundBody;
	/**
	 * Create a SettingsEarth object
	 */
	public SettingsEarth(){

	}
}
