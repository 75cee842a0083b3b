/*
 * Builds and edits a rectilinear finite-difference mesh that hangs below the sea floor.
 * generateGrid spaces x columns evenly and z rows with geometrically growing thickness, then gives
 * each node a Properties taken from the first earth-model horizon. paint draws the water-column
 * resistivity bands, then each column's cells below the bathymetry at that column's right edge,
 * coloured by the selected view. The mouse handlers share press state (n, isActive,
 * lastActivePoint), so a press picks a cell or grid line and later drags paint lithologies or move
 * z and x lines in place. paint must run first, because it stores the Graphics2D and Grid_2 that
 * redraw, drawCell and the mouse handlers use.
 */
package Extension.FD;

import ColorScheme.ColorScheme_2;

import DataStructures.Point2D;

import EM.earth2D.EarthModel2D;
import EM.survey.Survey;

import Extension.FD.toolbar.editor.ToolbarEditorEdit;

import Grid.Grid_2;
import Grid.Interactive;
import Grid.Structure;

import flanagan.interpolation.CubicSpline;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

public class IrregularFiniteDifferenceGrid3D implements Structure, Interactive, FiniteDifferenceGrid {

	/**
	 * Horizontal node positions, ascending; binarySearch in convertPointToIndex relies on that
	 * order.
	 */
	public Double[] x;
	
	/**
	 * generateGrid never adds y positions, so this holds the single entry 0 and every properties
	 * access uses y index 0.
	 */
	public Double[] y;
	
	/**
	 * Depths below the local bathymetry, ascending from 0; a drawn row's top is bathymetry minus
	 * z[j].
	 */
	public Double[] z;
	
	/**
	 * The current list of properties for each cell [x][y][z]
	 */
	Properties[][][] properties;
	
	/**
	 * The parent FiniteDifference owner component.
	 */
	FiniteDifference parent;
	
	/**
	 * Source of the bathymetry, water-column resistivity and horizon splines read by the
	 * constructor and generateGrid.
	 */
	EarthModel2D earth;
	
	/**
	 * The parameter index for resistivity (ohm.m)
	 */
	public static final int RESISTIVITY = 0;
	
	/**
	 * The parameter index for anisotropy (0 - 1)
	 */
	public static final int ANISOTROPY = 1;
	
	/**
	 * The parameter index for litholgoy identifier
	 */
	public static final int 	LITHOLOGY_ID = 2;
	
	/**
	 * The depth to the ocean in metres. Assumes a flat ocean top.
	 */
	public double oceanDepth = 1.5e3;
	
	/**
	 * The resisitivity value in ohm.m of the water
	 */
	public double oceanResistivity = 0.3;

	
	/**
	 * The ocean-earth boundary spline function
	 */
	CubicSpline bathymetry = null;
	
	/**
	 * The ocean resistivity spline function
	 */
	CubicSpline oceanResistivitySpline = null;
	
	/**
	 * Built only by generateGrid; the constructor leaves it null, so quad needs a grid made that
	 * way.
	 */
	public FiniteDifferenceBlock2D block;
	
	public IrregularFiniteDifferenceGrid3D (FiniteDifference parent, Double[] x, Double[] y, Double[] z, Properties[][][] properties, EarthModel2D earth) {
		
		this.parent = parent;
		
		this.x = x;
		
		this.y = y;
		
		this.z = z;
		
		this.properties = properties;
		
		this.earth = earth;
		
		// The spline references are copied out of the earth model here, so later edits to these
		// fields of earth are not seen by this grid.
		bathymetry = this.earth.bathymetry.spline;
		
		oceanResistivitySpline = this.earth.waterColumnResistivity.waterColumnResistivitySpline;

	}
	
