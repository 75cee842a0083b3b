package Extension.FD;

import ColorScheme.ColorScheme_2;

import DataStructures.Point2D;
import DataStructures.Point3D;

import EM.EMItem;
import EM.earth2D.EarthModel2D;
import EM.earth2D.Horizon;
import EM.survey.Survey;
import EM.survey.receiver.Receiver;
import EM.survey.transmitter.Transmitter;

import Extension.FD.toolbar.editor.ToolbarEditorEdit;

import Grid.Grid_2;
import Grid.Interactive;
import Grid.Structure;

import flanagan.interpolation.CubicSpline;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;

/**
 * The regular finite difference grid: flat grid lines from the sea surface down, the same in every
 * column, so the water column is meshed too. z holds depths below the sea surface, ascending.
 */
public class FiniteDifferenceGrid3D implements Structure, Interactive, FiniteDifferenceGrid {

	public Double[] x;

	public Double[] y;

	public Double[] z;

	/**
	 * The properties of each cell [x][y][z], keyed as in IrregularFiniteDifferenceGrid3D.
	 */
	Properties[][][] properties;

	FiniteDifference parent;

	EarthModel2D earth;

	public FiniteDifferenceBlock2D block;

	ColorScheme_2 scheme = new ColorScheme_2();

	Graphics2D g;

	public Grid_2 grid;

	/**
	 * The resistivity in ohm.m of the water when no water column is loaded.
	 */
	public static final double OCEAN_RESISTIVITY = 0.3;

	/**
	 * A side of the grid farther than this from the origin has no extent of its own: the 1D
	 * bathymetry level runs to ±1e20, where adding an x step changes nothing.
	 */
	public static final double MAX_EXTENT = 1e6;

	/**
	 * Such a side is held at the 20 km on either side of the origin the editor shows at least.
	 */
	public static final double DEFAULT_EXTENT = 2e4;

	public FiniteDifferenceGrid3D(FiniteDifference parent, Double[] x, Double[] y, Double[] z, Properties[][][] properties, EarthModel2D earth) {
		this.parent = parent;
		this.x = x;
		this.y = y;
		this.z = z;
		this.properties = properties;
		this.earth = earth;
	}

	/**
	 * Grid lines in x every XDiscretisationLevel between the corners. In depth: every
	 * ZDiscretisationLevelWaterColumn down to the shallowest seafloor, every
	 * ZDiscretisationLevelBathymetry down to the deepest, then every ZDiscretisationLevel, the step
	 * growing by logIncreaseWithDepth, down to the bottom corner. Each receiver and transmitter of
	 * the survey gets a line in x and in depth.
	 */
	public static FiniteDifferenceGrid3D generateGrid(FiniteDifference parent, double logIncreaseWithDepth, double XDiscretisationLevel, double ZDiscretisationLevel, double ZDiscretisationLevelBathymetry, double ZDiscretisationLevelWaterColumn, EarthModel2D earth, Survey survey, Point3D topBackLeft, Point3D bottomFrontRight) {
		CubicSpline bathymetry = earth.bathymetry.spline;
		double[] xRange = getXRange(topBackLeft, bottomFrontRight, survey);
		double maxDepth = -bottomFrontRight.getZ();

		TreeSet<Double> x = new TreeSet<Double>();
		for (double X = xRange[0]; X < xRange[1]; X += XDiscretisationLevel)
			x.add(X);

		// The seafloor band is the depth range the bathymetry takes over the grid.
		double shallowest = maxDepth;
		double deepest = 0;
		for (double X: x) {
			double seafloor = Math.max(0, Math.min(-bathymetry.interpolate(X), maxDepth));
			shallowest = Math.min(shallowest, seafloor);
			deepest = Math.max(deepest, seafloor);
		}

		TreeSet<Double> z = new TreeSet<Double>();
		double depth = 0;
		for (; depth < shallowest; depth += ZDiscretisationLevelWaterColumn)
			z.add(depth);
		for (depth = shallowest; depth < deepest; depth += ZDiscretisationLevelBathymetry)
			z.add(depth);
		// As in the irregular grid, the step is scaled before it is used.
		for (depth = deepest; depth <= maxDepth; depth += ZDiscretisationLevel) {
			ZDiscretisationLevel *= logIncreaseWithDepth;
			z.add(depth);
		}

		for (Point3D p: getSurveyPositions(survey)) {
			// + 0.0 turns -0.0 into 0.0, which the sets would keep as a line of its own.
			if (p.getX() > xRange[0] && p.getX() < xRange[1])
				x.add(p.getX() + 0.0);
			if (-p.getZ() > 0 && -p.getZ() < maxDepth)
				z.add(-p.getZ());
		}

		if (x.isEmpty())
			x.add(0d);

		Double[] xs = x.toArray(new Double[x.size()]);
		Double[] zs = z.toArray(new Double[z.size()]);

		Properties[][][] p = new Properties[xs.length][1][zs.length];

		Properties rock = parent.toolbar.lithology.getLithology(0);
		CubicSpline water = earth.waterColumnResistivity.waterColumnResistivitySpline;
		Horizon horizon = earth.horizons.isEmpty() ? null : earth.horizons.get(0);

		for (int k = 0; k < zs.length; k++) {
			double zCentre = k < zs.length - 1 ? (zs[k] + zs[k + 1]) / 2 : zs[k];
			// Water cells of one row share their properties; ID -1 keeps them out of
			// updateLitholgies.
			Properties w = new Properties();
			w.put(IrregularFiniteDifferenceGrid3D.RESISTIVITY, water == null ? OCEAN_RESISTIVITY : water.interpolate(-zCentre));
			w.put(IrregularFiniteDifferenceGrid3D.ANISOTROPY, 100.0);
			w.put(IrregularFiniteDifferenceGrid3D.LITHOLOGY_ID, -1);

			for (int i = 0; i < xs.length; i++) {
				double xCentre = i < xs.length - 1 ? (xs[i] + xs[i + 1]) / 2 : xs[i];
				if (-zCentre > bathymetry.interpolate(xCentre))
					p[i][0][k] = w;
				// The same rule as the irregular grid: a cell above the first horizon takes the
				// horizon's lithology, any other cell lithology 0.
				else if (horizon != null && horizon.spline != null && horizon.spline.interpolate(xCentre) < -zCentre)
					p[i][0][k] = horizon.lithology;
				else
					p[i][0][k] = rock;
			}
		}

		FiniteDifferenceGrid3D g = new FiniteDifferenceGrid3D(parent, xs, new Double[] {0d}, zs, p, earth);
		g.block = new FiniteDifferenceBlock2D(g, 0, xs.length - 1, 0, zs.length - 1, earth);
		return(g);
	}

