/*
 * Ends the wizard when any action arrives: actionPerformed ignores the event and calls finish on
 * the wizard it was built with.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener implements ActionListener
{
	private final BackupSetWizard owner;
	//-----------------------------------------------------------------------------------------------
	PanelActionListener(BackupSetWizard _owner)
	{
		this.owner = _owner;
	}
	//-----------------------------------------------------------------------------------------------
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public final void actionPerformed(ActionEvent ev)
	{
		// Neither the source nor the command of the event is checked, so every component this
		// listener is added to triggers finish.
		owner.finish();
	}
	//-----------------------------------------------------------------------------------------------
}
