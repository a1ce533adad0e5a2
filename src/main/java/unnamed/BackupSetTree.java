/*
 * Shows a backup set as a checkable Swing tree. A radio pair and a combo box at the top choose
 * either one backup job or all jobs. loadBackupSets creates a fresh BackupSet and RestoreClient,
 * fills the combo from the jobs the client lists, and calls refreshTree, where the subclass's
 * populateRoot fills the single root node. onTypeChanged and onJobChanged reload through loadJob,
 * which rebuilds the set and client with the chosen job as root path. handleMouse toggles a
 * clicked node, or opens one of two popups whose actions are enabled from the node's status. The
 * ready flag mutes the two item handlers while loadBackupSets is rebuilding the controls.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public abstract class BackupSetTree extends JPanel {

    /**
     * Field initializers have already created every widget by the time this body runs. An
     * exception in any build step is only printed, and the later steps are skipped, so the panel
     * can be left partly built.
     */
    public BackupSetTree() {
        try {
            buildPanels();
            buildTree();
            buildActions();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The current backup set and client, which loadBackupSets and loadJob always replace together.
     * Both are null until loadBackupSets runs, and loadJob, reload and handleMouse all need
     * backupSet to be non-null.
     */
    BackupSet backupSet;
    RestoreClient client;

    ButtonGroup typeGroup = new ButtonGroup();
    JRadioButton jobRadio = new JRadioButton();
    JRadioButton allRadio = new JRadioButton();
    JComboBox jobCombo = new JComboBox();
    /**
     * HintTree, TreeRowCellRenderer and the mouse adapter all receive this panel, so they can
     * reach its state.
     */
    JTree tree = new HintTree(this);
    JPanel topPanel = new JPanel();
    JPanel jobPanel = new JPanel();
    JScrollPane scrollPane = new JScrollPane();
    BorderLayout borderLayout = new BorderLayout();
    FlowLayout topLayout = new FlowLayout();
    FlowLayout jobLayout = new FlowLayout();

    /**
     * nodePopup serves a single non-folder node and multiPopup serves a folder. handleMouse sets
     * the target node on a popup before showing it, and enables its actions from the node's
     * status.
     */
    PopupMenu nodePopup = new PopupMenu();
    AbstractAction selectAction = null;
    AbstractAction deselectAction = null;

    PopupMenu multiPopup = new PopupMenu();
    AbstractAction selectAllAction = null;
    AbstractAction selectOnlyAction = null;
    AbstractAction deselectAllAction = null;

    RadioItemListener radioListener = new RadioItemListener(this);

    /**
     * Cleared while loadBackupSets refills the combo and selects the job radio, so onTypeChanged
     * and onJobChanged drop the item events those changes raise.
     */
    boolean ready = true;

    static final ImageIcon SERVER_ICON = new ImageIcon(BackupSetTree.class.getResource("/image/server.gif"));
    static final ImageIcon ROOT_ICON = new ImageIcon(BackupSetTree.class.getResource("/image/fRoot.gif"));
    static final ImageIcon FOLDER_CLOSED_ICON = new ImageIcon(BackupSetTree.class.getResource("/image/fDirClosed.gif"));
    static final ImageIcon FOLDER_OPEN_ICON = new ImageIcon(BackupSetTree.class.getResource("/image/fDirOpen.gif"));
    /** The icon of a folder entry in the lists of PagedTreeNode. */
    static final ImageIcon FOLDER_ICON = FOLDER_CLOSED_ICON;

    private final void buildPanels() {
        this.setLayout(this.borderLayout);
        this.topPanel.setLayout(this.topLayout);
        this.topLayout.setAlignment(FlowLayout.LEFT);
        this.topLayout.setVgap(0);
        this.allRadio.setText(UIRes.OBM_UI_RES.getString("RESTORETYPE_ALL"));
        this.allRadio.addItemListener(this.radioListener);
        this.jobPanel.setLayout(this.jobLayout);
        this.jobLayout.setAlignment(FlowLayout.LEFT);
        this.jobLayout.setHgap(2);
        this.jobLayout.setVgap(0);
        this.jobRadio.setText(UIRes.OBM_UI_RES.getString("RESTORETYPE_JOB"));
        this.jobRadio.addItemListener(this.radioListener);
        // Rows are a fixed 17 pixels high.
        this.tree.setRowHeight(17);
        this.tree.addMouseListener(new TreeReleaseAdapter(this));
        this.jobCombo.addItemListener(new ItemStateForwarder3(this));
        this.add((Component)this.topPanel, "North");
        this.topPanel.add((Component)this.jobPanel);
        this.topPanel.add((Component)this.allRadio);
        this.jobPanel.add((Component)this.jobRadio);
        this.jobPanel.add((Component)this.jobCombo);
        this.add((Component)this.scrollPane, "Center");
    }

    private final void buildTree() {
        // The popup actions always act on one node.
        this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // "Angled" is the client property that the Metal look and feel reads to draw connecting
        // lines between rows.
        this.tree.putClientProperty("JTree.lineStyle", "Angled");
        this.tree.setShowsRootHandles(true);
        ToolTipManager.sharedInstance().registerComponent(this.tree);
        this.tree.setCellRenderer(new TreeRowCellRenderer(this));
        // The root has no parent and is labelled with the server text. refreshTree later fills its
        // children through populateRoot.
        BackupTreeNode root = new BackupTreeNode(this, null, SERVER_ICON, UIRes.OBM_UI_RES.getString("BACKUP_SERVER"), true, false);
        this.tree.setModel(new DefaultTreeModel(root));
        this.setTreeView(this.tree);
        // Sharing one group makes the radios exclusive. Selecting one raises a DESELECTED event on
        // the other, and onTypeChanged ignores that event.
        this.typeGroup.add(this.jobRadio);
        this.typeGroup.add(this.allRadio);
        ComponentStyler.register(this);
    }

    protected final void buildActions() {
        this.selectAction = new RunAction3(this, UIRes.OBM_UI_RES.getString("MI_SELECT"));
        this.nodePopup.add(this.selectAction);
        this.deselectAction = new RunSelectedAction(this, UIRes.OBM_UI_RES.getString("MI_DESELECT"));
        this.nodePopup.add(this.deselectAction);
        this.selectAllAction = new ExecuteAction(this, UIRes.OBM_UI_RES.getString("MI_SELECTALL"));
        this.multiPopup.add(this.selectAllAction);
        this.selectOnlyAction = new SelectOnlyAction2(this, UIRes.OBM_UI_RES.getString("MI_SELECTONLY"));
        this.multiPopup.add(this.selectOnlyAction);
        this.deselectAllAction = new RunAction2(this, UIRes.OBM_UI_RES.getString("MI_DESELECTALL"));
        this.multiPopup.add(this.deselectAllAction);
    }

    /**
     * Subclasses add the root's children for the current backupSet and client. refreshTree calls
     * this each time the job or backup set changes.
     */
    protected abstract void populateRoot(BackupTreeNode root);

    protected final void refreshTree() {
        Object root = this.tree.getModel().getRoot();
        // Returns without doing anything if the model's root is missing or is not a
        // BackupTreeNode.
        if (root == null || !(root instanceof BackupTreeNode)) {
            return;
        }
        BackupTreeNode node = (BackupTreeNode)root;
        this.populateRoot(node);
        // If populateRoot added nothing, a single node holding the no-entries message is added, so
        // the expanded root is never empty.
        if (node.getChildCount() == 0) {
            node.add(new BackupTreeNode(this, null, null, UIRes.OBM_UI_RES.getString("MSG_INFO_NOENTRIES"), false, false));
        }
        this.tree.expandPath(new TreePath(node.getPath()));
    }

    /**
     * Used both for a single job id and for the empty string that onTypeChanged passes when the
     * all radio is chosen. If the session lookup fails, the current set and client stay as they
     * are. The old description is carried into the new set before the root path is set and the
     * client is rebuilt.
     */
    protected final void loadJob(String jobId) {
        AppConfigContext context = null;
        try {
            context = Branding.getSession();
        }
        catch (Exception ex) {
            return;
        }
        String desc = this.backupSet.getDescription();
        this.backupSet = this.createBackupSet(context);
        this.backupSet.setDescription(desc);
        this.backupSet.setRootPath(jobId);
        this.client = this.createClient(context, this.backupSet);
        this.refreshTree();
    }

    protected final void loadSelectedJob() {
        if (this.jobCombo.getItemCount() <= 0) {
            return;
        }
        // When the first item is not yet selected, this only moves the selection there and returns
        // without loading. The job is loaded directly only when index 0 is already selected.
        if (this.jobCombo.getSelectedIndex() != 0) {
            this.jobCombo.setSelectedIndex(0);
            return;
        }
        Object selected = this.jobCombo.getSelectedItem();
        if (selected instanceof ComboOption) {
            this.loadJob(((ComboOption)selected).getValue());
        }
    }

    public final BackupSet getBackupSet() {
        if (this.backupSet == null) {
            return null;
        }
        return this.backupSet;
    }

    /**
     * These are factory hooks that subclasses may override. loadJob and loadBackupSets call both
     * of them each time they rebuild.
     */
    protected BackupSet createBackupSet(AppConfigContext profile) {
        return new BackupSet(profile);
    }

    protected RestoreClient createClient(AppConfigContext context, BackupSet backupSet) {
        ProgressEventMulticaster event = new ProgressEventMulticaster();
        return new RestoreClient(context, backupSet, event);
    }

    public final void loadBackupSets(String currentDesc) {
        // A null description is stored as an empty string.
        if (currentDesc == null) {
            currentDesc = "";
        }
        this.jobCombo.removeAllItems();
        // Until the finally block resets this flag, item events from the radios and combo are
        // ignored by their handlers.
        this.ready = false;
        try {
            ComboOption option;
            AppConfigContext appConfigContext = Branding.getSession();
            this.backupSet = this.createBackupSet(appConfigContext);
            this.backupSet.setDescription(currentDesc);
            this.client = this.createClient(appConfigContext, this.backupSet);
            Collection<NameHolder> jobNames = this.client.listBackupJobs();
            // With no jobs listed, all three selectors are disabled. The tree is still refreshed,
            // for a set whose root path this method never set.
            if (jobNames == null || jobNames.isEmpty()) {
                this.jobRadio.setEnabled(false);
                this.jobCombo.setEnabled(false);
                this.allRadio.setEnabled(false);
            } else {
                this.jobRadio.setEnabled(true);
                this.jobCombo.setEnabled(true);
                this.allRadio.setEnabled(true);
                Iterator<NameHolder> it = jobNames.iterator();
                ArrayList<ComboOption> jobList = new ArrayList<ComboOption>();
                while (it.hasNext()) {
                    String jobValue = it.next().getValue();
                    // Each option keeps the raw job value for loadJob, paired with the display
                    // form from formatJobName.
                    jobList.add(new ComboOption(jobValue, BackupSetTree.formatJobName(jobValue)));
                }
                this.jobCombo.setModel(new DefaultComboBoxModel<>(jobList.toArray()));
                this.jobRadio.setSelected(true);
                // The first listed job becomes both the combo selection and the backup set's root
                // path. The job radio is selected beforehand, while ready is still false.
                Object o = jobList.get(0);
                this.jobCombo.setSelectedItem(o);
                if (o instanceof ComboOption) {
                    option = (ComboOption)o;
                    this.backupSet.setRootPath(option.getValue());
                }
            }
        }
        catch (Exception exception) {
            // load errors are ignored
        }
        finally {
            this.refreshTree();
            this.ready = true;
        }
    }

    protected static final String formatJobName(String jobName) {
        // Names shorter than 19 characters are returned unchanged. Otherwise a space is inserted
        // at index 10, and the characters then at 11, 14 and 17 are overwritten, which replaces
        // the name's characters at 10, 13 and 16. For example, "abcdefghij012345678" becomes
        // "abcdefghij (12:45:78)". The result is cut to 21 characters.
        StringBuffer buffer = new StringBuffer(jobName);
        if (jobName.length() < 19) {
            return jobName;
        }
        buffer.insert(10, ' ');
        buffer.setCharAt(11, '(');
        buffer.setCharAt(14, ':');
        buffer.setCharAt(17, ':');
        // A name of 19 or 20 characters is at most 21 after the insert, so index 21 does not exist
        // and ')' has to be appended instead.
        if (jobName.length() > 20) {
            buffer.setCharAt(21, ')');
        } else {
            buffer.append(')');
        }
        return buffer.substring(0, 21);
    }

    protected final void setTreeView(Component view) {
        // Removes the previous view from the viewport, so only the new component is shown.
        if (this.scrollPane.getComponentCount() > 0) {
            this.scrollPane.getViewport().removeAll();
        }
        this.scrollPane.getViewport().add(view);
    }

    /**
     * Does nothing if there is no tree. This method and enableTree form a pair: one shows the wait
     * cursor over the whole panel, the other clears it.
     */
    protected final void disableTree() {
        if (this.tree == null) {
            return;
        }
        this.tree.setEnabled(false);
        // enableTree restores the default cursor.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    protected final void enableTree() {
        if (this.tree == null) {
            return;
        }
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        this.tree.setEnabled(true);
    }

    public final void reload() {
        // Rebuilds everything and keeps the current description, so backupSet must already exist.
        this.loadBackupSets(this.backupSet.getDescription());
    }

    /**
     * Changes the backup set by the node's full name, then redraws only that node. Any exception
     * is swallowed, and the node keeps its old look. includeNode and excludeNode follow the same
     * pattern, with includePath and excludePath.
     */
    protected final void togglePathNode(TreeNode node) {
        if (node == null || !(node instanceof BackupTreeNode)) {
            return;
        }
        try {
            BackupTreeNode n = (BackupTreeNode)node;
            this.backupSet.togglePath(n.getFullName());
            this.refreshNode(node);
        }
        catch (Exception exception) {
            // ignored
        }
    }

    protected final void includeNode(TreeNode node) {
        if (node == null || !(node instanceof BackupTreeNode)) {
            return;
        }
        try {
            BackupTreeNode n = (BackupTreeNode)node;
            this.backupSet.includePath(n.getFullName());
            this.refreshNode(node);
        }
        catch (Exception exception) {
            // ignored
        }
    }

    protected final void excludeNode(TreeNode node) {
        if (node == null || !(node instanceof BackupTreeNode)) {
            return;
        }
        try {
            BackupTreeNode n = (BackupTreeNode)node;
            this.backupSet.excludePath(n.getFullName());
            this.refreshNode(node);
        }
        catch (Exception exception) {
            // ignored
        }
    }

    protected final String getSelectErrorMessage() {
        return UIRes.OBM_UI_RES.getString("M_ERR_SELECT");
    }

    protected final void refreshNode(TreeNode node) {
        if (node == null) {
            return;
        }
        // The cast assumes the model is still the DefaultTreeModel installed in buildTree.
        // nodeChanged asks the tree to redraw just this one node.
        DefaultTreeModel model = (DefaultTreeModel)this.tree.getModel();
        model.nodeChanged(node);
    }

    public final void onTypeChanged(ItemEvent e) {
        Object source;
        if (!this.ready) {
            return;
        }
        // Only SELECTED events are handled. The job radio re-enables the combo and loads its
        // selection, while the all radio disables the combo and loads with an empty job id.
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        if ((source = e.getSource()) == this.jobRadio) {
            this.jobCombo.setEnabled(true);
            this.loadSelectedJob();
        } else if (source == this.allRadio) {
            this.jobCombo.setEnabled(false);
            this.loadJob(new String());
        }
    }

    /**
     * Clicks outside any row are ignored. A right click (modifiers exactly the button-3 mask)
     * opens a popup whose actions are enabled by node status. A left click within 16 pixels of the
     * row's left edge, the check-box area, toggles the node. Read-only nodes only show an error
     * message.
     */
    public void handleMouse(MouseEvent e) {
        BackupTreeNode n;
        TreePath path = this.tree.getPathForLocation(e.getX(), e.getY());
        if (path == null) {
            return;
        }
        // The cast assumes every row is a BackupTreeNode. Clicks on a disabled node are ignored.
        if (!(n = (BackupTreeNode)path.getLastPathComponent()).isEnabled()) {
            return;
        }
        // The modifiers must equal the button-3 mask exactly. A right click with Shift or Ctrl
        // held therefore falls to the else branch and is handled like a left click.
        if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
            int status;
            if (n.isReadOnly()) {
                BackupSetController.showInfoMessage(this.getTopLevelAncestor(), this.getSelectErrorMessage());
                return;
            }
            if (n.isFolder()) {
                // Folders get no popup when the set's root path is empty.
                if ("".equals(this.backupSet.getRootPath())) {
                    return;
                }
                // Select all is disabled only at status 1, select only is enabled only at status
                // 3, and deselect all is disabled only at status 0. For example, status 3 enables
                // all three actions, and status 1 enables only deselect all.
                status = n.getStatus();
                if (status == 1) {
                    this.selectAllAction.setEnabled(false);
                } else {
                    this.selectAllAction.setEnabled(true);
                }
                if (status == 3) {
                    this.selectOnlyAction.setEnabled(true);
                } else {
                    this.selectOnlyAction.setEnabled(false);
                }
                if (status == 0) {
                    this.deselectAllAction.setEnabled(false);
                } else {
                    this.deselectAllAction.setEnabled(true);
                }
                this.multiPopup.setNode(n);
                this.multiPopup.show(e.getComponent(), e.getX(), e.getY());
            } else {
                // Select is enabled only at status 0 and deselect only at status 1. Any other
                // status leaves both disabled.
                status = n.getStatus();
                if (status == 0) {
                    this.selectAction.setEnabled(true);
                } else {
                    this.selectAction.setEnabled(false);
                }
                if (status == 1) {
                    this.deselectAction.setEnabled(true);
                } else {
                    this.deselectAction.setEnabled(false);
                }
                this.nodePopup.setNode(n);
                this.nodePopup.show(e.getComponent(), e.getX(), e.getY());
            }
        } else {
            Rectangle bounds = this.tree.getPathBounds(path);
            if (e.getX() < bounds.x + 16) {
                if (n.isReadOnly()) {
                    BackupSetController.showInfoMessage(this.getTopLevelAncestor(), this.getSelectErrorMessage());
                    return;
                }
                this.togglePathNode(n);
            }
        }
    }

    public final void onJobChanged(ItemEvent e) {
        // Ignored while the combo is empty or while loadBackupSets is running. Otherwise it loads
        // whichever option is currently selected, without checking the event's state change.
        if (!this.ready) {
            return;
        }
        if (this.jobCombo.getItemCount() <= 0) {
            return;
        }
        Object selected = this.jobCombo.getSelectedItem();
        if (selected instanceof ComboOption) {
            this.loadJob(((ComboOption)selected).getValue());
        }
    }
}
