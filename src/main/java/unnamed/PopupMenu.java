package unnamed;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Popup menu of a tree that keeps the node it was opened on, so its actions know which node to
 * act on.
 */
class PopupMenu extends JPopupMenu
{
	private DefaultMutableTreeNode node = null;

	public final void setNode(DefaultMutableTreeNode node)
	{
		this.node = node;
	}

	public final DefaultMutableTreeNode getSelectedNode()
	{
		return node;
	}

	public final DefaultMutableTreeNode getTargetNode()
	{
		return node;
	}
}
