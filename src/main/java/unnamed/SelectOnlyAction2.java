package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Select-only entry of the restore tree's folder popup: toggles the folder the popup was opened
 * on, as SelectOnlyAction does for a TreeSelectionPanel.
 */
class SelectOnlyAction2 extends AbstractAction {
   private final BackupSetTree owner;

   SelectOnlyAction2(BackupSetTree owner, String name) {
      super(name);
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent e) {
      this.owner.togglePathNode(this.owner.multiPopup.getTargetNode());
   }
}
