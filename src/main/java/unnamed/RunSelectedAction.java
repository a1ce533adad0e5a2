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
		// Runs the items currently selected in the owner's backup set list.
		this.owner.runSelected(this.owner.backupSetList.getSelectedItems());
	}
}
