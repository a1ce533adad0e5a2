/*
 * Draws each FileTreeNode2 row of a FileSystemTree with the checkbox, icon and text components
 * inherited from TreeNodeRenderer4. One renderer instance paints every row, so each call rebuilds
 * the row state: it inserts or removes the checkbox, wraps the icon and sets the text.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;

class FileTreeCellRenderer extends TreeNodeRenderer4 {
    private final FileSystemTree host;

    FileTreeCellRenderer(FileSystemTree host1) {
        super(host1);
        this.host = host1;
    }

    //INHERIT RENDERER METHOD
    public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        String nodeString = host.tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus);

        // value must be both a FileTreeNode2 and a BackupFileNode; any other node type throws
        // ClassCastException.
        FileTreeNode2 node = (FileTreeNode2) value;
        boolean isFileEnabledOnTree = node.isEnabled();
        boolean isFileListedOnTree = node.isFileSelected();

        if (isFileEnabledOnTree) {
            // Added at index 0 so the checkbox comes first; adding a component already in this
            // container moves it rather than adding it twice.
            this.add(super.checkBoxLabel, 0);
            super.checkBoxLabel.setState(node.getCheckState());
        } else {
            this.remove(super.checkBoxLabel);
        }

        Icon nodeIcon = ((BackupFileNode) value).getIcon();
        // Nodes already listed are drawn dimmed, with a white-tinted icon and disabled text.
        if (isFileListedOnTree) {
            nodeIcon = new DisabledIcon(nodeIcon);
            ((DisabledIcon) nodeIcon).setColor(Color.white);
        }

        iconLabel.setIcon(nodeIcon);
        nameLabel.setFont(tree.getFont());
        nameLabel.setText(nodeString);
        nameLabel.setEnabled(!isFileListedOnTree);
        nameLabel.applySelection(selected);
        nameLabel.setDashedBorder(hasFocus);

        if (!node.getAvailable()) nameLabel.setForeground(Color.red);

        return this;
    }
}
