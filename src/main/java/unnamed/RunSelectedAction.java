package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RunSelectedAction extends AbstractAction
{
	private final BackupSetTree owner;

	RunSelectedAction(BackupSetTree owner, String name)
	{
		super(name);
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent event)
	{
		// Toggles the node the owner's node popup was opened on.
		this.owner.togglePathNode(this.owner.nodePopup.getSelectedNode());
	}
}