	public static IrregularFiniteDifferenceGrid3D generateGrid (FiniteDifference parent, double logIncreaseWithDepth, double XDiscretisationLevel, double ZDiscretisationLevel, double ZDiscretisationLevelBathymetry, double ZDiscretisationLevelWaterColumn, EarthModel2D earth, Survey survey, DataStructures.Point3D topBackLeft, DataStructures.Point3D bottomFrontRight) {
		
		ArrayList<Double> x, y, z;
		
		x = new ArrayList<>();
		
		y = new ArrayList<>();
		
		z = new ArrayList<>();
		
		// The 1D bathymetry level runs to ±1e20, where adding a step changes nothing; getXRange
		// holds such a side.
		double[] xRange = FiniteDifferenceGrid3D.getXRange(topBackLeft, bottomFrontRight, survey);
		// Columns start at the lower range bound and stop before the upper one, so x[0] equals
		// xRange[0] and the last x is below xRange[1].
		double X = xRange[0];
		while (X < xRange[1]) {
			
			x.add(X);
			
			X = X + XDiscretisationLevel;
			
		}

		double depth = 0.0;
		// bottomFrontRight's z is taken as negative, so its negation is the deepest depth to
		// reach.
		while (depth <= -bottomFrontRight.getZ()) {
			
			// The step grows before each row is added. With a step of 10 and a factor of 1.1 the
			// depths run 0, 11, 23.1, 36.41, and so on.
			ZDiscretisationLevel *= logIncreaseWithDepth;
			
			z.add(depth);
			
			depth = depth + ZDiscretisationLevel;
			
		}
		
		
		// An empty axis gets one node at 0, so every dimension of the properties array is at least
		// 1.
		if (x.size() == 0)
			x.add(0d);
		
		if (y.size() == 0)
			y.add(0d);

		if (z.size() == 0)
			z.add(0d);
		
		Collections.sort(x);

		Collections.sort(y);
		
		Collections.sort(z);
		
		int nX = x.size();
		
		int nY = y.size();
		
		int nZ = z.size();
		
		Properties[][][] p = new Properties[nX][nY][nZ];
		
		for (int i = 0; i < nX; i ++) {
			
			double Xp = x.get(i);
			
			for (int j = 0; j < nY; j ++) {
				
				double Y = y.get(j);
				
				for (int k = 0; k < nZ; k ++) {
					
					double Z = z.get(k);
					
					// Every node is judged with the first toolbar lithology as the fallback.
					p[i][j][k] = getProperties (parent, Xp, Y, Z, earth, parent.toolbar.lithology.getLithology(0));
					
					
				}
				
				
			}
			
			
		}
		
		IrregularFiniteDifferenceGrid3D g = new IrregularFiniteDifferenceGrid3D (parent, x.toArray(new Double[x.size()]), y.toArray(new Double[y.size()]), z.toArray(new Double[z.size()]), p, earth);
		
		// The block spans every node index, from 0 to nX-1 and from 0 to nZ-1.
		g.block = new FiniteDifferenceBlock2D (g, 0, nX - 1, 0, nZ - 1, earth);
		
		return g;
		
	}
	
	/**
	 * Get properties for this cell. If the cell is located within a lithological layer then set the properties of that layer. Otherwise set to defaultProperties
	 */
	private static Properties getProperties (FiniteDifference parent, double x, double y, double z, EarthModel2D earth, Properties defaultProperties) {
		
		// Node elevation is the bathymetry at x minus the depth z. With bathymetry -1500 and z 100
		// the node sits at -1600, and a horizon at -1700 puts it in the horizon's lithology.
		double oceanDepth = earth.bathymetry.spline.interpolate(x);
				
		double horizonDepth = earth.horizons.get(0).spline.interpolate(x);
		
		double absoluteZPosition = oceanDepth - z;
		
		if (horizonDepth < absoluteZPosition)
			return earth.horizons.get(0).lithology;
		
		return defaultProperties;
		
	}

