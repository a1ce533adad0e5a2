/*
 * A JLabel that ignores look-and-feel default backgrounds: any ColorUIResource passed to
 * setBackground becomes null.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.plaf.ColorUIResource;

class BackgroundSafeLabel extends JLabel
{

	BackgroundSafeLabel(TreeNodeRenderer2 renderer)
	{
		owner = renderer;
	}

	public final void setBackground(Color color)
	{
		// With a null background, the label reports its parent's background color.
		if(color instanceof ColorUIResource)
			color = null;
		super.setBackground(color);
	}

	private final TreeNodeRenderer2 owner;
}
