package Structures;

import static org.junit.Assert.assertEquals;

import ColourMapping.ColourMappings;

import DataStructures.Point2D;

import Grid.Grid_2;

import java.awt.Point;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class Image_2Test {
	@Test
	public void imageRunsAlongTheHorizontalFirstAsTheViewerFillsIt(){
		Grid_2 grid = new Grid_2(new ColourMappings());
		grid.setSize(300, 200);
		// Nodes [horizontal][vertical]: 1 at the top left, 100 at the top right, 50 along the bottom.
		double[][] values = new double[4][4];
		for(int h = 0; h < 4; h++){
			for(int v = 0; v < 4; v++){
				values[h][v] = v >= 2 ? 50 : h < 2 ? 1 : 100;
			}
		}
		// The viewer passes the smallest x first, in the place named right.
		Image_2 image = new Image_2(values, new boolean[4][4], -1000, 1000, 0, -2000);
		image.colourScheme.setMaxMinValues(1, 100);
		grid.structures.add(image);
		grid.setExtents(-1000, 1000, 0, -2000);

		BufferedImage shown = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		grid.paint(shown.getGraphics());
		double[][] probes = {{-900, -100, 1}, {900, -100, 100}, {-900, -1900, 50}, {900, -1900, 50}};
		for(double[] p: probes){
			Point px = grid.convertCoordinateToPosition(new Point2D(p[0], p[1]));
			assertEquals(p[0] + ", " + p[1], image.colourScheme.getColorOfValue(p[2]).getRGB(), shown.getRGB(px.x, px.y));
		}
	}
}
