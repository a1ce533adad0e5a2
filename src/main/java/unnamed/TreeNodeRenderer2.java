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

/**
 * <p>Title: TreeNodeRenderer</p>
 *
 * <p>Description: The TreeNodeRenderer is a custom tree cell renderer that shows the node icon next to
 * a selectable text label.</p>
 *
 */
class TreeNodeRenderer2 extends JPanel implements TreeCellRenderer
{
  /**
   * protected JLabel label
   * The node icon component. This component is used to display the icon of an
   * item in the tree.
   */
  protected JLabel label;

  /**
   * protected SelectableLabel textArea
   * The text of the node. This allows the label to be highlighted when the user
   * selects it.
   */
  protected SelectableLabel textArea;

  /**
   * Held reference to the owning panel; rendering does not read it.
   */
  private final RestoreTreePanel owner;

  /**
   * Lays out icon, a 2 pixel gap and text in one horizontal row; the gap width must match the 2
   * added in getPreferredSize.
   */
  public TreeNodeRenderer2(RestoreTreePanel owner) {
    this.owner = owner;
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    label = new BackgroundSafeLabel(this);
    add(label);
    add(Box.createHorizontalStrut(2));
    textArea = new SelectableLabel();
    add(textArea);
  }

  /**
   * The same panel is reused for every row, so every property that varies per node must be set on
   * every call.
   */
  public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                                                      boolean expanded, boolean leaf, int row,
                                                      boolean hasFocus)
  {
    String strValue = tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus);

    setEnabled(tree.isEnabled());
    // Assumes every tree value is a BrowserTreeNode; any other value throws ClassCastException.
    label.setIcon(((BrowserTreeNode)value).getIcon());

    textArea.setText(strValue);
    textArea.setFont(tree.getFont());

    // Only type 1 nodes show selection and focus; all other nodes are always drawn unselected.
    if (((BrowserTreeNode)value).getType() == 1) {
      textArea.setDashedBorder(hasFocus);
      textArea.applySelection(selected);
    } else {
      textArea.setDashedBorder(false);
      textArea.applySelection(false);
    }

    return this;
  }

  /**
   * Width is icon plus 2 pixel strut plus text; height is the taller of the two. Example: icon
   * 16x16, text 80x18 gives 98x18.
   */
  public final Dimension getPreferredSize() {
    Dimension iconDim = label.getPreferredSize();
    Dimension textDim = textArea.getPreferredSize();

    int height = 0;
    if (iconDim.height < textDim.height) {
      height = textDim.height;
    } else {
      height = iconDim.height;
    }

    return new Dimension(iconDim.width + 2 + textDim.width, height);
  }

  /**
   * Look and feel defaults are turned into null so the panel inherits its parent's background
   * instead of painting the theme color.
   */
  public final void setBackground(Color color) {
    if (color instanceof ColorUIResource) {
      color = null;
    }
    super.setBackground(color);
  }
}
