/*
 * JTable whose tooltips are MultiLineToolTip instances with a vertical offset of 400; the owning
 * panel is stored but never read here.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.JToolTip;

class TooltipTable extends JTable
{
	private final LogTablePanel owner;

	TooltipTable(LogTablePanel owner)
	{
		this.owner = owner;
	}

	public final JToolTip createToolTip()
	{
		MultiLineToolTip toolTip = new MultiLineToolTip();
		toolTip.setOffsetY(400);
		return toolTip;
	}
}
