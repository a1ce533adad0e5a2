package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

class RunSimpleListener
	implements ActionListener
{

	RunSimpleListener(MsSqlDatabaseTree controlPanelRef)
	{
		owner = controlPanelRef;
	}

	/**
	 * Sets the SIMPLE recovery model only for a ScheduledNode; any other selection is ignored, and a null selection
	 * fails the instanceof test.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		DefaultMutableTreeNode node = owner.selectPopupMenu.getSelectedNode();
		if(node instanceof ScheduledNode)
			owner.changeRecoveryMode(((ScheduledNode)node).getInstanceName(), ((ScheduledNode)node).getDatabase(), "SIMPLE");
	}

	private final MsSqlDatabaseTree owner;
}
