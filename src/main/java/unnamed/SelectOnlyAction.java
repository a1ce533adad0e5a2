package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectOnlyAction extends AbstractAction {
   private final TreeSelectionPanel owner;

   SelectOnlyAction(TreeSelectionPanel owner, String name) {
      super(name);
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent e) {
      this.owner.toggleNode(this.owner.allPopupMenu.getTargetNode());
   }
}
