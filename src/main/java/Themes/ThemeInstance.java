package Themes;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * The theme the program starts with: a Substance skin name and whether its colours are inverted
 * or negated.
 */
public class ThemeInstance {
	/**
	 * Where the choice is kept: the skin name, then true or false for invert and for negate, one
	 * a line
	 */
	public static final String FILE = "TMP/Theme.tmp";
	public String theme = Theme.DEFAULT_SKIN;
	public boolean invert = false;
	public boolean negate = false;

	/**
	 * @return the stored choice, or the default skin without transforms when none is stored
	 */
	public static ThemeInstance load(){
		ThemeInstance t = new ThemeInstance();
		File f = new File(FILE);
		if(!f.exists()) return(t);
		try(BufferedReader in = new BufferedReader(new FileReader(f))){
			String theme = in.readLine();
			if(theme != null && theme.trim().length() > 0) t.theme = theme.trim();
			t.invert = Boolean.parseBoolean(String.valueOf(in.readLine()).trim());
			t.negate = Boolean.parseBoolean(String.valueOf(in.readLine()).trim());
		}catch(Exception e){
			e.printStackTrace();
		}
		return(t);
	}
}
