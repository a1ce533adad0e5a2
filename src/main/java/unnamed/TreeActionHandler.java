/*
 * Reacts to object events by updating a BackupSetTreePanel; most events carry a backup set id as
 * payload, which is resolved to a tree node or backup set before the panel changes. Selecting a
 * node marks it and switches the title icon to the ctrlBackup-r image. Updating an icon unmarks
 * the node and restores the ctrlBackup image only when no backup set is running.
 */
package unnamed;

import javax.swing.ImageIcon;
import javax.swing.tree.TreePath;

class TreeActionHandler extends BaseHandler {
    private final BackupSetTreePanel panel;

    TreeActionHandler(BackupSetTreePanel panel) {
        this.panel = panel;
    }

    public final void refresh(ObjectEvent event) {
        this.panel.selectNode(this.panel.rootNode);
    }

    public final void selectNode(ObjectEvent event) {
        ConfigTreeNode node = this.panel.findNodeById((String) event.getPayload());
        // Unknown ids are ignored, leaving the tree and title icon unchanged.
        if (node == null) {
            return;
        }

        BackupSetTreePanel.updateNodeStateOf(this.panel, node, true);
        Class resourceClass = BackupSetTreePanel.class;
        ImageIcon icon = new ImageIcon(resourceClass.getResource("/image/ctrlBackup-r.gif"));
        this.panel.setTitleIcon(icon);
        TreePath path = new TreePath(node.getPath());
        // Selection uses the node's full path from the root, then focus moves to the tree.
        this.panel.tree.setSelectionPath(path);
        this.panel.tree.requestFocus();
    }

    public final void updateIcon(ObjectEvent event) {
        ConfigTreeNode node = this.panel.findNodeById((String) event.getPayload());
        if (node == null) {
            return;
        }

        BackupSetTreePanel.updateNodeStateOf(this.panel, node, false);
        // The ctrlBackup image returns only when the running count is zero, so another active set
        // keeps the current image.
        if (BackupSetController.getRunningCount() == 0) {
            Class resourceClass = BackupSetTreePanel.class;
            ImageIcon icon = new ImageIcon(resourceClass.getResource("/image/ctrlBackup.gif"));
            this.panel.setTitleIcon(icon);
        }

    }

    public final void handleAdd(ObjectEvent event) {
        String id = (String) event.getPayload();
        // A null id ends handling before the lookup.
        if (id == null) {
            return;
        }

        BackupSource backupSet = NameListUtil.findItem(id);
        this.panel.addBackupSetNode(backupSet);
    }

    public final void handleSave(ObjectEvent event) {
        BackupSetTreePanel.removeNodeOf(this.panel, (String) event.getPayload());
    }

    public final void handleReset(ObjectEvent event) {
        // Reloads whichever node is currently selected; the event payload is not used.
        ConfigTreeNode node = BackupSetTreePanel.selectedNodeOf(this.panel);
        BackupSetTreePanel.reloadNodeOf(this.panel, node);
    }
}
