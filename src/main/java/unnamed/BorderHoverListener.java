/*
 * Gives an IconButton rollover feedback by switching its static noBorder, hoverBorder and
 * pressedBorder as the mouse enters, presses, releases and leaves. Every handler does nothing
 * while the button is disabled, and clicks are ignored.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class BorderHoverListener
	implements MouseListener
{

	BorderHoverListener(IconButton button)
	{
		owner = button;
	}

	public final void mouseClicked(MouseEvent e)
	{
	}

	public final void mousePressed(MouseEvent e)
	{
		if(!owner.isEnabled())
		{
			return;
		} else
		{
			owner.setBorder(IconButton.pressedBorder);
			return;
		}
	}

	public final void mouseReleased(MouseEvent e)
	{
		if(!owner.isEnabled())
		{
			return;
		} else
		{
			Point point = e.getPoint();
			Dimension dimension = owner.getSize();
			// A release strictly inside the bounds restores the hover border, and any other
			// release removes the border. Edge pixels count as outside: with width 20, x 0 or x 20
			// gives noBorder.
			if(point.x > 0 && point.x < dimension.width && point.y > 0 && point.y < dimension.height)
				owner.setBorder(IconButton.hoverBorder);
			else
				owner.setBorder(IconButton.noBorder);
			return;
		}
	}

	public final void mouseEntered(MouseEvent e)
	{
		if(!owner.isEnabled())
		{
			return;
		} else
		{
			owner.setBorder(IconButton.hoverBorder);
			return;
		}
	}

	public final void mouseExited(MouseEvent e)
	{
		if(!owner.isEnabled())
		{
			return;
		} else
		{
			owner.setBorder(IconButton.noBorder);
			return;
		}
	}

	private final IconButton owner;
}
