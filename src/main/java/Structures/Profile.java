package Structures;

import ColorScheme.ColorScheme_2;

import DataStructures.Point2D;

import Grid.Grid_2;
import Grid.Structure;

import flanagan.interpolation.CubicSpline;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.util.ArrayList;

/**
 * A line graph for profile information to be drawn on.
 *
 */
public class Profile implements Structure{
	/**
	 * The colour to draw the theta t-component of the electric field
	 */
	public static final Color EtColor = new Color(0,0,100);
	/**
	 * The colour to draw the horizontal x-component of the electric field
	 */
	public static final Color ExColor = Color.blue;
	/**
	 * The colour to draw the horizontal y-component of the electric field
	 */
	public static final Color EyColor = Color.green;
	/**
	 * The colour to draw the vertical z-component of the electric field
	 */
	public static final Color EzColor = Color.cyan;
	/**
	 * The colour to draw the theta t-component of the magnetic field
	 */
	public static final Color HtColor = new Color(100,0,0);
	/**
	 * The colour to draw the x-component of magnetic field
	 */
	public static final Color HxColor = Color.red;
	/**
	 * The colour to draw the y component of the magnetic field 
	 */
	public static final Color HyColor = Color.orange;
	/**
	 * The colour to draw the z component of the magnetic field
	 */
	public static final Color HzColor = Color.yellow;
	/**
	 * The colour to draw the theta t-component of the stress field
	 */
	public static final Color StColor = new Color(0,0,0);
	/**
	 * The colour to draw the horizontal x-component of the stress field
	 */
	public static final Color SxColor = new Color(20,20,20);
	/**
	 * The colour to draw the horizontal y-component of the stress field
	 */
	public static final Color SyColor = new Color(100,100,100);
	/**
	 * The colour to draw the vertical z-component of the stress field
	 */
	public static final Color SzColor = new Color(200,200,200);
	/**
	 * Flag for drawing the profile with its data points connected as a line graph
	 */
	public boolean INTERPOLATE_LINE = true;
	/**
	 * Flag for drawing the profile points connected as a polygon
	 */
	public boolean FILL_POLYGON = false;
	/**
	 * Flag for filling below the profile with colours from the colour scheme
	 */
	public boolean FILL_POLYGON_COLOUR = false;
	/**
	 * Alpha value used for the filled polygon, colour fill and markers
	 */
	public int FILL_POLYGON_TRANSPARENCY = 128;
	/**
	 * Link to the colour scheme for the data points of the profile.
	 */
	ColorScheme_2 scheme;
	Color background = Color.blue;
	Color foreground = Color.blue;
	Graphics2D g;
	Grid_2 grid;
	ArrayList<Double> offset;
	ArrayList<Double> data;
	CubicSpline dataSpline;
	int markerSize = 4;
	boolean isTarget;
	/**
	 * Flag for rotating the profile through an angle of 90 degrees
	 */
	public boolean isRotateAxis = false;
	/**
	 * Construct a profile with a foreground colour and a flag to show if it is a background or target 
	 * @param isTarget
	 * @param c
	 * @param rotate
	 */
	public Profile(boolean isTarget, Color c, boolean rotate){
		isRotateAxis = rotate;
		this.isTarget = isTarget;
		// isTarget must be set before this call, because getColour depends on it.
		foreground = getColour(c);
	}

	/**
	 * Get the colour of the profile. Background sources are shown with halved and rotated colour channels.
	 * @param c
	 * @return
	 */
	public Color getColour(Color c){
		// Background colours rotate the channels (blue to red, red to green, green to blue) and
		// halve them. Example: (200,100,50) becomes (25,100,50).
		if(!isTarget){
			int red= (int) (c.getBlue()/2.0);
			int green= (int) (c.getRed()/2.0);
			int blue= (int) (c.getGreen()/2.0);
			return new Color(red, green, blue);
		}
		return c;
	}

