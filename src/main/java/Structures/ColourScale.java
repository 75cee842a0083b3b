package Structures;

import ColorScheme.ColorSchemeLegend;
import ColorScheme.ColorScheme_2;

import DataStructures.Point2D;

import Grid.Grid_2;
import Grid.Interactive;
import Grid.InteractiveMouseWheel;
import Grid.Structure;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A structure for drawing a colour legend and interacting with the colour scheme
 *
 */
public class ColourScale implements Structure, Interactive, InteractiveMouseWheel {
	ColorScheme_2 scheme;
	double min, max;
	Graphics2D g;
	/**
	 * The grid that this object belongs to. Used to translate coordinates.
	 */
	public Grid_2 grid;
	public boolean isVerticalColourScale = true;
	public ColorSchemeLegend legend;
	public void setMinMax(double min, double max){
		this.min = min;
		this.max = max;
		// Equal bounds would give a zero span, so the range is widened to one unit.
		if(min == max) this.max = min+1;
		// The scheme holds the bounds that paint reads, so they go to it through the legend,
		// which also moves the bar's extents and text and redraws the linked grids.
		if(legend != null) legend.setMaxMinValues(this.min, this.max);
		else redraw();
	}
	
	public void setLegend(ColorSchemeLegend legend){
		this.legend = legend;
	}
	/**
	 * Construct a colour scale object for drawing and interaction
	 * @param scheme The colour scheme to interact with and display
	 * @param min The minimum of the colour scheme
	 * @param max The maximum of the colour scheme
	 * @param isVertical Is the scheme is displayed vertical or horizontal
	 */
	public ColourScale(ColorScheme_2 scheme, double min, double max, boolean isVertical){
		this.scheme = scheme;
		isVerticalColourScale = isVertical;
		this.min = min;
		this.max = max;
	}
	/* (non-Javadoc)
	 * @see Grid.Structure#paint(java.awt.Graphics2D, Grid.Grid_2)
	 */
	@Override
	public void paint(Graphics2D g, Grid_2 grid) {
		this.g = g;
		this.grid = grid;
		// The scheme is the source of the bounds; these fields are refreshed from it on every
		// paint.
		this.min = scheme.getMin();
		this.max = scheme.getMax();
		if(isVerticalColourScale){
			// Each pixel row is coloured by the scheme value at that row's coordinate.
			for(int i = 0; i< grid.getHeight(); i++){
				Point2D p = grid.convertPositionToCoordinate(new Point(0, i));
				Color c = scheme.getColorOfValue(p.getY());
				g.setColor(c);
				g.drawLine(0,i,grid.getWidth(),i);
			}
		}
		else{
			for(int i = 0; i< grid.getWidth(); i++){
				Point2D p = grid.convertPositionToCoordinate(new Point(i, 0));
				Color c = scheme.getColorOfValue(p.getX());
				g.setColor(c);
				g.drawLine(i,0,i,grid.getHeight());
			}
		}

	}

	/* (non-Javadoc)
	 * @see Grid.Structure#redraw()
	 */
	@Override
	public void redraw() {
		// Nothing is drawn until paint has supplied a graphics context and grid.
		if(g != null)paint(g, grid);
	}
	/**
	 * Does nothing
	 */
	@Override
	public boolean setMouseOver(Point2D p) {
		return false;
	}
	double valuePressed = -1;
	double minPressed, maxPressed;
	int originalValuePosition = -1;
	ActionListener mouseClickedListener;
	/**
	 * Remember the pressed value and its position for a following drag
	 */
	@Override
	public boolean setMousePressed(Point2D p) {
		// The value is in data units along the scale axis; the screen position decides which bound
		// a following drag moves.
		valuePressed=isVerticalColourScale?p.getY():p.getX();
		minPressed = min;
		maxPressed = max;
		originalValuePosition= isVerticalColourScale? grid.convertCoordinateToPosition(p).y : grid.convertCoordinateToPosition(p).x;
		return true;
	}
	/* (non-Javadoc)
	 * @see Grid.Interactive#setMouseClicked(DataStructures.Point2D, java.awt.event.MouseEvent)
	 */
	@Override
	public boolean setMouseClicked(Point2D p, MouseEvent e) {
		// A double click highlights the value; when the scheme rejects the highlight, the scale is
		// recentred on it instead.
		if(e.getClickCount() == 2){
			boolean highlighted = highlightValue(isVerticalColourScale?p.getY():p.getX());
			if(!highlighted) centreValue(isVerticalColourScale?p.getY():p.getX());
		}
		else{
			if(e.getButton() == MouseEvent.BUTTON1) highlightValue(isVerticalColourScale?p.getY():p.getX());
			if(e.getButton() == MouseEvent.BUTTON3) legend.isHold = !legend.isHold;
		}
		return true;
	}
	public void setHighlightFunctionListener(ActionListener l){
		mouseClickedListener = l;
	}
	double highlightValue = 0;
	/**
	 * Divides the drag distance, so a bound moves a quarter of the drag. Example: dragging from 10
	 * to 6 on a linear scale raises the moved bound by 1.
	 */
	private static final int DRAG_RIGIDITY = 4;

	public double getHightlightValue(){
		return highlightValue;
	}

	/**
	 * Highlight a value in the given colour scheme
	 * @param y The value of the colour scheme to highlight.
	 * @return The result of setting the highlight value on the colour scheme
	 */
	public boolean highlightValue(double y){
		highlightValue = y;
		boolean result = scheme.setHighlightValue(y);
		grid.redraw();
		legend.setColours();
		scheme.updateStructures();
		// The listener receives the highlighted value as the action command string.
		if(mouseClickedListener!=null)mouseClickedListener.actionPerformed(new ActionEvent(this, 0, y+""));
		return result;
	}

