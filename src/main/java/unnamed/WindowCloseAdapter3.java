/*
 * Closes the dialog through its closeDialog method when a closing event comes from that same
 * dialog; closing events from any other window are ignored.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter3 extends WindowAdapter
{
	private final PatternDialog window;
	
	WindowCloseAdapter3(PatternDialog window)
	{
		this.window = window;
	}
	
	public final void windowClosing(WindowEvent e)
	{
		if (e.getSource() == this.window)
			this.window.closeDialog();
		return;
	}
}
