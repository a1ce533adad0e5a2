package unnamed;

import javax.swing.JToolBar;

/**
 * Tool bar for the titled panels: fixed in place, no border, double buffered.
 */
public class ToolBarPanel extends JToolBar
{
	public ToolBarPanel(int orientation)
	{
		super(orientation);
		setFloatable(false);
		setBorderPainted(false);
		setDoubleBuffered(true);
		setOpaque(false);
	}
}
