/*
 * Passes each action event it receives to the dialog's handleAction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener2 implements ActionListener {
   private OkCancelDialog panel;

   PanelActionListener2(OkCancelDialog panel) {
      this.panel = panel;
   }

   public final void actionPerformed(ActionEvent event) {
      this.panel.handleAction(event);
   }
}
