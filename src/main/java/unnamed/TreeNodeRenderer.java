/*
 * Draws each tree node with one shared panel: a checkbox label, an icon label and a text label
 * laid out left to right with 2-pixel struts between them. getTreeCellRendererComponent
 * reconfigures these children from the BackupFileNode for each cell and returns the panel itself.
 * getPreferredSize sums only what is currently shown.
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
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.tree.TreeCellRenderer;

class TreeNodeRenderer extends JPanel implements TreeCellRenderer {
    protected CheckBoxLabel checkBox;
    protected JLabel iconLabel;
    protected SelectableLabel textLabel;
    private final MailTreeContext owner;

    public TreeNodeRenderer(MailTreeContext owner) {
        this.owner = owner;
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(this.checkBox = new CheckBoxLabel());
        this.checkBox.setBorder(new EmptyBorder(1, 1, 1, 1));
        add(Box.createHorizontalStrut(2));
        this.iconLabel = new TreeIconLabel(this);
        add(this.iconLabel);
        add(Box.createHorizontalStrut(2));
        add(this.textLabel = new SelectableLabel());
        this.textLabel.setOpaque(false);
    }
    
    public final Component getTreeCellRendererComponent(JTree tree, Object node,
            boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // The tree must hold BackupFileNode values, or this cast throws ClassCastException.
        BackupFileNode item = (BackupFileNode)node;
        // The text comes from the owner's tree view rather than from the tree argument.
        String value = this.owner.treeView.getTree().convertValueToText(node, selected, expanded, leaf, row, hasFocus);
        if (item.isEnabled()) {
            // Adding the checkbox again moves it back to the front. Removing it for disabled items
            // also drops it from getPreferredSize.
            add(this.checkBox, 0);
            this.checkBox.setState(item.getFileState());
        } else {
            remove(this.checkBox);
        }
        Icon icon = item.getIcon();
        // Expandable items get their icon wrapped in a DisabledIcon set to white, and their text
        // is disabled further down.
        if (item.isExpandable()) {
            icon = new DisabledIcon(icon);
            ((DisabledIcon)icon).setColor(Color.white);
        }
        this.iconLabel.setIcon(icon);
        if (selected) {
            this.textLabel.setTextColor(Color.white);
        } else {
            this.textLabel.resetTextColor();
        }
        this.textLabel.setFont(tree.getFont());
        // Any text ending in eml in any letter case is blanked: "Note.EML", but also a name like
        // "Anseml" with no dot.
        if (value.toLowerCase().endsWith("eml")) {
            value = "";
        }
        this.textLabel.setText(value);
        this.textLabel.setEnabled(!item.isExpandable());
        this.textLabel.applySelection(selected);
        this.textLabel.setDashedBorder(hasFocus);
        return this;
    }
    
    public final Dimension getPreferredSize() {
        Dimension iconSize = this.iconLabel.getPreferredSize();
        // The checkbox only counts while it is part of the panel.
        Dimension otherSize = this.checkBox.getParent() == this ? this.checkBox.getPreferredSize() : new Dimension(0, 0);
        Dimension textSize = this.textLabel.getPreferredSize();
        int iconHeight = otherSize.height > iconSize.height ? otherSize.height : iconSize.height;
        int height = textSize.height > iconHeight ? textSize.height : iconHeight;
        // The extra 4 covers the two 2-pixel struts. For example, a 16-wide icon, 50-wide text and
        // no checkbox give 16 + 0 + 50 + 4 = 70.
        int width = iconSize.width + otherSize.width + textSize.width + 4;
        return new Dimension(width, height);
    }
    
    /**
     * Look-and-feel default colors arrive as ColorUIResource and are turned into null, which in
     * Swing makes the panel use its parent's background; explicitly chosen colors are kept.
     */
    public final void setBackground(Color color) {
        if ((color instanceof ColorUIResource)) {
            color = null;
        }
      super.setBackground(color);
    }
}
