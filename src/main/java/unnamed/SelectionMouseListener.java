package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

/**
 * Mouse handling of a plain selection tree: the right button opens the folder or the item popup,
 * and a left click on the check box toggles the node. FileSystemTree uses TreeMouseListener.
 */
class SelectionMouseListener extends MouseAdapter {

    private final TreeSelectionPanel owner;

    SelectionMouseListener(final TreeSelectionPanel owner) {
        this.owner = owner;
    }

    public final void mouseReleased(final MouseEvent me)
    {
        TreePath selPath = owner.tree.getPathForLocation(me.getX(), me.getY());
        if (selPath == null || !(selPath.getLastPathComponent() instanceof BackupFileNode))
            return;
        BackupFileNode selNode = (BackupFileNode) selPath.getLastPathComponent();

        // Nodes without a check box take no selection.
        if (!selNode.isEnabled()) return;

        if (me.getModifiers() == MouseEvent.BUTTON3_MASK)
        {
            if (selNode.isExpandable()) {
                BackupSetController.showInfoMessage(owner.getTopLevelAncestor(), owner.getNoSelectionMessage());
                return;
            }
            int selStatus = selNode.getFileState();
            if (selNode.isDirectory())
            {
                owner.selectAllAction.setEnabled(selStatus != 1);
                owner.selectOnlyAction.setEnabled(selStatus == 3);
                owner.deselectAllAction.setEnabled(selStatus != 0);
                owner.allPopupMenu.setNode(selNode);
                owner.allPopupMenu.show(me.getComponent(), me.getX(), me.getY());
            }
            else
            {
                owner.selectAction.setEnabled(selStatus == 0);
                owner.deselectAction.setEnabled(selStatus == 1);
                owner.selectPopupMenu.setNode(selNode);
                owner.selectPopupMenu.show(me.getComponent(), me.getX(), me.getY());
            }
        }
        else if (me.getX() < owner.tree.getPathBounds(selPath).x + 16)
        {
            if (selNode.isExpandable())
                BackupSetController.showInfoMessage(owner.getTopLevelAncestor(), owner.getNoSelectionMessage());
            else
                owner.toggleNode(selNode);
        }
    }
}
