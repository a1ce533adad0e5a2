/*
 * Named Swing action that, when fired, makes the owner panel deselect the current target node
 * of its allPopupMenu.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToolbarAction extends AbstractAction {
   private final TreeSelectionPanel owner;

   ToolbarAction(TreeSelectionPanel owner, String name) {
      super(name);
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent event) {
      this.owner.deselectNode(this.owner.allPopupMenu.getTargetNode());
   }
}
