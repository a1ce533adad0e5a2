package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.AbstractBorder;

/**
 * One-pixel raised edge: white on the top and left, grey on the bottom and right. The pressed
 * counterpart is RaisedBevelBorder.
 */
class RaisedBorder extends AbstractBorder {
	public final void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		g.setColor(new Color(255, 255, 255));
		g.drawLine(x, y, x + width - 1, y);
		g.drawLine(x, y, x, y + height - 1);
		g.setColor(new Color(128, 128, 128));
		g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
		g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
	}
}
