/*
 * Routes the window's close request to the main dialog's closeDialog method.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseListener extends WindowAdapter
{
	private final MainDialog owner;

	DialogCloseListener(MainDialog md)
	{
		this.owner = md;
	}

	public final void windowClosing(WindowEvent evt)
	{
		owner.closeDialog();
	}
}
