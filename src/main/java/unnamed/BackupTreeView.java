/*
 * Shows backup items as a tree of PagedTreeNode entries. loadChildren replaces a node's children
 * with up to 1000 items listed from the data source under the current filter text. Expanding a
 * node that is already loaded refreshes it, and double clicks on page nodes switch pages; other
 * clicks go to the superclass handler.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class BackupTreeView extends BackupSetTree
{
	protected static final ImageIcon PREVIOUS_ICON = new ImageIcon(BackupTreeView.class.getResource("/image/cmdPrevious.gif"));
	protected static final ImageIcon NEXT_ICON = new ImageIcon(BackupTreeView.class.getResource("/image/cmdNext.gif"));
	// The page nodes (PagedTreeNode) use the two icons under these names.
	protected static final ImageIcon PREVIOUS_PAGE_ICON = PREVIOUS_ICON;
	protected static final ImageIcon NEXT_PAGE_ICON = NEXT_ICON;
	
	public BackupTreeView()
	{
		tree.addTreeExpansionListener(new TreeExpansionHandler(this));
	}
	
	protected final void populateRoot(BackupTreeNode node)
	{
		if (node == null)
			return;
	
		node.removeAllChildren();
		
		// The root path "" is always listed, whichever node is being loaded.
		Object[] elements = fetchItems("");
		
		if (elements == null)
		{
			((DefaultTreeModel) tree.getModel()).reload(node);
			return;
		}
		
		for (int i = 0; i < elements.length; i++)
		{
			boolean isFile = false;
			Icon icon = FOLDER_ICON;
			String path = "";
			boolean isSelectable = true;
			boolean isVisible = true;
			boolean isLeaf = true;
			
			if (elements[i] instanceof CheckSumInfo)
			{
				path = ((CheckSumInfo) elements[i]).getLabel();
				isFile = ((CheckSumInfo) elements[i]).isNotTagged();
				
				// Files get an icon chosen from their path and are made non-leaf and unselectable.
				// Non-file entries are hidden while the filter text is empty.
				if (isFile)
				{
					icon = FileTypeIcons.getIconForFile(new File(path));
					isLeaf = false;
					isSelectable = false;
				}
				else if ("".equals(backupSet.getRootPath()))
					isVisible = false;
			}
			
			PagedTreeNode child = new PagedTreeNode(this, elements[i], icon, path, isSelectable, isVisible, isLeaf, false);
			
			if (!isFile)
				child.addPlaceholder();
				
			node.add(child);
		}	
	
		((DefaultTreeModel) tree.getModel()).reload(node);
	}
	
	protected final Object[] fetchItems(String path)
	{
		ArrayList items = new ArrayList();
		
		if (path == null)
			return null;
			
		String filterStr = backupSet.getRootPath();
		
		if (filterStr == null)
			return null;
			
		int startPos = 0;
		// A single request asks for items 0 to 999 of type "ALL". A null path or filter, a listing
		// failure and an empty result all return null; a listing failure is also shown to the user.
		int pageSize = 1000;
		
		try
		{
			client.listBackupFiles(items, path, filterStr, startPos, pageSize, "ALL");
		}
		catch (Exception junk)
		{
			JOptionPane.showMessageDialog(this, junk.getMessage(), UIRes.OBM_UI_RES.getString("V_ERRO"), JOptionPane.ERROR_MESSAGE);
			return null;
		}
		
		if (items != null && items.size() > 0)
			return items.toArray();
		else
			return null;
	}
	
	public final void onNodeExpanded(TreeExpansionEvent event)
	{
		TreePath path = event.getPath();
		
		if (path == null)
			return;
			
		Object component = path.getLastPathComponent();
		
		if (! (component instanceof PagedTreeNode))
			return;
			
		PagedTreeNode node = (PagedTreeNode) component;
		
		// Nodes not yet loaded are left untouched on expansion.
		if (! node.isLoaded())
			return;
			
		disableTree();
		node.refresh();
		((DefaultTreeModel) tree.getModel()).reload(node);
		enableTree();
	}
	
	public final void handleMouse(MouseEvent be)
	{
		TreePath path = tree.getPathForLocation(be.getX(), be.getY());
		
		if (path == null)
			return;
			
		Object component = path.getLastPathComponent();
		
		if (! (component instanceof PagedTreeNode))
			return;
			
		PagedTreeNode node = (PagedTreeNode) component;
		// Directions 1 and 2 mark paging nodes. Single clicks on them do nothing and never reach
		// the superclass.
		int pageDirection = node.getPageDirection();
		
		// Page nodes (1 and 2) switch the page on double click
		if (pageDirection == 1 || pageDirection == 2)
		{
			if (be.getClickCount() == 2)
			{
				disableTree();
				node.reloadAfterPage(pageDirection);
				enableTree();
			}
		}
		else
		{
			super.handleMouse(be);
		}
	}	
}
