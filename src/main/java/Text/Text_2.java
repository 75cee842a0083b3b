package Text;

import java.util.ArrayList;

/**
 * Reads the numbers of a text line.
 */
public class Text_2 {

	/**
	 * The numbers of a line split on spaces or tabs; words are passed over.
	 */
	public static ArrayList<Double> split(String line){
		return(numbers(line.trim().split("\\s+")));
	}

	/**
	 * The numbers of a line split on the given delimiter; empty tokens and words are passed over.
	 */
	public static ArrayList<Double> split(String line, String delimiter){
		return(numbers(line.split(java.util.regex.Pattern.quote(delimiter))));
	}

	private static ArrayList<Double> numbers(String[] tokens){
		ArrayList<Double> values = new ArrayList<Double>();
		for (String token: tokens){
			token = token.trim();
			if (token.length() == 0){
				continue;
			}
			try{
				values.add(Double.valueOf(token.replace('D', 'E').replace('d', 'e')));
			}catch (NumberFormatException e){
				// not a number
			}
		}
		return(values);
	}
}
