package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the actions of the logon frame's buttons on to the logon frame.
 */
class ActionHandler2 implements ActionListener
{
	private LogonFrame owner;

	ActionHandler2(LogonFrame owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent event)
	{
		owner.onAction(event);
	}
}