	@Override
	public void paint(Graphics2D g, Grid_2 grid) {
		
		// These are kept so that redraw, drawCell and the interactive methods can draw and convert
		// coordinates outside a paint call.
		this.grid = grid;
		
		this.g = g;
		
		if (oceanResistivitySpline != null) {
			
			// The lower spline limit is the deepest water depth. Bands of 20 m are filled from
			// elevation 0 down to two steps above it.
			double zMax = oceanResistivitySpline.getLimits()[0];
			
			double step = 2e1;
			
			int lastZ = 0;
			
			for (double d = 0; d > zMax + 2 * step; d -= step) {
				
				double res = oceanResistivitySpline.interpolate(d);
				
				Color c = scheme.getColorOfValue(res);
				
				g.setColor(c);
				
				int nextZ = grid.convertCoordinateToPosition(new DataStructures.Point2D(0, d)).y;
				
				g.fillRect(0, lastZ, grid.getWidth(), nextZ - lastZ);
				
				lastZ = nextZ;
				
			}
			
			// The last band colour fills from the final strip boundary to the bottom of the view.
			g.fillRect(0, lastZ, grid.getWidth(), grid.getHeight());
			
		}
			
		double left = x[0];
		
		double leftExtent = bathymetry.getXmin();
		
		double rightExtent = bathymetry.getXmax();
		try {
		
			for (int i = 0; i < x.length - 1; i ++) {
				
				double right = x[i + 1];
				
				// oceanDepth is the value used when there is no bathymetry spline.
				double depth = oceanDepth;
				
				if (bathymetry != null) {
					
					// Positions outside the spline's x extent take the value at the nearest end,
					// so the column top stays flat there.
					if (right < leftExtent)
						depth = bathymetry.interpolate(leftExtent);
					else if (right > rightExtent)
						depth = bathymetry.interpolate(rightExtent);
					else
						depth = bathymetry.interpolate(right);
					
				}
								
				// Rows stop at z.length-3, so the last two depths are never drawn as separate
				// rows; the deepest drawn row is stretched to the view bottom.
				for (int j = 0; j < z.length - 2; j ++) {
					
					double top = depth - z[j];
					
					double bottom = depth - z[j + 1];
					
					double thickness = Math.abs(bottom - top);
					
					Point topLeft = grid.convertCoordinateToPosition(new DataStructures.Point2D (left, depth));
					
					// The cell height is the gap between successive depths, measured down from the
					// running top.
					Point bottomRight = grid.convertCoordinateToPosition(new DataStructures.Point2D (right, depth - thickness));
					
					Color c = getColor (properties[i][0][j], left, right, top, bottom);
					
					boolean isInfiniteLeft = i == 0;
								
					boolean isInfiniteRight = i == x.length - 2;
					
					boolean isInfiniteBottom = j == z.length - 3;
							
					drawCell (c, topLeft, bottomRight, true, parent.viewOptions.showHorizontalGrid.isSelected(), parent.viewOptions.showVerticalGrid.isSelected(), isInfiniteLeft, isInfiniteRight, isInfiniteBottom);
					
					// Moving the running top down by each thickness stacks the rows directly on
					// one another under the sea floor.
					depth -= thickness;
					
				}
				
				// The right edge becomes the next column's left edge, so the columns tile without
				// gaps.
				left = right;
				
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
		
		// The block overlay is drawn last, on top of the cells.
		if (block != null && parent.viewOptions.showQuadTreeGrid.isSelected())
			block.paint(g, grid);
		
	}
		
	@Override
	public void quad() {
				
		// Delegates to the block built by generateGrid.
		block.setBlocks();
		
	}
				
	/**
	 * The Point arguments are changed in place. Edge cells are widened to the view border, so the
	 * outermost columns and the deepest row reach the edge.
	 */
	private void drawCell (Color c, Point topLeft, Point bottomRight, boolean fill, boolean drawHorizontal, boolean drawVertical, boolean infiniteLeft, boolean infiniteRight, boolean infiniteBottom) {
		
		topLeft.x = infiniteLeft ? 0 : topLeft.x;
		
		bottomRight.x = infiniteRight ? grid.getWidth() : bottomRight.x;
		
		bottomRight.y = infiniteBottom ? grid.getHeight() : bottomRight.y;
		
		g.drawRect(topLeft.x, topLeft.y, bottomRight.x - topLeft.x, Math.abs(bottomRight.y - topLeft.y));
		
		if (fill) {
			
			g.setColor(c);
			
			g.fillRect(topLeft.x, topLeft.y, bottomRight.x - topLeft.x, Math.abs(bottomRight.y - topLeft.y));
			
		}
		
		// The grid lines are drawn after the fill so the fill cannot hide them.
		if (drawHorizontal) {

			g.setColor(Color.black);
			
			g.drawLine(topLeft.x, topLeft.y, bottomRight.x, topLeft.y);
			
			g.drawLine(topLeft.x, bottomRight.y, bottomRight.x, bottomRight.y);
			
		}
		
		if (drawVertical) {
			
			g.setColor(Color.black);
			
			g.drawLine(topLeft.x, topLeft.y, topLeft.x, bottomRight.y);
			
			g.drawLine(bottomRight.x, topLeft.y, bottomRight.x, bottomRight.y);
			
		}
		
	}
	
	/**
	 * Gets the colour value for the display type of the parent FiniteDifference window.
	 */
	private Color getColor (Properties p, double left, double right, double top, double bottom) {
		
		// Cases 2 and 3 colour by cell shape rather than by a property. A cell 100 wide and 20
		// tall gives 5 in case 2 and 0.2 in case 3.
		switch (parent.viewOptions.colourView.getSelectedIndex()) {
		
			case 0:
				
				// Properties.get returns an Object, and the cast unboxes it; the value stored
				// under this key must be a Double.
				return scheme.getColorOfValue((double) p.get(RESISTIVITY));
					
			case 1:
				
				return scheme.getColorOfValue((double) p.get(ANISOTROPY));							
				
			case 2:
				
				return scheme.getColorOfValue(Math.abs(right - left) / Math.abs (bottom - top));								
				
			case 3:
				
				return scheme.getColorOfValue(Math.abs(bottom - top) / Math.abs (right - left));
								
			default: 
				
				return scheme.getColorOfValue((double) p.get(RESISTIVITY));
				
		}					
		
	}
			
	@Override
	public int getNumberOfCells() {
		
		// With a single y entry this equals nX times nZ.
		return x.length * y.length * z.length;
		
	}
			
	@Override
	public void updateLitholgies() {
		
			for (int i = 0; i < properties.length; i ++) {
				
				for (int j = 0; j < properties[i][0].length; j ++) {
					
					// Cells whose LITHOLOGY_ID is above -1 are refreshed from the toolbar's
					// current lithology of that id; other cells keep their own Properties.
					properties[i][0][j] = (int) properties[i][0][j].get(LITHOLOGY_ID) > -1 ? parent.toolbar.lithology.getLithology((int) properties[i][0][j].get(LITHOLOGY_ID)) : properties[i][0][j];
					
					
				}
				
				
			}
					
		// grid is set only by paint, so this needs an earlier paint call.
		grid.redraw();
		
	}

	/**
	 * Shared by paint, getColor and getScheme; setColorScheme replaces it.
	 */
	ColorScheme_2 scheme = new ColorScheme_2 ();
	
	@Override
	public void setColorScheme(ColorScheme_2 scheme) {
		
		this.scheme = scheme;
		
	}

	@Override
	public void redraw() {
			
		// Repaints with the Graphics2D and grid saved by the last paint call.
		paint (g, grid);
		
	}

	//Interactive classes

	public static final Cursor VERTICAL_RESIZE_CURSOR = new Cursor (Cursor.N_RESIZE_CURSOR);
		
	public static final Cursor HORIZONTAL_RESIZE_CURSOR = new Cursor (Cursor.E_RESIZE_CURSOR);	
	
	public ArrayList<File> currentFiles;
	
	public void setOtzeFiles (ArrayList<File> currentFiles) {
		
		this.currentFiles = currentFiles;
		
	}
	
	Graphics2D g;
	
	public Grid_2 grid;

	/**
	 * The tolerance in screen pixels for hitting a grid line, and the smallest gap kept between
	 * lines while dragging.
	 */
	public static final int PIXEL_INTERACTIVE = 3;

	/**
	 * The test compares screen x only, so any height on the vertical line counts as a hit.
	 */
	public boolean isOverVerticalLine (DataStructures.Point2D p) {
		
		Point pM = grid.convertCoordinateToPosition(p);
		
		for (double xPositions: x) {
					
			Point pT = grid.convertCoordinateToPosition(new DataStructures.Point2D (xPositions, 0));
			
			if (Math.abs(pM.x - pT.x) <=  PIXEL_INTERACTIVE)
				return true;
									
		}
				
		return false;
		
	}
	
	public boolean isOverHorizontalLine (DataStructures.Point2D p) {
		
		Point pM = grid.convertCoordinateToPosition(p);
		
		// Horizontal lines sit at bathymetry minus each depth, so they are tested at the mouse's
		// own x.
		double b = bathymetry.interpolate(p.getX());
		
		for (double zPositions: z) {
			
			Point pT = grid.convertCoordinateToPosition(new DataStructures.Point2D (0, b - zPositions));
			
			if (Math.abs(pM.y - pT.y) <=  PIXEL_INTERACTIVE)
				return true;
									
		}
				
		return false;
		
	}
	
	@Override
	public boolean setMouseOver(DataStructures.Point2D p) {
		
		try {
		
			double bath = bathymetry.interpolate(p.getX());
			
			double depthBelowSurface = p.getY() - bath;
					
			// Only the two line-editing tools change the cursor; the return value reports whether
			// the mouse is over a movable line.
			switch (getCurrentTool()) {
			
				//Refine tool
				case ToolbarEditorEdit.TOOL_EDIT_HORIZONTAL:
					
					boolean isHorizontal = isOverHorizontalLine(p);
						
					if (isHorizontal)
						grid.setCursor (VERTICAL_RESIZE_CURSOR);
					
					return isHorizontal;
					
				//Coarsen tool
				case ToolbarEditorEdit.TOOL_EDIT_VERTICAL:
					
					boolean isMove = isOverVerticalLine (p);
										
					if (isMove)
						grid.setCursor (HORIZONTAL_RESIZE_CURSOR);
					
					return isMove;
					
				default: return false;

			}
	
		} catch (Exception e) {}
		
		return false;
		
	}

	/**
	 * The indices chosen at press time: n[0] is the cell column, and n[1] is the cell row or, with
	 * the horizontal tool, the picked z line.
	 */
	int[] n = new int[2];
	
	/**
	 * Set false at the start of each press, and set true only when the press lands on a line the
	 * current tool can drag.
	 */
	boolean isActive = true;

	/**
	 * The previous paint-tool position; setMouseDrag fills cells from here to the current point.
	 */
	Point2D lastActivePoint;
	
	@Override
	public boolean setMousePressed(DataStructures.Point2D p) {
		
		isActive = false;

		lastActivePoint = p;
		
		// Presses on the axis area are ignored, and isActive stays false.
		if (grid.isInAxis(grid.convertCoordinateToPosition(p)))
			return false;
		
		// For the vertical tool, n[0] is the x line at or left of the press, which is the line the
		// drag later moves.
		n = convertPointToIndex(p);
				
		switch (getCurrentTool()) {
				
			//Draw tool
			case ToolbarEditorEdit.TOOL_PAINT : {
				
				int[] pos = convertPointToIndex (p);
				
				int i = pos[0];
				
				int j = pos[1];
				
				
				properties[i][0][j] = parent.toolbar.lithology.getSelectedLithology();
				
				grid.redraw();
				
				return true;
				
			}
			
			//Refine tool
			case ToolbarEditorEdit.TOOL_EDIT_HORIZONTAL:
				
				//Has the mouse pressed on a horizontal line? If so store its vertical index
				
				if (isOverHorizontalLine(p)) {
					
					Point pM = grid.convertCoordinateToPosition(p);
					
					double b = bathymetry.interpolate(p.getX());
					
					int zIndex = 0;
					
					for (double zPositions: z) {
						
						Point pT = grid.convertCoordinateToPosition(new DataStructures.Point2D (0, b - zPositions));
						
						if (Math.abs(pM.y - pT.y) <=  PIXEL_INTERACTIVE) {
							
							// The matching z index replaces the cell row in n[1], so the drag
							// moves this exact line.
							n[1] = zIndex;	
							
							isActive = true;
							
							return true;
							
						}
						
						zIndex ++;
												
					}
					
					isActive = true;
					
					return true;
					
				}
				
				return false;
				
			//Coarsen tool
			case ToolbarEditorEdit.TOOL_EDIT_VERTICAL:
				
				if (isOverVerticalLine(p)) {
					
					isActive = true;
					
					return true;
										
				}
				
				return false;
			
		}
		
		isActive = false;
		
		return false;
		
	}
	
	@Override
	public boolean setMouseReleased() {
		
		if (isActive) {
			
			// A press that did not make the grid active causes no repaint here.
			redraw();
			
			return true;
			
		}
		
		return false;
		
	}
	
	public int getCurrentTool () {
		
		return parent.toolbar.editorOptions.editOptions.currentTool;
		
	}

	@Override
	public boolean setMouseClicked(DataStructures.Point2D p, MouseEvent e) {
		
		Point pM = grid.convertCoordinateToPosition(p);

		switch (getCurrentTool()) {
		
			//Edit tool
			case 4: {
				
				//Query point
				
				int i = 0;
				
				int j = 0;
								
				for (i = 0; i < x.length; i ++) {
										
					double xPosition = x[i];
						
					Point pT = grid.convertCoordinateToPosition(new DataStructures.Point2D (xPosition, 0));
					
					if (pM.x - pT.x < 0)
						break;
											
				} 
								
				for (j = 0; j < z.length; j ++) {
										
					double zPosition = z[j];
						
					Point pT = grid.convertCoordinateToPosition(new DataStructures.Point2D (0, zPosition));
					
					if (pM.y - pT.y > 0)
						break;
													
				}
				
				i = Math.max(0, i - 1);
				
				j = Math.max(0, j - 1);
				
				
				// The computed i and j are not used in this branch; the click only causes a
				// repaint and reports the event as handled.
				parent.toolbar.lithology.getSelectedLithology();
				
				
				grid.redraw();
				
				return true;
				
			}
			
			default: return false;
			
		}
			
	}

	@Override
	public boolean setMouseDrag(DataStructures.Point2D original, DataStructures.Point2D current) {

		int xIndex = n[0];
		
		int zIndex = n[1];
		
		switch (getCurrentTool()) {

			//Draw tool
			case ToolbarEditorEdit.TOOL_PAINT : {

				int[] indexLast = convertPointToIndex (lastActivePoint);
				
				int[] indexCurrent = convertPointToIndex (current);
								
				// The gradient is worked out before the same-column check. With double division,
				// equal columns give an infinite or NaN value rather than an exception, and that
				// branch does not use it.
				double gradient = ((double) indexLast [1] - indexCurrent [1]) / ((double) indexLast[0] - indexCurrent[0]);
							
				double intercept = indexCurrent [1] - gradient * indexCurrent[0];
				
				if (indexCurrent [0] == indexLast[0]) {
					
					for (int yIndex = Math.min(indexCurrent[1], indexLast [1]); yIndex <= Math.max(indexCurrent[1], indexLast [1]); yIndex ++) {
						
						properties[indexCurrent[0]][0][yIndex] = parent.toolbar.lithology.getSelectedLithology();
						
					}
					
				} else {
					
					// Each column between the two cells gets one cell, taken from the line through
					// them and truncated. From (2,5) to (6,7) the gradient is 0.5, the intercept
					// 4, and the rows are 5, 5, 6, 6, 7.
					for (int xi = Math.min(indexCurrent[0], indexLast [0]); xi <= Math.max(indexCurrent[0], indexLast [0]); xi ++) {
						
						int yi = (int) (gradient * xi + intercept);
						
						properties[xi][0][yi] = parent.toolbar.lithology.getSelectedLithology();
						
					}
					
					
				}
								
				// Moving the anchor makes the next drag event continue from here, so a fast stroke
				// leaves no gaps.
				lastActivePoint = current;

				grid.redraw();
				
				return true;
				
			}
			
			//Refine tool
			case ToolbarEditorEdit.TOOL_EDIT_HORIZONTAL:
				
				//We've dragged a line, move its position
				
				//We need to know whether the mouse was activated on a horizontal line
				
				if (isActive) {
					
					//Check if the zIndex is not the first or last location: If so then the line cannot be resized
					
					if (zIndex != 0 && zIndex != z.length - 1) {
					
						double b = bathymetry.interpolate(current.getX());
							
						double top = z[zIndex - 1];
						
						double bottom = z[zIndex + 1];
						
						Point bp = grid.convertCoordinateToPosition(new DataStructures.Point2D (0, b - bottom));
						
						Point tp = grid.convertCoordinateToPosition(new DataStructures.Point2D (0, b - top));
						
						Point cp = grid.convertCoordinateToPosition(new DataStructures.Point2D (0, current.getY()));
						
						int nextY = cp.y;
						
						// The new pixel row is clamped to lie at least PIXEL_INTERACTIVE pixels
						// inside both neighbouring lines. The bottom clamp is applied last, so it
						// wins when the two clamps conflict.
						if (tp.y + PIXEL_INTERACTIVE > cp.y)
							nextY = tp.y + PIXEL_INTERACTIVE;

						if (bp.y - PIXEL_INTERACTIVE < cp.y)
							nextY = bp.y - PIXEL_INTERACTIVE;
						
						// The depth is stored as a distance below the bathymetry at the mouse's x,
						// to match how paint places rows.
						z[zIndex] = Math.abs(grid.convertPositionToCoordinate(new Point (0, nextY)).getY() - b);
						
						grid.redraw();
						
						return true;
						
					}
					
					return true;
										
				}
				
				return false;
				
			//Coarsen tool
			case ToolbarEditorEdit.TOOL_EDIT_VERTICAL:
				
				//We've dragged a line, move its position
				
				//We need to know whether the mouse was activated on a vertical line
				
				if (isActive) {
					
					//Check if the xIndex is not the first or last location: If so then the line cannot be resized
					
					if (xIndex != 0 && xIndex != x.length - 1) {
					
						double left = x[xIndex - 1];
						
						double right = x[xIndex + 1];
						
						Point lp = grid.convertCoordinateToPosition(new DataStructures.Point2D (left, 0));
						
						Point rp = grid.convertCoordinateToPosition(new DataStructures.Point2D (right, 0));
						
						Point cp = grid.convertCoordinateToPosition(new DataStructures.Point2D (current.getX(), 0));
						
						int nextX = cp.x;
						
						// The same clamping as the horizontal tool, applied to the neighbouring
						// columns in screen x.
						if (lp.x + PIXEL_INTERACTIVE > cp.x)
							nextX = lp.x + PIXEL_INTERACTIVE;

						if (rp.x - PIXEL_INTERACTIVE < cp.x)
							nextX = rp.x - PIXEL_INTERACTIVE;
						
						x[xIndex] = grid.convertPositionToCoordinate(new Point (nextX, 0)).getX();
						
						grid.redraw();
						
						return true;
						
					}
						
					return true;
										
				}
				
				return false;
		
		}
		
		return false;
		
	}

	/**
	 * Returns the {column, row} of the painted cell under a point. Its depth is measured below the
	 * bathymetry, which is held at the spline's ends outside its x extent.
	 */
	private int[] convertPointToIndex (DataStructures.Point2D current) {
		
		int xIndex = Arrays.binarySearch(x, current.getX());
		
		double zValue = 0;
		
		if (current.getX() <= bathymetry.getXmin())
			zValue = bathymetry.interpolate(bathymetry.getXmin());
		else if (current.getX() >= bathymetry.getXmax())
			zValue = bathymetry.interpolate(bathymetry.getXmax());
		else 
			zValue = bathymetry.interpolate(current.getX());
		
		int yIndex = Arrays.binarySearch(z, zValue - current.getY());		
				
		//A missed search returns -(insertion point) - 1; convert that to the index of the cell containing the point,
		//held to the cells drawn, whose edge cells reach the border of the view
		
		int[] indexes = new int[] {xIndex < 0 ? -xIndex - 2 : xIndex, yIndex < 0 ? -yIndex - 2 : yIndex};
		
		indexes[0] = Math.max(0, Math.min(indexes[0], x.length - 2));
		
		// The bounds match paint, which draws columns up to x.length-2 and rows up to z.length-3.
		indexes[1] = Math.max(0, Math.min(indexes[1], z.length - 3));
		
		return indexes;
		
	}

	@Override
	public int getNX() {

		return x.length;
		
	}

	@Override
	public int getNZ() {

		return z.length;
		
	}

	@Override
	public Grid_2 getGrid() {
	
		return grid;
		
	}

	@Override
	public Properties[][][] getProperties() {
	
		return properties;
		
	}

	@Override
	public Double[] getX() {
	
		return x;
		
	}

	@Override
	public Double[] getZ() {

		return z;
		
	}

	@Override
	public ColorScheme_2 getScheme() {

		return scheme;
		
	}
	
	@Override
	public CubicSpline getBathymetry () {
		
		return bathymetry;
		
	}

	/**
	 * The vertical properties index of the water column cell.
	 */
	@Override
	public int getWaterColumnIndex() {

		// The last z index is below every row that paint draws.
		return z.length - 1;
		
	}

	
	
	
}
