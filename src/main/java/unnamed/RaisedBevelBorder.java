package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.AbstractBorder;

/**
 * Draws a grey inner rectangle and a white one offset by one pixel up and to the left, which falls
 * partly outside the given bounds.
 */
class RaisedBevelBorder extends AbstractBorder {
	public final void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		g.setColor(new Color(128, 128, 128));
		g.drawRect(x, y, width - 1, height - 1);
		g.setColor(new Color(255, 255, 255));
		g.drawRect(x - 1, y - 1, width, height);
	}
}
