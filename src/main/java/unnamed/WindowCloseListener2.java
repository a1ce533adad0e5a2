/*
 * Hands each window-closing event, unchanged, to the frame's handleWindowClosing method.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener2 extends WindowAdapter
{
	private BaseFrame owner;

	WindowCloseListener2(BaseFrame frame)
	{
		this.owner = frame;
	}

	public final void windowClosing(WindowEvent evt)
	{
		owner.handleWindowClosing(evt);
	}
}
