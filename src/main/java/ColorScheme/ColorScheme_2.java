package ColorScheme;

import Grid.Grid_2;

import java.awt.Color;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Maps a value to a colour over the range min..max, on a linear or a log10 scale. A highlighted
 * value shows in a colour of its own, and the grids linked to the scheme are redrawn by
 * updateStructures.
 */
public class ColorScheme_2 {
	/**
	 * 0 is a linear scale, 1 a log10 scale.
	 */
	public int mode = 0;
	/**
	 * Half width of the highlighted band, in percent of the colour scale (of its decades when the
	 * scale is log10).
	 */
	public double HIGHLIGHT_RANGE = 2;
	/**
	 * The colour of values in the highlighted band
	 */
	public static final Color HIGHLIGHT_COLOUR = Color.white;
	/**
	 * The colour of values that are not a number
	 */
	public static final Color NAN_COLOUR = Color.gray;

	private volatile double min = 0, max = 1;
	private volatile boolean isHighlight = false;
	private volatile double highlightValue = 0;
	private ColorMapRainbow map = new ColorMapRainbow();
	private CopyOnWriteArrayList<Grid_2> grids = new CopyOnWriteArrayList<Grid_2>();

	public ColorScheme_2(){
	}

	public Color getColorOfValue(double value){
		if(Double.isNaN(value)) return(NAN_COLOUR);
		if(isHighlighted(value)) return(HIGHLIGHT_COLOUR);
		return(map.getColour(getPosition(value)));
	}

	/**
	 * The place of a value on the colour scale: 0 at min and 1 at max, not clamped. On a log10
	 * scale a value of 0 or less lies below the scale.
	 */
	private double getPosition(double value){
		double lo = min, hi = max;
		if(isLog10()){
			if(!(value > 0)) return(Double.NEGATIVE_INFINITY);
			// A range reaching 0 or below keeps three decades under its maximum.
			hi = hi > 0 ? Math.log10(hi) : 0;
			lo = lo > 0 ? Math.log10(lo) : hi - 3;
			value = Math.log10(value);
		}
		if(hi <= lo) hi = lo + 1;
		return((value - lo) / (hi - lo));
	}

	/**
	 * Set the range. The bounds may come in either order; equal bounds are widened by one, and a
	 * range with a bound that is not finite is ignored.
	 */
	public void setMaxMinValues(double min, double max){
		if(Double.isNaN(min) || Double.isNaN(max) || Double.isInfinite(min) || Double.isInfinite(max)) return;
		if(min > max){
			double t = min;
			min = max;
			max = t;
		}
		if(min == max) max = min + 1;
		this.min = min;
		this.max = max;
	}

	public double getMin(){
		return(min);
	}

	public double getMax(){
		return(max);
	}

	public boolean isLog10(){
		return(mode == 1);
	}

	/**
	 * Highlight a value. A value inside the band already highlighted clears the highlight instead.
	 * @return false when the highlight was cleared
	 */
	public boolean setHighlightValue(double value){
		if(isHighlighted(value)){
			isHighlight = false;
			return(false);
		}
		highlightValue = value;
		isHighlight = true;
		return(true);
	}

	public void resetHighlightValue(){
		isHighlight = false;
	}

	public boolean isHighlighted(double value){
		if(!isHighlight) return(false);
		return(Math.abs(getPosition(value) - getPosition(highlightValue)) <= HIGHLIGHT_RANGE / 100);
	}

	public void setColorScheme(ColorMapRainbow map){
		this.map = map;
	}

	/**
	 * Redraw this grid on every updateStructures
	 */
	public void link(Grid_2 grid){
		grids.addIfAbsent(grid);
	}

	/**
	 * Redraw the linked grids, so what they draw with this scheme shows its new colours.
	 */
	public void updateStructures(){
		for(Grid_2 g : grids){
			g.redraw();
		}
	}
}
