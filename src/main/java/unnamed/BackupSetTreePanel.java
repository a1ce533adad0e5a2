package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Display backup sets, source selection, filter, schedule and settings
 */
public class BackupSetTreePanel extends TitledPanel {
	/**
	 * Builds the profile tree: the root holds one node per backup set, and each set node holds one
	 * child per visible section.
	 */
	protected EventBroadcaster2 owner;
	protected JTree tree;
	protected DefaultTreeModel treeModel;
	protected ConfigTreeNode rootNode;
	protected IconButton deleteButton;
	protected JToolBar toolBar;

	protected static final Icon fileIcon = new ImageIcon(
			BackupSetTreePanel.class.getResource("/image/nodeBSet_File-r.gif"));
	protected static final Icon sysStateIcon = new ImageIcon(
			BackupSetTreePanel.class.getResource("/image/nodeBSet_SysState-r.gif"));
	protected static final Icon lotusDominoIcon = new ImageIcon(
			BackupSetTreePanel.class.getResource("/image/nodeBSet_LDomino-r.gif"));
	protected static final Icon lotusNotesIcon = new ImageIcon(
			BackupSetTreePanel.class.getResource("/image/nodeBSet_LNotes-r.gif"));
	protected static final Icon exchangeIcon = new ImageIcon(
			BackupSetTreePanel.class.getResource("/image/nodeBSet_MSExchange-r.gif"));
	protected static final Icon exchangeMailIcon = new ImageIcon(
			BackupSetTreePanel.class.getResource("/image/node_BSet_MSExMail-r.gif"));
	protected static final Icon sqlServerIcon = new ImageIcon(
			BackupSetTreePanel.class.getResource("/image/nodeBSet_MSSQL-r.gif"));
	protected static final Icon mySqlIcon = new ImageIcon(
			BackupSetTreePanel.class.getResource("/image/nodeBSet_MySQL-r.gif"));
	protected static final Icon oracleIcon = new ImageIcon(
			BackupSetTreePanel.class.getResource("/image/nodeBSet_Oracle-r.gif"));

	/**
	 * Construct the main panel
	 */
	public BackupSetTreePanel(EventBroadcaster2 owner) {
		// Creates the tree in initToolBar before initListeners attaches handlers to it, so these
		// calls must stay in this order.
		super(new ImageIcon(BackupSetTreePanel.class.getResource("/image/ctrlBackup.gif")),
				UIRes.OBM_UI_RES.getMessage("T_CTRL_BACKUP"));
		this.owner = owner;

		initToolBar();
		initListeners();
		loadBackupSets();

		JComponent c = new JScrollPane(this.tree);
		c.setBorder(new ThemedFieldBorder());
		add(c);
	}

	/**
	 * Initialize toolbar components
	 */
	public final void initToolBar() {
		this.toolBar = new ToolBarPanel(SwingConstants.HORIZONTAL);
		this.deleteButton = new IconButton(
				new ImageIcon(BackupSetTreePanel.class.getResource("/image/cmdDeleteSet.gif")));
		this.toolBar.add(this.deleteButton);

		this.deleteButton.setToolTipText(UIRes.OBM_UI_RES.getMessage("C_BSET_DEL"));

		// Add the toolbar unless the configuration hides it
		if (!Branding.getSession().getConfig().isDeleteBsetHidden()) {
			this.addToolBar(this.toolBar);
		}

		// Node type codes: 0 root, 100 set, 200 source, 300 schedule, 400 filter, 500 command
		// tool, 600 to 605 settings sections. selectSourceNode looks for type 200.
		this.rootNode = new ConfigTreeNode(this, UIRes.OBM_UI_RES.getMessage("T_PROFILE"), 0);
		this.treeModel = new DefaultTreeModel(this.rootNode);
		this.tree = new JTree(this.treeModel);
		this.tree.setFont(Fonts.treeFont);
		this.tree.setCellRenderer(new NodeCellRenderer(this));
		this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		this.tree.setEditable(false);
		// The row height is fixed at 17 pixels.
		this.tree.setRowHeight(17);
	}

	public final void initListeners() {
		// Add Tree selection listener
		this.tree.addTreeSelectionListener(new TreeSelectionHandler2(this));

		// Add button listeners
		this.deleteButton.addActionListener(new OpenItemListener(this));

		// Listen for backup set changes
		BackupSetController.backupSetView.addListener(new TreeActionHandler(this));

		addFocusListener(new FocusHandler(this));
	}

