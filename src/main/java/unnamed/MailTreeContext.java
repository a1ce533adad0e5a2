/*
 * Selection page of a Microsoft Exchange Mail backup set: the domain, its mailboxes and public
 * folders, and their folders and messages in a tree-table (name, from/to, subject,
 * received/sent). Children are listed lazily through MSExchangeMessageBackupManager when a node
 * is expanded. The folder popup offers select all / select only / deselect all and the item popup
 * select / deselect, the same actions as the other selection trees.
 */
package unnamed;

import com.ixdaria.afc.microsoft.MSExchangeMessageBackupEvent;
import com.ixdaria.afc.microsoft.MSExchangeMessageBackupManager;
import com.ixdaria.obm.ui.UIRes;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class MailTreeContext extends TreeSelectionPanel
{
	public static final Icon defaultIcon = ExchangeIcons.FOLDER_ICON;
	public static final Icon mailboxIcon = ExchangeIcons.MAILBOX_ICON;
	public static final Icon publicFoldersIcon = ExchangeIcons.PUBLIC_FOLDERS_ICON;
	public static final Icon userIcon = ExchangeIcons.USER_ICON;
	public static final Icon calendarIcon = ExchangeIcons.CALENDAR_ICON;
	public static final Icon contactsIcon = ExchangeIcons.CONTACTS_ICON;
	public static final Icon deletedItemsIcon = ExchangeIcons.DELETED_ITEMS_ICON;
	public static final Icon draftsIcon = ExchangeIcons.DRAFTS_ICON;
	public static final Icon inboxIcon = ExchangeIcons.INBOX_ICON;
	public static final Icon journalIcon = ExchangeIcons.JOURNAL_ICON;
	public static final Icon junkIcon = ExchangeIcons.JUNK_ICON;
	public static final Icon notesIcon = ExchangeIcons.NOTES_ICON;
	public static final Icon outboxIcon = ExchangeIcons.OUTBOX_ICON;
	public static final Icon sentItemsIcon = ExchangeIcons.SENT_ITEMS_ICON;
	public static final Icon tasksIcon = ExchangeIcons.TASKS_ICON;

	TreeTable treeTable = new TreeTable();
	/**
	 * The tree-table whose tree the renderer asks for the node text.
	 */
	TreeTable treeView = treeTable;
	/**
	 * Null when Exchange is not installed; the page then shows an empty panel.
	 */
	MSExchangeMessageBackupManager mailStore = null;

	PopupMenu folderPopupMenu = allPopupMenu;
	PopupMenu filePopupMenu = selectPopupMenu;
	javax.swing.Action folderSelectAllItem = selectAllAction;
	javax.swing.Action folderMixedItem = selectOnlyAction;
	javax.swing.Action folderDeselectAllItem = deselectAllAction;
	javax.swing.Action fileSelectItem = selectAction;
	javax.swing.Action fileDeselectItem = deselectAction;

	public MailTreeContext(BackupSource backupSet)
	{
		super(backupSet);
		treeTable.addMouseListener(new TreeMouseAdapter(this));
		treeTable.getTree().addTreeExpansionListener(new TreeExpansionRefresher(this));
		try
		{
			mailStore = MSExchangeMessageBackupManager.getInstance(new MSExchangeMessageBackupEvent());
		}
		catch (Exception e)
		{
			BackupSetController.showErrorDialog(getTopLevelAncestor(), e.getMessage());
			showComponent(new JPanel());
			return;
		}
		refreshTree();
	}

	/**
	 * The tree-table handles the mouse, so no listener goes on the plain tree.
	 */
	protected final void addTreeListeners()
	{
	}

	/**
	 * The root lists the domain and its mailboxes.
	 */
	protected final BackupFileNode createRootNode()
	{
		MailFolderNode root = new MailFolderNode(this, "Microsoft Exchange Mail", mailboxIcon, UIRes.OBM_UI_RES.getMessage("MSEXCHANGE_MAIL"), true, true, true);
		root.reloadChildren();
		return root;
	}

	protected final void refreshTree()
	{
		BackupFileNode root = createRootNode();
		treeTable.setTreeModel(new ReloadableTreeModel(this, root));
		treeTable.setTreeCellRenderer(new TreeNodeRenderer(this));
		showComponent(treeTable);
	}

	protected final void refreshNode(TreeNode node)
	{
		if (node == null)
		{
			return;
		}
		((DefaultTreeModel) treeTable.getTree().getModel()).nodeChanged(node);
		treeTable.repaint();
	}

	/**
	 * Shows the wait cursor while children are listed.
	 */
	final void beginUpdate()
	{
		disableTree();
		treeTable.setEnabled(false);
	}

	final void endUpdate()
	{
		treeTable.setEnabled(true);
		enableTree();
	}

	/**
	 * Toggles an unselected node, which selects it; any other node is selected fully.
	 */
	final void toggleNodeSelection(BackupFileNode node)
	{
		if (node.getFileState() == 0)
		{
			toggleNode(node);
		}
		else
		{
			selectNode(node);
		}
	}

	final String getRestrictionMessage()
	{
		return getNoSelectionMessage();
	}
}
