/*
 * A combo box whose preferred size can be pinned: a fixed height or width, once set, replaces the
 * Swing-computed value.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JComboBox;

public class SizedComboBox
   extends JComboBox
{
   /**
    * A value of -1 means use the size computed by the superclass.
    */
   int fixedHeight = -1;
   int fixedWidth = -1;

   public final Dimension getPreferredSize()
   {
      return (new Dimension(getFixedWidth(), getFixedHeight()));
   }

   public final void setFixedHeight(int height)
   {
      fixedHeight = height;
   }

   public final int getFixedHeight()
   {
      if (fixedHeight != -1)
      {
         return (fixedHeight);
      }
      else
      {
         return (super.getPreferredSize().height);
      }
   }

   public final int getFixedWidth()
   {
      if (fixedWidth != -1)
      {
         return (fixedWidth);
      }
      else
      {
         return (super.getPreferredSize().width);
      }
   }
}
