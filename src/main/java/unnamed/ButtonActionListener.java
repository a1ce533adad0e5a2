/*
 * Reloads the owning FormPanel's tree whenever the action it is registered for fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener {
   private final FormPanel owner;

   ButtonActionListener(FormPanel owner) {
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent event) {
      this.owner.reloadTree();
   }
}
