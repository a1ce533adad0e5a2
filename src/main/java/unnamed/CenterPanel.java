/*
 * A border-layout panel with a themed field border that puts a given component in its center
 * region.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class CenterPanel
   extends JPanel
{
   public CenterPanel()
   {
      super(new BorderLayout());

      setBorder(new ThemedFieldBorder());
   }

   public CenterPanel(Component component)
   {
      // Chaining to the no-argument constructor sets the layout and border before the component is
      // added.
      this();

      addCenter(component);
   }

   public final void addCenter(Component component)
   {
      add("Center", component);
   }
}
