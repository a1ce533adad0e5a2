/*
 * Draws tree nodes as a horizontal row: an icon label, a 2-pixel strut, then a selectable text
 * label. The same panel is reconfigured and returned for every cell. Each value is cast to
 * LogTreeNode for its icon and element type, and only nodes of element type 2 show selection and
 * the focus border.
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

class TreeNodeRenderer3 extends JPanel
   implements TreeCellRenderer
{
   private final FormPanel owner;

   protected JLabel iconPanel;

   protected SelectableLabel textPanel;

   public TreeNodeRenderer3(FormPanel panel)
   {
      this.owner = panel;

      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

      iconPanel = new OwnerLabel(this);
      add(iconPanel);
      add(Box.createHorizontalStrut(2));
      add(textPanel = new SelectableLabel());
   }

   public final Component getTreeCellRendererComponent(JTree tree, 
                                                       Object value, 
                                                       boolean selected, 
                                                       boolean expanded, 
                                                       boolean leaf, 
                                                       int row, 
                                                       boolean hasFocus)
   {
      // The text comes from the tree's own conversion of the value, so it matches what the tree
      // would display by default.
      String txt = tree.convertValueToText(value,
                                           selected, 
                                           expanded, 
                                           leaf,
                                           row, 
                                           hasFocus);

      // set tree enablement
      setEnabled(tree.isEnabled());

      // set the icon and text
      iconPanel.setIcon(((LogTreeNode)value).getIcon());

      textPanel.setText(txt);
      textPanel.setFont(tree.getFont());

      if (((LogTreeNode)value).getElementType() == 2)
      {
         // Note: only nodes of type 2 show the dashed focus border and the selection
         textPanel.setDashedBorder(hasFocus);
         textPanel.applySelection(selected);
      }
      else
      {
         // Other types are forced back to no border and no selection, so state from a previously
         // drawn row cannot carry over to this reused component.
         textPanel.setDashedBorder(false);
         textPanel.applySelection(false);
      }

      return (this);
   }

   public final Dimension getPreferredSize()
   {
      Dimension dim1 = iconPanel.getPreferredSize();
      Dimension dim2 = textPanel.getPreferredSize();

      // Height is the taller of the two labels, and width is both widths plus the 2-pixel strut.
      // For example, an icon of 16x16 and text of 80x18 give 98x18.
      int height = (dim1.height < dim2.height ? dim2.height : dim1.height);

      return (new Dimension(dim1.width + 2 + dim2.width, height));
   }

   // our override
   //---------------------
   public final void setBackground(Color color)
   {
      // Look-and-feel default colours are replaced by null, so the panel takes its background from
      // its parent instead of the default colour.
      if (color instanceof ColorUIResource)
         color = null;
      super.setBackground(color);
   }
}
