/*
 * Tree node built from a backup-manager listing. Children are fetched from the tree's
 * backupManager by path, and each entry becomes a child node with an icon chosen by its type.
 * reloadChildren rebuilds the children while keeping open the subtrees that had already been
 * loaded.
 */
package unnamed;

import com.ixdaria.afc.microsoft.MSExchangeBackupManager;

import java.io.File;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.Icon;

class ExchangeNode extends FileTreeNode2
{
	private final ExchangeBackupTree tree;

	public ExchangeNode(ExchangeBackupTree tree, Object pathOrUserObject, Icon icon, String displayName, boolean isFolder, boolean selectable, boolean doNotCollapse)
	{
		super(tree, pathOrUserObject, icon, displayName, isFolder, selectable, doNotCollapse, false);
		this.tree = tree;
	}

	public final void reloadChildren()
	{
		if (userObject != null && userObject instanceof File)
		{
			// Children that had loaded children are remembered by their File; after the rebuild
			// they are matched through equals.
			Collection expanded = new HashSet();
			Enumeration old = children();
			while (old.hasMoreElements())
			{
				ExchangeNode oldNode = (ExchangeNode) old.nextElement();
				if (oldNode.getChildCount() > 0)
				{
					expanded.add(oldNode.userObject);
				}
			}

			removeAllChildren();
			loadChildren();

			Enumeration e = children();
			while (e.hasMoreElements())
			{
				ExchangeNode node = (ExchangeNode) e.nextElement();
				if (expanded.contains(node.userObject))
				{
					// The reload is recursive, so loaded grandchildren survive too.
					node.reloadChildren();
				}
			}
		}
	}

	protected final void loadChildren()
	{
		// displays the list directory in the tree
		String parent = ((File) userObject).getPath();
		// userObject must be a File here. The fixed server label is removed from its path and a
		// leading separator is dropped, leaving the key the backup manager lists.
		parent = StringUtil.replaceFirstN(parent, "Microsoft Exchange Server", "", 1);

		if (parent.startsWith(File.separator))
		{
			parent = parent.substring(1);
		}

		// contains the Node object
		Collection list = tree.backupManager.list(parent);
		// A null listing leaves the node without children.
		if (list == null)
		{
			return;
		}

		// adds node into the Tree
		Iterator itr = list.iterator();
		while (itr.hasNext())
		{
			addNode((MSExchangeBackupManager.Node) itr.next());
		}
	}

	protected final void addNode(MSExchangeBackupManager.Node node)
	{
		if (node == null)
		{
			return;
		}

		String logItem = null;
		// End-point-annotation and storage-group entries keep both defaults. Only servers set leaf
		// to false, and only databases set isFolder to false.
		boolean isFolder = true, leaf = true;
		Icon myIcon = null;

		String name = node.getName();
		String type = node.getType();

		if ("SERVER_TYPE".equals(type))
		{
			myIcon = tree.serverIcon;
			leaf = false;
		}
		else if ("END_POINT_ANNOTATION_TYPE".equals(type))
		{
			myIcon = tree.epaIcon;
		}
		else if ("STORAGE_GROUP_TYPE".equals(type))
		{
			myIcon = tree.storageGroupIcon;
		}
		else if ("DATABASE_TYPE".equals(type))
		{
			myIcon = tree.databaseIcon;
			isFolder = false;
		}
		else
		{
			// Entries of any other type are skipped.
			return;
		}

		// The child's path is this node's File plus the entry name; leaf is passed in the
		// constructor's selectable slot.
		ExchangeNode newNode = new ExchangeNode(tree, new File((File) userObject, name), myIcon, name, isFolder, leaf, false);
		add(newNode);
	}
};
