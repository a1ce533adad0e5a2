package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the OK button's action on to the message dialog, which closes it.
 */
class MessageDialogOkListener implements ActionListener
{
	private MessageDialog owner;

	MessageDialogOkListener(MessageDialog owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent event)
	{
		owner.onOkAction(event);
	}
}
