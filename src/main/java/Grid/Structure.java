package Grid;

import java.awt.Graphics2D;

/**
 * Something drawn on a Grid_2. The grid calls paint with its own buffer graphics, in the order of
 * its structures list.
 */
public interface Structure {
	/**
	 * Draw into g, using grid's coordinate conversions. Implementers keep g and grid for redraw and
	 * for mouse handling.
	 */
	public void paint(Graphics2D g, Grid_2 grid);

	/**
	 * Draw again into the graphics and grid kept from the last paint.
	 */
	public void redraw();
}