	/**
	 * The x range between the corners. A side beyond MAX_EXTENT is held at DEFAULT_EXTENT, widened
	 * to take in the survey's receivers and transmitters.
	 */
	public static double[] getXRange(Point3D topBackLeft, Point3D bottomFrontRight, Survey survey) {
		double left = topBackLeft.getX();
		double right = bottomFrontRight.getX();
		double surveyLeft = -DEFAULT_EXTENT;
		double surveyRight = DEFAULT_EXTENT;
		for (Point3D p: getSurveyPositions(survey)) {
			surveyLeft = Math.min(surveyLeft, p.getX());
			surveyRight = Math.max(surveyRight, p.getX());
		}
		if (left < -MAX_EXTENT)
			left = surveyLeft;
		if (right > MAX_EXTENT)
			right = surveyRight;
		return(new double[] {left, right});
	}

	/**
	 * The positions of the survey's receivers and transmitters.
	 */
	static ArrayList<Point3D> getSurveyPositions(Survey survey) {
		ArrayList<Point3D> positions = new ArrayList<Point3D>();
		for (EMItem i: survey.receiverTable.getAllItems())
			positions.add(((Receiver) i).getPosition());
		for (EMItem i: survey.transmitterTable.getAllItems())
			positions.add(((Transmitter) i).getPosition());
		return(positions);
	}

	@Override
	public void paint(Graphics2D g, Grid_2 grid) {
		this.g = g;
		this.grid = grid;

		int[] px = new int[x.length];
		int[] py = new int[z.length];
		for (int i = 0; i < x.length; i++)
			px[i] = grid.convertCoordinateToPosition(new Point2D(x[i], 0)).x;
		for (int j = 0; j < z.length; j++)
			py[j] = grid.convertCoordinateToPosition(new Point2D(0, -z[j])).y;

		// The cells on the left, right and bottom edges reach the border of the view.
		for (int i = 0; i < x.length - 1; i++) {
			int left = i == 0 ? 0 : px[i];
			int right = i == x.length - 2 ? grid.getWidth() : px[i + 1];
			for (int j = 0; j < z.length - 1; j++) {
				int bottom = j == z.length - 2 ? grid.getHeight() : py[j + 1];
				g.setColor(getColor(i, j));
				g.fillRect(left, py[j], right - left, bottom - py[j]);
			}
		}

		g.setColor(Color.black);
		if (parent.viewOptions.showHorizontalGrid.isSelected())
			for (int j = 0; j < z.length; j++)
				g.drawLine(0, py[j], grid.getWidth(), py[j]);
		if (parent.viewOptions.showVerticalGrid.isSelected())
			for (int i = 0; i < x.length; i++)
				g.drawLine(px[i], py[0], px[i], grid.getHeight());

		if (block != null && parent.viewOptions.showQuadTreeGrid.isSelected())
			block.paint(g, grid);
	}

