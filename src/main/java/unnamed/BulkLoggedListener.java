package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Sets the recovery model of the database node the popup was opened on to BULK_LOGGED.
 */
class BulkLoggedListener implements ActionListener
{
	private final MsSqlDatabaseTree owner;

	BulkLoggedListener(MsSqlDatabaseTree owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e)
	{
		DefaultMutableTreeNode node = owner.selectPopupMenu.getSelectedNode();
		if (node instanceof ScheduledNode)
		{
			ScheduledNode sn = (ScheduledNode) node;
			owner.changeRecoveryMode(sn.getInstanceName(), sn.getDatabase(), "BULK_LOGGED");
		}
	}
}
