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
		if (treePath == null)
		{
			return;
		}

		// Every node in this tree must be a ConfigTreeNode. Type 0 is the root and disables
		// delete; unknown types show nothing but keep delete enabled.
		ConfigTreeNode nodeChanged = (ConfigTreeNode)treePath.getLastPathComponent();
		String nodeName = nodeChanged.getName();

		boolean enableDepleteButton = true;
		switch (nodeChanged.getNodeType())
		{
			case 0:
				owner.owner.showRoot(null);
				enableDepleteButton = false;
				break;
			case 100:
				owner.owner.showType100(nodeName);
				break;
			case 200:
				owner.owner.showType200(nodeName);
				break;
			case 300:
				owner.owner.showType300(nodeName);
				break;
			case 400:
				owner.owner.showType400(nodeName);
				break;
			case 500:
				owner.owner.showType500(nodeName);
				break;
			case 600:
				owner.owner.showType600(nodeName);
				break;
			case 601:
				owner.owner.showType601(nodeName);
				break;
			case 602:
				owner.owner.showType602(nodeName);
				break;
			case 603:
				owner.owner.showType603(nodeName);
				break;
			case 604:
				owner.owner.showType604(nodeName);
				break;
			case 605:
				owner.owner.showType605(nodeName);
				break;
		}

		owner.deleteButton.setEnabled(enableDepleteButton);
		// The selected name is recorded for every type, the root included.
		BackupSetController.setSelectedName(nodeName);
	}
}
