/*
 * Renders one row of a BackupSetTree as a horizontal strip: checkbox label, 2-pixel spacer, node
 * icon, another 2-pixel strut and a selectable text label. The same panel instance is returned for
 * every row. So getTreeCellRendererComponent resets each piece on every call from the
 * BackupTreeNode's enabled, read-only, existing and deleted flags.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.plaf.ColorUIResource;
import javax.swing.tree.TreeCellRenderer;

class TreeRowCellRenderer extends JPanel implements TreeCellRenderer {
    CheckBoxLabel expandIcon;
    Component spacer;
    JLabel iconLabel;
    SelectableLabel textLabel;
    private final BackupSetTree tree;

    public TreeRowCellRenderer(BackupSetTree treeHost) {
        this.tree = treeHost;
        spacer = Box.createHorizontalStrut(2);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(expandIcon = new CheckBoxLabel());
        add(spacer);
        iconLabel = new RowIconLabel(this);
        add(iconLabel);
        add(Box.createHorizontalStrut(2));
        add(textLabel = new SelectableLabel());
    }

    public final Component getTreeCellRendererComponent(JTree treeView, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // A value that is not a BackupTreeNode gets the panel exactly as the last row left it.
        if (!(value instanceof BackupTreeNode)) return this;

        String nodeName = tree.tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
        boolean isNodeSelectedOnTree = ((BackupTreeNode) value).isEnabled();
        boolean isNodeEditable = ((BackupTreeNode) value).isReadOnly();
        boolean isNodeOnBackupMedia = ((BackupTreeNode) value).isExisting();

        // For enabled nodes the spacer and then the checkbox are inserted at index 0, which
        // restores the order checkbox, spacer; for other nodes both are removed.
        if (isNodeSelectedOnTree) {
            this.add(spacer, 0);
            this.add(expandIcon, 0);
            // Nodes that already exist take checkbox state 4; other nodes show their own status.
            if (isNodeOnBackupMedia) expandIcon.setState(4);
            else expandIcon.setState(((BackupTreeNode) value).getStatus());
        } else {
            this.remove(expandIcon);
            this.remove(spacer);
        }

        Icon nodeIcon = ((BackupTreeNode) value).getIcon();
        // An expanded node with the closed folder icon is shown with the open folder icon instead.
        if (expanded && (nodeIcon == BackupSetTree.FOLDER_CLOSED_ICON)) {
            nodeIcon = BackupSetTree.FOLDER_OPEN_ICON;
        }

        // Read-only or deleted nodes get a white-tinted icon here and gray text (153, 153, 153)
        // below. Other nodes reset the text color so gray left by a previous row does not carry
        // over.
        if (isNodeEditable || ((BackupTreeNode) value).deleted) {
            nodeIcon = new DisabledIcon(nodeIcon);
            ((DisabledIcon) nodeIcon).setColor(Color.white);
        }

        iconLabel.setIcon(nodeIcon);

        textLabel.setFont(treeView.getFont());
        textLabel.setText(nodeName);
        if (isNodeEditable || ((BackupTreeNode) value).deleted) textLabel.setTextColor(new Color(153, 153, 153));
        else textLabel.resetTextColor();

        textLabel.applySelection(selected);
        textLabel.setDashedBorder(hasFocus);

        return this;
    }

    public final Dimension getPreferredSize() {
        Dimension labelD = expandIcon.getParent() == this ? expandIcon.getPreferredSize() : new Dimension(0, 0);
        Dimension iconD = iconLabel.getPreferredSize();
        Dimension textD = textLabel.getPreferredSize();

        int height = (iconD.height > labelD.height) ? iconD.height : labelD.height;
        if (textD.height > height) height = textD.height;

        // The added 4 covers the two 2-pixel struts between the labels.
        int width = labelD.width + iconD.width + textD.width + 4;
        return new Dimension(width, height);
    }

    /**
     * A look-and-feel ColorUIResource is replaced with null, so the panel takes its parent's
     * background; colors set explicitly pass through.
     */
    public final void setBackground(Color color) {
        if (color instanceof ColorUIResource) color = null;
        super.setBackground(color);
    }
}