	/**
	 * The colour of cell (i, j) for the view chosen in the parent window.
	 */
	private Color getColor(int i, int j) {
		Properties p = properties[i][0][j];
		double width = Math.abs(x[i + 1] - x[i]);
		double height = Math.abs(z[j + 1] - z[j]);
		switch (parent.viewOptions.colourView.getSelectedIndex()) {
			case 1:
				return(scheme.getColorOfValue((double) p.get(IrregularFiniteDifferenceGrid3D.ANISOTROPY)));
			case 2:
				return(scheme.getColorOfValue(width / height));
			case 3:
				return(scheme.getColorOfValue(height / width));
			case 4:
				// The number of cells in the quad tree block holding this cell.
				return(scheme.getColorOfValue(block.getNumberOfCells(i, j)));
			default:
				return(scheme.getColorOfValue((double) p.get(IrregularFiniteDifferenceGrid3D.RESISTIVITY)));
		}
	}

	@Override
	public void quad() {
		block.setBlocks();
	}

	@Override
	public int getNumberOfCells() {
		// Counts grid nodes, as the irregular grid does.
		return(x.length * y.length * z.length);
	}

	@Override
	public void updateLitholgies() {
		for (int i = 0; i < properties.length; i++)
			for (int j = 0; j < properties[i][0].length; j++) {
				int id = (int) properties[i][0][j].get(IrregularFiniteDifferenceGrid3D.LITHOLOGY_ID);
				if (id > -1)
					properties[i][0][j] = parent.toolbar.lithology.getLithology(id);
			}
		if (grid != null)
			grid.redraw();
	}

	@Override
	public void setColorScheme(ColorScheme_2 scheme) {
		this.scheme = scheme;
	}

	@Override
	public void redraw() {
		paint(g, grid);
	}

	@Override
	public int getNX() {
		return(x.length);
	}

	@Override
	public int getNZ() {
		return(z.length);
	}

	@Override
	public Grid_2 getGrid() {
		return(grid);
	}

	@Override
	public Properties[][][] getProperties() {
		return(properties);
	}

	@Override
	public Double[] getX() {
		return(x);
	}

	@Override
	public Double[] getZ() {
		return(z);
	}

	@Override
	public ColorScheme_2 getScheme() {
		return(scheme);
	}

	@Override
	public CubicSpline getBathymetry() {
		return(earth.bathymetry.spline);
	}

	@Override
	public int getWaterColumnIndex() {
		int j = 0;
		for (; j < z.length - 1; j++)
			for (int i = 0; i < x.length - 1; i++)
				if ((int) properties[i][0][j].get(IrregularFiniteDifferenceGrid3D.LITHOLOGY_ID) != -1)
					return(j - 1);
		return(j - 1);
	}

	@Override
	public String toString() {
		return("Regular finite difference grid " + x.length + " x " + z.length);
	}

	// Interactive: the tools of ToolbarEditorEdit, as in the irregular grid

	public int getCurrentTool() {
		return(parent.toolbar.editorOptions.editOptions.currentTool);
	}

	/**
	 * [x index, z index] of the cell holding p. Points outside the grid give the edge cell, which
	 * is drawn out to the border of the view.
	 */
	private int[] convertPointToIndex(Point2D p) {
		return(new int[] {getCell(x, p.getX()), getCell(z, -p.getY())});
	}

	private static int getCell(Double[] lines, double v) {
		int i = Arrays.binarySearch(lines, v);
		// A missed search returns -(insertion point) - 1; the cell starts at the line before
		if (i < 0)
			i = -i - 2;
		return(Math.max(0, Math.min(i, lines.length - 2)));
	}

	/**
	 * The index of the line whose screen position is within PIXEL_INTERACTIVE of position, or -1.
	 */
	private int getLine(Double[] lines, boolean isX, Point position) {
		for (int k = 0; k < lines.length; k++) {
			Point l = grid.convertCoordinateToPosition(isX ? new Point2D(lines[k], 0) : new Point2D(0, -lines[k]));
			if (Math.abs(isX ? l.x - position.x : l.y - position.y) <= IrregularFiniteDifferenceGrid3D.PIXEL_INTERACTIVE)
				return(k);
		}
		return(-1);
	}

