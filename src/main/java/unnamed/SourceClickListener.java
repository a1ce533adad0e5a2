package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceClickListener implements ActionListener {
   private final SourcePanel owner;

   SourceClickListener(SourcePanel owner) {
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent e) {
      if(e.getSource() == this.owner.refreshButton) {
         this.owner.onToolbarAction(e);
      }

   }
}
