/*
 * Draws each tree row as a horizontal panel: an icon label, a 2-pixel strut, then a selectable
 * text label. The tree reuses this one instance for every row, and getTreeCellRendererComponent
 * overwrites the icon, text, font, border and selection each time, so no row's state carries into
 * the next. getPreferredSize measures the two labels itself, and setBackground drops look-and-feel
 * default colours.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.plaf.ColorUIResource;
import javax.swing.tree.TreeCellRenderer;

//----------------------------------------------------------------------
// class NodeCellRenderer
//----------------------------------------------------------------------
class NodeCellRenderer extends JPanel implements TreeCellRenderer
{
	protected JLabel           iconLabel;
	protected SelectableLabel  textLabel;
	private final BackupSetTreePanel nodeData;
    // -------------------------------------------------------------------------------
	public NodeCellRenderer(BackupSetTreePanel nodeData)
	{
		this.nodeData = nodeData;
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        iconLabel = new ColorLabel(this);
        add(iconLabel);
        // This 2-pixel gap is also added in getPreferredSize; change both together.
        add(Box.createHorizontalStrut(2));

        textLabel = new SelectableLabel();
        add(textLabel);
    }
    // -------------------------------------------------------------------------------
    public final Component getTreeCellRendererComponent(JTree aTree, Object value,
                                                        boolean isSelected, boolean isExpanded,
                                                        boolean isLeaf, int row,
                                                        boolean hasFocus)
    {
		// The text comes from the tree's own conversion of the node, so the tree decides the label
		// text.
		String stringValue = aTree.convertValueToText(value, isSelected, isExpanded, isLeaf, row, hasFocus);

		setEnabled(aTree.isEnabled());
		// The cast assumes every node is a ConfigTreeNode; any other node type throws
		// ClassCastException here.
		iconLabel.setIcon(((ConfigTreeNode)value).getIcon());
		textLabel.setText(stringValue);
		textLabel.setFont(aTree.getFont());
		// Focus draws a dashed border while selection sets the label's selection state, so a row
		// can be selected without focus.
		textLabel.setDashedBorder(hasFocus);
        textLabel.applySelection(isSelected);

		return this;
	}
	// -------------------------------------------------------------------------------
	public final Dimension getPreferredSize()
	{
		Dimension d_icon = iconLabel.getPreferredSize();
		Dimension d_text = textLabel.getPreferredSize();
		int textHeight = d_text.height;
		int iconHeight = d_icon.height;
		// The row height is the taller of the two labels; e.g. an icon of 16x16 and text of 80x14
		// give a width of 16+2+80=98 and a height of 16.
		int max_height = (iconHeight < textHeight) ? textHeight : iconHeight;

		return new Dimension(d_icon.width + 2 + d_text.width, max_height);
	}
	// -------------------------------------------------------------------------------
    public final void setBackground(Color color)
    {
		// A ColorUIResource is replaced with null, so the panel does not paint the default
		// background and takes its parent's.
		if ((color instanceof ColorUIResource))
			color = null;
		super.setBackground(color);
	}
}
