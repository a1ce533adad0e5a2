/*
 * Sends each window-closing event to the owning UnzipDialog's closeOrStop.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter2 extends WindowAdapter
{

	WindowCloseAdapter2(UnzipDialog dialog)
	{
		owner = dialog;
	}

	public final void windowClosing(WindowEvent e)
	{
		owner.closeOrStop();
	}

	private final UnzipDialog owner;
}