	int[] n = new int[2];

	boolean isActive = false;

	Point2D lastActivePoint;

	@Override
	public boolean setMouseOver(Point2D p) {
		Point position = grid.convertCoordinateToPosition(p);
		switch (getCurrentTool()) {
			case ToolbarEditorEdit.TOOL_EDIT_HORIZONTAL:
				if (getLine(z, false, position) < 0)
					return(false);
				grid.setCursor(IrregularFiniteDifferenceGrid3D.VERTICAL_RESIZE_CURSOR);
				return(true);
			case ToolbarEditorEdit.TOOL_EDIT_VERTICAL:
				if (getLine(x, true, position) < 0)
					return(false);
				grid.setCursor(IrregularFiniteDifferenceGrid3D.HORIZONTAL_RESIZE_CURSOR);
				return(true);
			default:
				return(false);
		}
	}

	@Override
	public boolean setMousePressed(Point2D p) {
		isActive = false;
		lastActivePoint = p;
		Point position = grid.convertCoordinateToPosition(p);
		if (grid.isInAxis(position))
			return(false);
		n = convertPointToIndex(p);
		switch (getCurrentTool()) {
			case ToolbarEditorEdit.TOOL_PAINT:
				properties[n[0]][0][n[1]] = parent.toolbar.lithology.getSelectedLithology();
				grid.redraw();
				isActive = true;
				break;
			case ToolbarEditorEdit.TOOL_EDIT_HORIZONTAL:
				n[1] = getLine(z, false, position);
				isActive = n[1] >= 0;
				break;
			case ToolbarEditorEdit.TOOL_EDIT_VERTICAL:
				n[0] = getLine(x, true, position);
				isActive = n[0] >= 0;
				break;
		}
		return(isActive);
	}

	@Override
	public boolean setMouseDrag(Point2D original, Point2D current) {
		if (!isActive)
			return(false);
		switch (getCurrentTool()) {
			case ToolbarEditorEdit.TOOL_PAINT: {
				// Fills the cells on the line from the last point to this one, so a fast drag
				// leaves no gaps.
				int[] last = convertPointToIndex(lastActivePoint);
				int[] next = convertPointToIndex(current);
				int steps = Math.max(1, Math.max(Math.abs(next[0] - last[0]), Math.abs(next[1] - last[1])));
				Properties lithology = parent.toolbar.lithology.getSelectedLithology();
				for (int s = 0; s <= steps; s++)
					properties[last[0] + Math.round((next[0] - last[0]) * s / (float) steps)][0][last[1] + Math.round((next[1] - last[1]) * s / (float) steps)] = lithology;
				lastActivePoint = current;
				break;
			}
			case ToolbarEditorEdit.TOOL_EDIT_HORIZONTAL:
				// The first and last lines stay; the others are held PIXEL_INTERACTIVE inside their
				// neighbours, so z stays ascending.
				if (n[1] > 0 && n[1] < z.length - 1) {
					int top = grid.convertCoordinateToPosition(new Point2D(0, -z[n[1] - 1])).y + IrregularFiniteDifferenceGrid3D.PIXEL_INTERACTIVE;
					int bottom = grid.convertCoordinateToPosition(new Point2D(0, -z[n[1] + 1])).y - IrregularFiniteDifferenceGrid3D.PIXEL_INTERACTIVE;
					int y = Math.max(top, Math.min(bottom, grid.convertCoordinateToPosition(current).y));
					z[n[1]] = -grid.convertPositionToCoordinate(new Point(0, y)).getY();
				}
				break;
			case ToolbarEditorEdit.TOOL_EDIT_VERTICAL:
				if (n[0] > 0 && n[0] < x.length - 1) {
					int left = grid.convertCoordinateToPosition(new Point2D(x[n[0] - 1], 0)).x + IrregularFiniteDifferenceGrid3D.PIXEL_INTERACTIVE;
					int right = grid.convertCoordinateToPosition(new Point2D(x[n[0] + 1], 0)).x - IrregularFiniteDifferenceGrid3D.PIXEL_INTERACTIVE;
					int x = Math.max(left, Math.min(right, grid.convertCoordinateToPosition(current).x));
					this.x[n[0]] = grid.convertPositionToCoordinate(new Point(x, 0)).getX();
				}
				break;
			default:
				return(false);
		}
		grid.redraw();
		return(true);
	}

	@Override
	public boolean setMouseReleased() {
		if (!isActive)
			return(false);
		isActive = false;
		grid.redraw();
		return(true);
	}

	@Override
	public boolean setMouseClicked(Point2D p, MouseEvent e) {
		return(false);
	}

}
