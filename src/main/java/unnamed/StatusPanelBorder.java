package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * One-pixel sunken edge around each cell of the status bar: grey on the top and left, white on
 * the bottom and right.
 */
class StatusPanelBorder extends AbstractBorder
{
	private final StatusPanel2 owner;

	StatusPanelBorder(StatusPanel2 owner)
	{
		this.owner = owner;
	}

	public final void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		g.setColor(new Color(128, 128, 128));
		g.drawLine(x, y, x + width - 1, y);
		g.drawLine(x, y, x, y + height - 1);
		g.setColor(new Color(255, 255, 255));
		g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
		g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
	}

	public final Insets getBorderInsets(Component c)
	{
		return new Insets(1, 1, 1, 1);
	}

	public final Insets getBorderInsets(Component c, Insets insets)
	{
		insets.top = insets.left = insets.bottom = insets.right = 1;
		return insets;
	}
}
