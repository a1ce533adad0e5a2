/*
 * Tree node whose type code decides how it is shown: type 1 holds a BackupSource and shows that
 * source's name and icon, while any other type shows the user object's own text and no icon.
 */
package unnamed;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

class BrowserTreeNode extends DefaultMutableTreeNode
{
	private int type;

	private final RestoreTreePanel owner;

	public BrowserTreeNode(RestoreTreePanel owner)
	{
		this.owner = owner;
		type = 0;
	}

	public BrowserTreeNode(RestoreTreePanel owner, Object o, int type)
	{
		super(o);
		this.owner = owner;
		this.type = 0;
		this.type = type;
	}

	public final int getType()
	{
		return type;
	}

	/**
	 * Returns null for every type except 1.
	 */
	public final Icon getIcon()
	{
		ImageIcon icon = null;
		switch (type)
		{
			case 1:
				icon = BackupSetPanel2.getIcon((BackupSource) userObject);
				break;
		}
		return icon;
	}

	public final String toString()
	{
		String nodeName = null;
		switch (type)
		{
			case 1:
				nodeName = ((BackupSource) userObject).getName();
				break;
			// When there is no user object and the type is not 1, the node's text is null.
			default:
				if (userObject != null)
					nodeName = userObject.toString();
				break;
		}
		return nodeName;
	}
}