	/**
	 * Set the yScale so that the value 'y' is at the centre of the yScale
	 * @param y
	 */
	private void centreValue(double y){
		scheme.resetHighlightValue();
		// Keeps the current span (in decades for log scales) and shifts it to centre on y.
		// Example: linear 0..10 centred on 20 gives 15..25; log 1..100 centred on 1000 gives
		// 100..10000.
		double halfSpan = scheme.isLog10()?(Math.log10(max)-Math.log10(min))/2:(max-min)/2;
		min = scheme.isLog10()?Math.pow(10, Math.log10(y)-halfSpan):y-halfSpan;
		max = scheme.isLog10()?Math.pow(10,Math.log10(y)+halfSpan):y+halfSpan;
		scheme.setMaxMinValues(min, max);
		grid.setTopExtent(max);
		grid.setBottomExtent(min);
		grid.redraw();
		scheme.updateStructures();
		// The bounds are rounded by this pattern and parsed back, so the legend shows the rounded
		// value as a plain double; the pattern writes the point that Double.valueOf reads in every
		// locale.
		DecimalFormat df = new  DecimalFormat("00.##E0", DecimalFormatSymbols.getInstance(Locale.ROOT));
		scheme.setMaxMinValues(min, max);
		legend.max.setText(Double.valueOf(df.format(max))+"");
		legend.min.setText(Double.valueOf(df.format(min))+"");
		legend.setColours();
		scheme.updateStructures();
	}
	/**
	 * Rescale the scheme based on the mouse drag method
	 */
	@Override
	public boolean setMouseDrag(Point2D original, Point2D current) {
		scheme.resetHighlightValue();
		if(legend != null){
			double currentValue = isVerticalColourScale?current.getY():current.getX();
			// diff is positive when the pointer moved toward lower values; on log scales it is
			// measured in decades.
			double diff = scheme.isLog10()?(Math.log10(valuePressed) - Math.log10(currentValue)):valuePressed - currentValue;
			if(isVerticalColourScale){
				// Drags starting in the upper half move the maximum; those in the lower half move
				// the minimum.
				if(originalValuePosition < grid.getHeight()/2){
					if(scheme.isLog10()){
						double maxLog = Math.log10(maxPressed);
						maxLog = maxLog + diff/DRAG_RIGIDITY;
						max = Math.pow(10, maxLog);
					}
					else{
						max = maxPressed + diff / DRAG_RIGIDITY;
					}
				}
				else{
					if(scheme.isLog10()){
						double minLog = Math.log10(minPressed);
						minLog = minLog + diff/DRAG_RIGIDITY;
						min = Math.pow(10, minLog);
					}
					else{
						min = minPressed + diff / DRAG_RIGIDITY;
					}
				}
				if(scheme.isLog10()){
					// Clamping keeps log bounds positive and finite, so log10 stays defined on the
					// next drag.
					min = Math.max(min, 1E-40);
					max = Math.min(max, 1E40);
				}
				else{
					min = Math.max(min, -1E40);
					max = Math.min(max, 1E40);
				}
			}
			else{
				// Drags starting in the right half move the maximum; those in the left half move
				// the minimum.
				if(originalValuePosition > grid.getWidth()/2){
					if(scheme.isLog10()){
						double maxLog = Math.log10(maxPressed);
						maxLog = maxLog + diff/DRAG_RIGIDITY;
						max = Math.pow(10, maxLog);
					}
					else{
						max = maxPressed + diff / DRAG_RIGIDITY;
					}
				}
				else{
					if(scheme.isLog10()){
						double minLog = Math.log10(minPressed);
						minLog = minLog + diff/DRAG_RIGIDITY;
						min = Math.pow(10, minLog);
					}
					else{
						min = minPressed + diff / DRAG_RIGIDITY;
					}
				}
				if(scheme.isLog10()){
					min = Math.max(min, 1E-40);
					max = Math.min(max, 1E40);
				}
				else{
					min = Math.max(min, -1E40);
					max = Math.min(max, 1E40);
				}
			}
			scheme.setMaxMinValues(min, max);
			grid.setTopExtent(max);
			grid.setBottomExtent(min);
			grid.redraw();
			scheme.updateStructures();
			DecimalFormat df = new  DecimalFormat("00.##E0", DecimalFormatSymbols.getInstance(Locale.ROOT));
			scheme.setMaxMinValues(min, max);
			legend.max.setText(Double.valueOf(df.format(max))+"");
			legend.min.setText(Double.valueOf(df.format(min))+"");
			legend.setColours();
			scheme.updateStructures();
			return true;
		}
		return false;
	}

	@Override
	public boolean setMouseReleased() {
		return false;
	}

	@Override
	public boolean setMouseWheelMoved(MouseWheelEvent e) {

		// The zoom change is split by the pointer's vertical fraction: that share goes to max, the
		// rest to min. Example: pointer at 25% height with a change of 4 gives max +1 and min -3.
		// On log scales the change is in decades, as for a drag.
		double widthChange = ((-e.getScrollAmount()/grid.widthScalar)*e.getWheelRotation())*grid.zoomRate;
		double heightChange = ((-e.getScrollAmount()/grid.widthScalar)*e.getWheelRotation())*grid.zoomRate;
		double widthPercentage = e.getPoint().x/grid.getSize().getWidth();
		double heightPercentage = (e.getPoint().y)/grid.getSize().getHeight();
		max = scheme.isLog10()?Math.pow(10, Math.log10(max) + heightChange * (heightPercentage)):max + heightChange * (heightPercentage);
		min = scheme.isLog10()?Math.pow(10, Math.log10(min) - heightChange * (1-heightPercentage)):min - heightChange * (1-heightPercentage);
		setMinMax(min, max);
		return true;
	}
}
