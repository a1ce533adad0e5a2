package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Internal adapter class which directs window events.
 */

class DialogCloseAdapter
extends WindowAdapter
{
	private final
	OverwriteConfirmDialog	dialog;

	/**
	 * Creates a new DialogCloseAdapter instance.
	 */

	DialogCloseAdapter(OverwriteConfirmDialog dialog)
	{
		this.dialog	=	dialog;
	}

	/**
	 *  Pass along window closing events to target dialog.
	 *
	 *	@param	e		window event
	 */

	public final
	void windowClosing(WindowEvent e)
	{
		// Closing events from any window other than the target dialog are ignored.
		if ( e.getSource() == this.dialog )
		{
			this.dialog.onWindowClosing(e);
		}
	}
}
