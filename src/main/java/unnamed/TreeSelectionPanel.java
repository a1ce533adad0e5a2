package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public abstract class TreeSelectionPanel extends JPanel
{
  protected BackupSource model = null;
  protected boolean enabled;
  JScrollPane scrollPane = new JScrollPane();
  JTree tree = new JTree();
  
  PopupMenu selectPopupMenu;
  AbstractAction selectAction;
  AbstractAction deselectAction;
  PopupMenu allPopupMenu;
  AbstractAction selectAllAction;
  AbstractAction selectOnlyAction;
  AbstractAction deselectAllAction;
  protected static final Icon closedFolderIcon = new ImageIcon(TreeSelectionPanel.class.getResource("/image/fDirClosed.gif"));
  protected static final Icon openFolderIcon = new ImageIcon(TreeSelectionPanel.class.getResource("/image/fDirOpen.gif"));
  protected static final Icon rootIcon = new ImageIcon(TreeSelectionPanel.class.getResource("/image/fRoot.gif"));
  
  public TreeSelectionPanel()
  {
    enabled = AppConfigContext.debug;
    selectPopupMenu = new PopupMenu();
    selectAction = null;
    deselectAction = null;
    allPopupMenu = new PopupMenu();
    selectAllAction = null;
    selectOnlyAction = null;
    deselectAllAction = null;
    setLayout(new BorderLayout(0, 5));
    setSize(430, 270);
    add("Center", scrollPane);
    tree.putClientProperty("JTree.lineStyle", "Angled");
    tree.setFont(Fonts.defaultFont);
    tree.setRootVisible(true);
    tree.setRowHeight(17);
    tree.setShowsRootHandles(true);
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    createActions();
    addTreeListeners();
  }
  
  public TreeSelectionPanel(BackupSource wm)
  {
    this();
    model = wm;
  }
  
  protected abstract BackupFileNode createRootNode();
  
  protected final void createActions()
  {
    selectAction = new DialogAction(this, UIRes.OBM_UI_RES.getMessage("MI_SELECT"));
    selectPopupMenu.add(selectAction);
    deselectAction = new SelectionAction(this, UIRes.OBM_UI_RES.getMessage("MI_DESELECT"));
    selectPopupMenu.add(deselectAction);
    selectAllAction = new RefreshAction(this, UIRes.OBM_UI_RES.getMessage("MI_SELECTALL"));
    allPopupMenu.add(selectAllAction);
    selectOnlyAction = new SelectOnlyAction(this, UIRes.OBM_UI_RES.getMessage("MI_SELECTONLY"));
    allPopupMenu.add(selectOnlyAction);
    deselectAllAction = new ToolbarAction(this, UIRes.OBM_UI_RES.getMessage("MI_DESELECTALL"));
    allPopupMenu.add(deselectAllAction);
  }
  
  protected void addTreeListeners()
  {
    tree.addMouseListener(new SelectionMouseListener(this));
  }
  
  protected void toggleNode(TreeNode node)
  {
    if (node == null || !(node instanceof BackupFileNode))
    {
      return;
    }
    model.applySelection(((BackupFileNode)node).getFilePath());
    refreshNode(node);
  }
  
  protected void selectNode(TreeNode node)
  {
    if (node == null || !(node instanceof BackupFileNode))
    {
      return;
    }
    model.updateSelection(((BackupFileNode)node).getFilePath());
    refreshNode(node);
  }
  
  protected void deselectNode(TreeNode node)
  {
    if (node == null || !(node instanceof BackupFileNode))
    {
      return;
    }
    model.removeSelection(((BackupFileNode)node).getFilePath());
    refreshNode(node);
  }
  
  protected final void showComponent(Component c)
  {
    scrollPane.getViewport().removeAll();
    scrollPane.getViewport().add(c);
  }
  
  protected void expandFirstChild(BackupFileNode node)
  {
    if (node == null) {
      return;
    }
    if ((node == null) || (node.getChildCount() <= 0)) {
      return;
    }
    BackupFileNode firstChild = (BackupFileNode)node.getFirstChild();
    tree.expandPath(new TreePath(firstChild.getPath()));
  }
  
  protected String getNoSelectionMessage()
  {
    return UIRes.OBM_UI_RES.getMessage("M_ERR_SELECT");
  }
  
  protected void refreshNode(TreeNode node)
  {
    if (node == null) {
      return;
    }
    ((DefaultTreeModel)tree.getModel()).nodeChanged(node);
  }
  
  protected void refreshTree()
  {
    BackupFileNode root = createRootNode();
    
    tree.setModel(new DefaultTreeModel(root));
    tree.setCellRenderer(new TreeNodeRenderer4(this));
    
    showComponent(tree);
    expandFirstChild(root);
  }
  
  public void reload()
  {
    refreshTree();
  }
  
  protected void disableTree()
  {
    if (tree == null) {
      return;
    }
    tree.setEnabled(false);
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }
  
  protected void enableTree()
  {
    if (tree == null) {
      return;
    }
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    tree.setEnabled(true);
  }
}
