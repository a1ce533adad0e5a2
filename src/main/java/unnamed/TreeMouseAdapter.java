/*
 * Mouse handling for the backup file tree table, in two independent passes. The first pass expands
 * or collapses the selected row on a plain left click in the handle area, or on a double click.
 * The second pass acts on the enabled node under the pointer: a right click opens a file or folder
 * popup, and a left click near the node's left edge toggles its selection.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

class TreeMouseAdapter extends MouseAdapter {
    private final MailTreeContext panel;
    TreeMouseAdapter(MailTreeContext panel)
    {
        this.panel = panel;
    }
    public final void mouseClicked(MouseEvent e)
    {
        // Modifiers must equal BUTTON1_MASK exactly, so a click with Shift or Ctrl held neither
        // expands nor collapses.
        if (this.panel.treeTable.getSelectedColumn() == 0 && e.getModifiers() == InputEvent.BUTTON1_MASK && this.panel.treeTable.getSelectedRow() > -1)
        {
            TreePath selectedTreePath = this.panel.treeTable.getTree().getPathForRow(this.panel.treeTable.getSelectedRow());
            Rectangle selectedTreePathBounds = this.panel.treeTable.getTree().getPathBounds(selectedTreePath);
            // The handle area runs from 16 to 8 pixels left of the node. A node at x 40 reacts to
            // clicks from 24 to 32.
            double minX = selectedTreePathBounds.getX() - 16.0D;
            double maxX = selectedTreePathBounds.getX() - 8.0D;
            if (e.getX() >= minX && e.getX() <= maxX || e.getClickCount() == 2)
            {
                // After the toggle, the table model is told its data changed, so the rows follow
                // the tree.
                if (this.panel.treeTable.getTree().isExpanded(selectedTreePath))
                {
                    this.panel.treeTable.getTree().collapsePath(selectedTreePath);
                }
                else
                {
                    this.panel.treeTable.getTree().expandPath(selectedTreePath);
                }
                ((TreeTableAdapterModel)this.panel.treeTable.getModel()).fireTableDataChanged();
            }
        }
        // The second pass uses the pointer position rather than the selected row. It does nothing
        // over empty space or over a disabled node.
        TreePath selectedTreePath = this.panel.treeTable.getTree().getPathForLocation(e.getX(), e.getY());
        if (selectedTreePath == null)
        {
            return;
        }
        BackupFileNode selectedNode = (BackupFileNode)selectedTreePath.getLastPathComponent();
        if (!selectedNode.isEnabled())
        {
            return;
        }
        if (e.getModifiers() == InputEvent.BUTTON3_MASK)
        {
            // An expandable node only shows the restriction message instead of a popup.
            if (selectedNode.isExpandable())
            {
                BackupSetController.showInfoMessage(this.panel.getTopLevelAncestor(), this.panel.getRestrictionMessage());
            }
            else if (selectedNode.isDirectory())
            {
                // State 1 disables the select-all item, only state 3 enables the mixed item, and
                // state 0 disables the deselect-all item.
                int status = selectedNode.getFileState();
                if (status == 1)
                {
                    this.panel.folderSelectAllItem.setEnabled(false);
                }
                else
                {
                    this.panel.folderSelectAllItem.setEnabled(true);
                }
                if (status == 3)
                {
                    this.panel.folderMixedItem.setEnabled(true);
                }
                else
                {
                    this.panel.folderMixedItem.setEnabled(false);
                }
                if (status == 0)
                {
                    this.panel.folderDeselectAllItem.setEnabled(false);
                }
                else
                {
                    this.panel.folderDeselectAllItem.setEnabled(true);
                }
                this.panel.folderPopupMenu.setNode(selectedNode);
                this.panel.folderPopupMenu.show(e.getComponent(), e.getX(), e.getY());
            }
            else
            {
                // Select is enabled only in state 0 and deselect only in state 1. In any other
                // state both are disabled.
                int status = selectedNode.getFileState();
                if (status == 0)
                {
                    this.panel.fileSelectItem.setEnabled(true);
                }
                else
                {
                    this.panel.fileSelectItem.setEnabled(false);
                }
                if (status == 1)
                {
                    this.panel.fileDeselectItem.setEnabled(true);
                }
                else
                {
                    this.panel.fileDeselectItem.setEnabled(false);
                }
                this.panel.filePopupMenu.setNode(selectedNode);
                this.panel.filePopupMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
        else
        {
            // Any click other than an exact right-button click lands here. Only clicks within the
            // first 16 pixels of the node's bounds toggle its selection.
            Rectangle nodeBounds = this.panel.treeTable.getTree().getPathBounds(selectedTreePath);
            if (e.getX() < nodeBounds.x + 16)
            {
                if (selectedNode.isExpandable())
                {
                    BackupSetController.showInfoMessage(this.panel.getTopLevelAncestor(), this.panel.getRestrictionMessage());
                }
                else
                {
                    this.panel.toggleNodeSelection(selectedNode);
                }
            }
        }
    }
}
