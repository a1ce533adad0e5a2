/*
 * Passes window-closing events to the onWindowClosing method of the given LogonFrame; other window
 * events do nothing.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseForwarder extends WindowAdapter
{

	public final void windowClosing(WindowEvent event)
	{
		owner.onWindowClosing(event);
	}

	WindowCloseForwarder(LogonFrame owner)
	{
		this.owner = owner;
	}

	private LogonFrame owner;
}
