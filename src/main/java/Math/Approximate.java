package Math;

/**
 * Rounding helpers.
 */
public class Approximate {

	/**
	 * Rounds half-up to the given number of decimals, so equal inputs always give equal results.
	 */
	public static double round(double value, int decimals){
		if (Double.isNaN(value) || Double.isInfinite(value)){
			return(value);
		}
		return(java.math.BigDecimal.valueOf(value).setScale(decimals, java.math.RoundingMode.HALF_UP).doubleValue());
	}
}
