/*
 * Draws each file tree row as one reused panel with a check box, an icon and a name side by side.
 * Each call to getTreeCellRendererComponent reconfigures the same components for the given
 * BackupFileNode and returns this panel, so any setting not reset there carries over from the
 * previous row.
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

class TreeNodeRenderer4 extends JPanel implements TreeCellRenderer
{
    private final TreeSelectionPanel owner;
    protected CheckBoxLabel checkBoxLabel;
    protected JLabel iconLabel;
    protected SelectableLabel nameLabel;


    public TreeNodeRenderer4(TreeSelectionPanel owner)
    {
        this.owner = owner;

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        // Create the standard check box label
        checkBoxLabel = new CheckBoxLabel();
        add(checkBoxLabel);
        checkBoxLabel.setBorder(new EmptyBorder(1, 1, 1, 1));

        // Add some spaces
        add(Box.createHorizontalStrut(2));

        // Create the standard icon label
        iconLabel = new ThemedLabel(this);
        add(iconLabel);

        // Add some spaces
        add(Box.createHorizontalStrut(2));

        // Create the standard name label
        nameLabel = new SelectableLabel();
        add(nameLabel);
    }


    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean selected,
                                                  boolean expanded,
                                                  boolean isLeaf,
                                                  int row,
                                                  boolean hasFocus)
    {
        // Set the label
        String text = owner.tree.convertValueToText(value, selected, expanded, isLeaf, row, hasFocus);
        // Every value must be a BackupFileNode, or these casts throw ClassCastException.
        boolean isEnabled = ((BackupFileNode)value).isEnabled();

        boolean isDir = ((BackupFileNode)value).isExpandable();

        // Set the check-box label
        if (isEnabled)
        {
            // Index 0 puts the check box back in front of the icon; Swing's add first removes a
            // component from its current parent, so re-adding a check box that is already present
            // does not duplicate it.
            add(checkBoxLabel, 0);
            checkBoxLabel.setState(((BackupFileNode)value).getFileState());
        }
        else
        {
            // Disabled nodes show no check box at all, so the rest of the row shifts left.
            remove(checkBoxLabel);
        }

        // Set the icon
        Icon icon = ((BackupFileNode)value).getIcon();
        // Expandable nodes get their icon wrapped in a DisabledIcon on white, and below their name
        // is drawn disabled.
        if (isDir)
        {
            icon = new DisabledIcon(icon);
            ((DisabledIcon)icon).setBackgroundColor(Color.white);
        }
        iconLabel.setIcon(icon);

        // Set the name label
        nameLabel.setFont(tree.getFont());
        nameLabel.setText(text);
        nameLabel.setEnabled(!isDir);
        // Selection drives the label's selection look, while focus only draws the dashed border.
        nameLabel.applySelection(selected);
        nameLabel.setDashedBorder(hasFocus);

        return this;
    }


    public final Dimension getPreferredSize()
    {
        // Get the preferred size of each component; the check box only counts while it is shown
        Dimension d1 = checkBoxLabel.getParent() == this ? checkBoxLabel.getPreferredSize() : new Dimension(0, 0);
        Dimension d2 = iconLabel.getPreferredSize();
        Dimension d3 = nameLabel.getPreferredSize();

        // Set the height of each component
        int height = d1.height > d2.height ? d1.height : d2.height;
        // Height is the tallest of the three sizes; the width sum adds 4 for the two 2-pixel
        // struts.
        height = d3.height > height ? d3.height : height;

        // Return the preferred node size
        return new Dimension(d1.width + d2.width + d3.width + 4, height);
    }


    public final void setBackground(Color color)
    {
        // Look-and-feel defaults arrive as ColorUIResource; mapping them to null leaves the panel
        // without its own background, so it takes its parent's.
        if (color instanceof ColorUIResource)
        {
            color = null;
        }

        super.setBackground(color);
    }
}