	/**
	 * Set and prepare to render the profile data to the graphic 
	 * specified in {@link Profile#paint(Graphics2D, Grid_2)}
	 * @param offset
	 * @param data
	 */
	public void setData(ArrayList<Double> offset, ArrayList<Double> data) {
		this.offset = offset;
		this.data = data;
		double[] offsets = new double[offset.size()];
		double[] datas = new double[data.size()];
		// The loop runs over data, so offset must hold at least as many entries as data.
		for(int i = 0; i < data.size(); i++){
			offsets[i] = offset.get(i);
			datas[i] = data.get(i);
			// Non-finite values are replaced with 1 only in the spline input; the stored data list
			// keeps them for the markers.
			if(Double.isInfinite(datas[i])){
				datas[i] = 1;
			}
			else if(Double.isNaN(datas[i])){
				datas[i] = 1;
			}
		}
		// Without a spline, for data it cannot be built on, paint joins the data values themselves.
		try{dataSpline = new CubicSpline(offsets, datas);}catch(Exception e){dataSpline = null;}

	}
	@Override
	public void paint(Graphics2D g, Grid_2 grid) {
		g.setColor(foreground);
		this.g = g;
		this.grid = grid;
		try{
			if(offset != null && data != null){
				if(offset.size() != data.size()) System.out.println("We hava a problem here!");
				Polygon poly = new Polygon();
				g.setColor(new Color(foreground.getRed(),foreground.getGreen(),foreground.getBlue()));
				for(int i = 0; i < offset.size(); i++){
					// On the last point next equals current, so its segment collapses to a single
					// point.
					boolean isLast = i == offset.size()-1;
					//Interpolated values at this and the next offset
					double current = dataSpline == null ? data.get(i) : dataSpline.interpolate(offset.get(i));
					double next = dataSpline == null ? data.get(isLast?i:i+1) : dataSpline.interpolate(offset.get(isLast?i:i+1));
					Point p1 = grid.convertCoordinateToPosition(new Point2D(isRotateAxis?current:offset.get(i), isRotateAxis?offset.get(i):current));
					Point p2 = grid.convertCoordinateToPosition(new Point2D(isRotateAxis?next:offset.get(isLast?i:i+1), isRotateAxis?offset.get(isLast?i:i+1):next));
					
					if(i == 0){
						// The polygon starts and ends on the grid's bottom edge, so filling it
						// covers the area under the curve.
						poly.addPoint(p1.x, grid.getHeight());
					}
					// The colour fill walks every pixel column of the segment and paints from the
					// line down to the bottom, coloured by the value at that pixel.
					if(FILL_POLYGON_COLOUR){
						int minN = Math.min(p1.x, p2.x);
						int maxN = Math.max(p1.x, p2.x);
						//y=mx+d
						double m = p2.x == p1.x ? 0 : (p2.y - (double)p1.y)/(p2.x - (double)p1.x);
						double d = p1.y - p1.x*m;
						for(int n = minN; n <= maxN; n++){
							int y2 = (int)( m*n + d);
							Point2D p2d =grid.convertPositionToCoordinate(new Point(n, y2));
							Color c = scheme.getColorOfValue(p2d.getY());
							g.setColor(new Color(c.getRed(),c.getGreen(),c.getBlue(),FILL_POLYGON_TRANSPARENCY));
							g.drawLine(n, y2, n, grid.getHeight());
						}
					}
					poly.addPoint(p1.x, p1.y);
					if(isLast){
						poly.addPoint(p1.x, grid.getHeight());
					}
					if(INTERPOLATE_LINE){
						g.setColor(new Color(foreground.getRed(),foreground.getGreen(),foreground.getBlue()));
						//We do NOT draw the line if it is off the grid
						if(p1.y > grid.getInsetTop() && p2.y >  grid.getInsetTop()){
							g.drawLine(p1.x, p1.y, p2.x, p2.y);
						}
					}
				}
				//Fill the polygon if it has been requested
				g.setColor(new Color(foreground.getRed(),foreground.getGreen(),foreground.getBlue(), FILL_POLYGON_TRANSPARENCY));
				// The colour fill replaces the plain polygon fill when both flags are set.
				if(FILL_POLYGON && !FILL_POLYGON_COLOUR){
					g.fillPolygon(poly);
				}
				//Draw a marker at each data point
				for(int i = 0; i < data.size(); i++){
					double offset = this.offset.get(i);
					double value = data.get(i);
					Point p = isRotateAxis?grid.convertCoordinateToPosition(new Point2D(value,offset)):grid.convertCoordinateToPosition(new Point2D(offset,value));
					g.fillRect(p.x - markerSize/2, p.y - markerSize/2,markerSize,markerSize);
				}
			}
		}catch(Exception e){ e.printStackTrace(); }
	}
	@Override
	public void redraw() {
		paint(g, grid);
	}
	/**
	 * Set the colourscheme for the points and polygons (if it is an automatic colour) of the profile
	 * @param scheme
	 */
	public void setColourScheme(ColorScheme_2 scheme){
		this.scheme = scheme;
	}
}
