package ColourMapping;

import java.awt.Color;

/**
 * The colours a Grid_2 draws its own parts with, shared by the grids and legends of one program.
 */
public class ColourMappings {
	/**
	 * The plot background and the margins
	 */
	public Color background = Color.white;
	/**
	 * Axes, ticks, labels and the title
	 */
	public Color foreground = Color.black;
	/**
	 * Grid lines at the ticks
	 */
	public Color gridLines = new Color(190, 190, 190);
	/**
	 * The zero, one and noise floor lines
	 */
	public Color referenceLines = new Color(120, 120, 120);

	public ColourMappings(){
	}
}
