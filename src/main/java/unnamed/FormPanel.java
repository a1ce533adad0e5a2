/*
 * Shows the log files of every backup source as a tree with a refresh button on a toolbar. The
 * constructor reads the source list once, builds the tree, wires the listeners and then fills the
 * tree. reloadTree rebuilds the nodes from that same list, rereading each source's log files, and
 * selects the first entry again. Sources without logs get no node, and an empty source list shows
 * a single placeholder node.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class FormPanel extends TitledPanel
{
    protected ArrayList logs;

    protected EventBroadcaster4 parent;
    protected JTree tree;
    protected LogTreeNode root;
    protected IconButton refreshButton;
    /**
     * Set by reloadTree and cleared by selectFirstNode, so the first node is selected only once
     * per rebuild.
     */
    protected boolean needsInitialSelection = true;

    static final ImageIcon logIcon = new ImageIcon(FormPanel.class.getResource("/image/ctrlLog.gif"));

    static final ImageIcon reloadIcon = new ImageIcon(FormPanel.class.getResource("/image/cmdReload.gif"));

    public FormPanel(EventBroadcaster4 parent)
    {
        super(logIcon, UIRes.OBM_UI_RES.getString("T_CTRL_LOG"));
        logs = NameListUtil.listItems();
        this.parent = parent;
        // Order matters: the tree and button must exist before listeners are added to them and
        // before loadLogs adds nodes to root.
        initComponents();
        addListeners();
        loadLogs();

        // Create the compound panel
        JComponent scrollPane = new JScrollPane(tree);
        scrollPane.setBorder(new ThemedFieldBorder());
        add(scrollPane);
    }

    public final void initComponents()
    {
        // Create the tool bar
        ToolBarPanel toolBar = new ToolBarPanel(SwingConstants.HORIZONTAL);

        // Create the refresh button
        refreshButton = new IconButton(reloadIcon);
        refreshButton.setToolTipText(UIRes.OBM_UI_RES.getString("C_REFRESH"));
        toolBar.add(refreshButton);
        addToolBar(toolBar);

        // Create the tree
        root = new LogTreeNode(this);
        tree = new JTree(root);
        tree.setCellRenderer(new TreeNodeRenderer3(this));
        tree.setEditable(false);
        // Hiding the root while showing root handles makes each source node appear as a top-level
        // entry.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.setRowHeight(17);

        // Set the font
        Font font = tree.getFont();
        // Keeps the default font's name and style but fixes the size at 12.
        Font font2 = new Font(font.getName(), font.getStyle(), 12);
        tree.setFont(font2);
    }

    public final void addListeners()
    {
        tree.addTreeSelectionListener(new TreeSelectionHandler(this));
        tree.addKeyListener(new RefreshKeyListener2(this));
        refreshButton.addActionListener(new ButtonActionListener(this));
        addFocusListener(new FocusFieldListener(this));
        return;
    }

    public final void loadLogs()
    {
        addAllLogNodes();
    }

    protected final void addLogNodesFor(BackupSource source)
    {
        if (source == null)
        {
            return;
        }

        // Get the name list
        AppConfigContext context = null;
        // If no session can be obtained, the source is skipped silently and gets no node.
        try
        {
            context = Branding.getSession();

        }
        catch (Exception e)
        {
            return;
        }

        List logArray = JobLogger.listLogFiles(source.getSessionId(), context);

        // Check the log array
        if (logArray.isEmpty())
        {
            // A source with no log files gets no label node.
            return;
        }

        // Get the log label node
        DefaultMutableTreeNode logLabelNode = new LogTreeNode(this, source, 1);

        // Add it to the tree
        root.add(logLabelNode);

        // Sort the log
        Collections.sort(logArray);
        // Sorting in natural order and then adding from the last element down puts the nodes in
        // reverse order, e.g. "a", "b", "c" are added as c, b, a.
        Object logs[] = logArray.toArray();

        // Iterate through the log array in descending order, then add it to its parent
        for (int index = logs.length - 1; index >= 0; index--)
        {
            // Create the log node
            JobLogger logger = new JobLogger(source.getSessionId(), (String)logs[index], context);
            logLabelNode.add(new LogTreeNode(this, logger, 2));
        }
    }

    private final void addAllLogNodes()
    {
        // Get the log object array
        int size = logs.size();

        // Check the size, if it is 0, no set node is needed
        if (size == 0)
        {
            // With no sources at all, one placeholder node is added; it is created with 0, where
            // source labels use 1 and log entries use 2.
            root.add(new LogTreeNode(this, "No Existing Log", 0));
            return;
        }

        // Get the log array
        Object objects[] = logs.toArray();

        // Create the log nodes iteratively
        for (int index = 0; index < size; index++)
        {
            addLogNodesFor(((BackupSource)(objects[index])));
        }
    }

    public final void reloadTree()
    {
        // Notifies the parent with a null argument before the old nodes are cleared.
        parent.fireFinished(null);
        root.removeAllChildren();
        // Nodes are changed directly rather than through the model, so the model reload that
        // follows is what makes the JTree show them.
        addAllLogNodes();
        ((DefaultTreeModel)tree.getModel()).reload();
        // Reset so that the selectFirstNode call below runs even after an earlier selection.
        needsInitialSelection = true;
        selectFirstNode();
    }

    public final void selectFirstNode()
    {
        // Check if initial selection is needed
        if (!needsInitialSelection)
        {
            return;
        }
        if (root.getChildCount() == 0)
        {
            return;
        }

        // Get the first set node
        DefaultMutableTreeNode setNode = (LogTreeNode)root.getFirstChild();

        // Create a path
        ArrayList path = new ArrayList(3);
        // The path starts at the hidden root, then the first source node, then that node's first
        // log node if it has one.
        path.add(root);
        path.add(setNode);

        // Check if there is a log node
        if (setNode.getChildCount() > 0)
        {
            // log node
            path.add(setNode.getFirstChild());
        }

        // Select the path
        tree.setSelectionPath(new TreePath(path.toArray()));

        // Update the flag
        needsInitialSelection = false;
    }
}