	/**
	 * Load the backup sets
	 */
	public final void loadBackupSets() {
		ArrayList backupSets = NameListUtil.listItems();

		if (backupSets.isEmpty()) {
			// With no backup sets the tree stays empty and a dialog opens instead.
			BackupSetController.showPrimaryDialog(true, false);
		} else {
			for (int i = 0; i < backupSets.size(); i++) {
				addBackupSetNode((BackupSource) backupSets.get(i));
			}

			// Only the first set is expanded, to all depths.
			ConfigTreeNode node = (ConfigTreeNode) this.rootNode.getChildAt(0);
			expandNode(node, -1);
		}
	}

	/**
	 * Find the BackupSet node by id
	 * 
	 * @param id
	 *            the backup set ID of the node
	 * @return the found node or null
	 */
	public final ConfigTreeNode findNodeById(String id) {
		if (id == null) {
			return null;
		}

		int n = this.rootNode.getChildCount();

		for (int i = 0; i < n; i++) {
			ConfigTreeNode child = (ConfigTreeNode) this.rootNode.getChildAt(i);
			// Assumes every child of the root holds a BackupSource as its user object.
			BackupSource dataNode = (BackupSource) child.getUserObject();

			if (id.equals(dataNode.getSessionId())) {
				return child;
			}
		}

		return null;
	}

	/**
	 * Add a node for the backup set and scroll it into view
	 * 
	 * @param dataNode
	 *            the backup set to add
	 */
	public final void addBackupSetNode(BackupSource dataNode) {
		if (dataNode == null) {
			return;
		}

		DefaultMutableTreeNode node = createBackupSetNode(dataNode);
		// New sets are appended after the existing set nodes.
		this.treeModel.insertNodeInto(node, this.rootNode, this.rootNode.getChildCount());

		TreePath path = new TreePath(node.getPath());
		tree.scrollPathToVisible(path);
	}

	/**
	 * Remove the BackupSet node
	 */
	private final void removeBackupSetNode(String id) {
		// Find the BackupSet node
		ConfigTreeNode node = findNodeById(id);

		if (node == null) {
			return;
		}

		this.treeModel.removeNodeFromParent(node);
	}

	/**
	 * Update the state of the node
	 * 
	 * @param node
	 *            the node whose state needs to change
	 * @param isChecked
	 *            the new checked state
	 */
	private final void updateNodeState(ConfigTreeNode node, boolean isChecked) {
		if (node == null) {
			return;
		}

		node.setChecked(isChecked);
		this.treeModel.nodeChanged(node);
	}

	/**
	 * Create new BackupSet node with data sub nodes
	 * 
	 * @param set
	 *            the backup set
	 * @return the new node or null
	 */
	private final ConfigTreeNode createBackupSetNode(BackupSource set) {
		if (set == null) {
			return null;
		}

		String type = set.getBackupType();
		ConfigTreeNode node = new ConfigTreeNode(this, set, 100);
		ConfigLoader config = Branding.getSession().getConfig();

		if (!config.isSourceHidden()) {
			node.add(new ConfigTreeNode(this, UIRes.OBM_UI_RES.getMessage("T_SOURCE"), 200));
		}

		if (!config.isScheduleHidden()) {
			node.add(new ConfigTreeNode(this, UIRes.OBM_UI_RES.getMessage("T_SCHEDULE"), 300));
		}

		// The filter node is left out for the database, mail and system-state types.
		if (!"Microsoft Exchange Server".equals(type) && !"Microsoft Exchange Mail".equals(type)
				&& !"Microsoft SQL Server".equals(type) && !"MySQL".equals(type)
				&& !"Oracle Database Server".equals(type)
				&& !"System State".equals(type) && !config.isFilterHidden()) {
			node.add(new ConfigTreeNode(this, UIRes.OBM_UI_RES.getMessage("T_FILTER"), 400));
		}

		if (!config.isCommandToolHidden()) {
			node.add(new ConfigTreeNode(this, UIRes.OBM_UI_RES.getMessage("T_CMDTOOL"), 500));
		}

		if (!config.isSettingHidden()) {
			node.add(new ConfigTreeNode(this, UIRes.OBM_UI_RES.getMessage("T_SETTING"), 600));
		}

		if (!config.isEncryptionHidden()) {
			node.add(new ConfigTreeNode(this, UIRes.OBM_UI_RES.getMessage("T_ENCRYPT"), 601));
		}

		if (!config.isRetentionHidden()) {
			node.add(new ConfigTreeNode(this, UIRes.OBM_UI_RES.getMessage("T_RETENTION"), 605));
		}

		if (!"System State".equals(type) && !config.isReportHidden()) {
			node.add(new ConfigTreeNode(this, StateIcons.nodeName, 604));
		}

		if (!"Microsoft Exchange Mail".equals(type) && !config.isDeltaHidden()) {
			node.add(new ConfigTreeNode(this, UIRes.OBM_UI_RES.getMessage("T_DELTA"), 603));
		}

		// Only the FILE and Exchange Mail types get a local copy node.
		if (("FILE".equals(type) || "Microsoft Exchange Mail".equals(type)) && !config.isLocalCopyHidden()) {
			node.add(new ConfigTreeNode(this, UIRes.OBM_UI_RES.getMessage("T_LCOPY"), 602));
		}

		return node;
	}

