/*
 * Responds to selection in the backup set tree. Based on the selected ConfigTreeNode's type code,
 * it fires one matching event on the panel's owner, passing the node name. It then sets the delete
 * button's enabled state and records the node name as the selected name.
 */
package unnamed;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

class TreeSelectionHandler2 implements TreeSelectionListener
{
	private final BackupSetTreePanel owner;

	TreeSelectionHandler2(BackupSetTreePanel brow)
	{
		owner = brow;
	}

	public final void valueChanged(TreeSelectionEvent e)
	{
		TreePath treePath = e.getPath();
		// Without a path, nothing changes, including the delete button and the selected name.
		if (treePath == null)
		{
			return;
		}

		// The last path component must be a ConfigTreeNode, or the cast throws ClassCastException.
		ConfigTreeNode nodeChanged = (ConfigTreeNode)treePath.getLastPathComponent();
		String nodeName = nodeChanged.getName();

		boolean enableDepleteButton = true;
		switch (nodeChanged.getNodeType())
		{
			// Type 0 passes null instead of the name and is the only type that disables the delete
			// button.
			case 0:
				owner.owner.fireStarted(null);
				enableDepleteButton = false;
				break;
			case 100:
				owner.owner.fireFinished(nodeName);
				break;
			case 200:
				owner.owner.fireMessage(nodeName);
				break;
			case 300:
				owner.owner.fireProgress(nodeName);
				break;
			case 400:
				owner.owner.fireError(nodeName);
				break;
			case 500:
				owner.owner.fireWarning(nodeName);
				break;
			case 600:
				owner.owner.fireInfo(nodeName);
				break;
			case 601:
				owner.owner.fireFileStarted(nodeName);
				break;
			case 602:
				owner.owner.fireFileDone(nodeName);
				break;
			case 603:
				owner.owner.fireFileSkipped(nodeName);
				break;
			case 604:
				owner.owner.fireFileFailed(nodeName);
				break;
			case 605:
				owner.owner.fireCompleted(nodeName);
				break;
		}

		// Types not listed fire no event but still enable the delete button; a node of type 700,
		// for example, enables it.
		owner.deleteButton.setEnabled(enableDepleteButton);
		// The name is recorded for every type, including type 0.
		BackupSetController.setSelectedName(nodeName);
	}
}
