/*
 * Keeps a mail folder tree table in step with its tree. When a folder is expanded, a loaded folder
 * reloads its children and the tree model, and then the table is told its data changed. A collapse
 * only tells the table to redo its rows.
 */
package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

class TreeExpansionRefresher implements javax.swing.event.TreeExpansionListener{
	private final MailTreeContext owner;
	TreeExpansionRefresher(MailTreeContext owner){
		this.owner = owner;
	}
	public final void treeExpanded(final TreeExpansionEvent tee){
		final TreePath path = tee.getPath();
		if(path == null){
			return;
		}
		// The cast assumes every expanded node is a MailFolderNode; any other node type throws
		// ClassCastException.
		final MailFolderNode fnode = (MailFolderNode)path.getLastPathComponent();
		// Folders not loaded yet are skipped; loaded ones reload on every expand.
		if(fnode.isLoaded() == false){
			return;
		}
		// The reload of children and tree model sits between beginUpdate and endUpdate; the table
		// notice comes after endUpdate.
		owner.beginUpdate();
		fnode.reloadChildren();
		((ReloadableTreeModel)owner.treeTable.getTree().getModel()).reload(fnode);
		owner.endUpdate();
		((TreeTableAdapterModel)owner.treeTable.getModel()).fireTableDataChanged();
	}

	public final void treeCollapsed(final TreeExpansionEvent tee){
		// update children layout
		((TreeTableAdapterModel)owner.treeTable.getModel()).fireTableDataChanged();
	}
}