	/**
	 * Select a set node in the source panel
	 * 
	 * @param id
	 *            the backup set ID
	 */
	public final void selectSourceNode(String id) {
		if (id == null) {
			return;
		}

		int n = this.rootNode.getChildCount();

		if (n == 0) {
			return;
		}

		// Find the source node with given ID
		for (int i = 0; i < n; i++) {
			DefaultMutableTreeNode child = (ConfigTreeNode) this.rootNode.getChildAt(i);
			Object o = child.getUserObject();

			if (o instanceof BackupSource) {
				BackupSource source = (BackupSource) o;

				if (id.equals(source.getSessionId())) {
					for (int j = 0; j < child.getChildCount(); j++) {
						ConfigTreeNode grandChild = (ConfigTreeNode) child.getChildAt(j);

						if (grandChild.getNodeType() == 200) {
							ArrayList list = new ArrayList(3);
							list.add(this.rootNode);
							list.add(child);
							list.add(grandChild);

							this.tree.setSelectionPath(new TreePath(list.toArray()));
							this.tree.requestFocus();

							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Select a node in the tree programmatically.
	 * 
	 * @param node
	 *            the selected node
	 */
	public final void selectNode(ConfigTreeNode node) {
		TreePath path = new TreePath(node.getPath());

		this.tree.setSelectionPath(path);
		this.tree.requestFocus();
	}

	private final ConfigTreeNode getSelectedNode() {
		TreePath path = this.tree.getSelectionPath();

		if (path == null) {
			return null;
		}

		ConfigTreeNode node = (ConfigTreeNode) path.getLastPathComponent();
		// The node handed back is whatever findDataNode resolves from the selection, not
		// necessarily the selected node itself.
		return node.findDataNode();
	}

	private final void reloadNode(ConfigTreeNode node) {
		this.treeModel.reload(node);
	}

	/**
	 * Expand the tree node up to the specific depth; -1 expands all levels
	 * 
	 * @param node
	 *            the node to expand
	 * @param depth
	 *            the depth of the expansion
	 */
	public final void expandNode(ConfigTreeNode node, int depth) {
		// A depth of -1 expands every level and 0 expands nothing. Any other negative value is
		// ignored. For example, depth 2 expands the node and its children but not its
		// grandchildren.
		if (depth == 0 || depth < -1) {
			return;
		}

		TreePath path = new TreePath(node.getPath());

		this.tree.expandPath(path);

		if (depth == 1) {
			return;
		}

		Enumeration children = node.children();
		// -1 is passed down unchanged, so the recursion stops only at the leaves.
		int nextDepth = (depth == -1) ? depth : depth - 1;

		while (children.hasMoreElements()) {
			ConfigTreeNode child = (ConfigTreeNode) children.nextElement();
			expandNode(child, nextDepth);
		}
	}

	static final ConfigTreeNode selectedNodeOf(BackupSetTreePanel panel) {
		return panel.getSelectedNode();
	}

	static final void updateNodeStateOf(BackupSetTreePanel panel, ConfigTreeNode node, boolean isChecked) {
		panel.updateNodeState(node, isChecked);
	}

	static final void reloadNodeOf(BackupSetTreePanel panel, ConfigTreeNode node) {
		panel.reloadNode(node);
	}

	static final void removeNodeOf(BackupSetTreePanel panel, String id) {
		panel.removeBackupSetNode(id);
	}
}
