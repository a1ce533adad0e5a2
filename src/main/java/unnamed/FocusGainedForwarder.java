/*
 * Forwards focus-gained events to the frame's tabFocusGained handler and leaves focus-lost at
 * FocusAdapter's empty default.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusGainedForwarder extends FocusAdapter {
   private MainFrame2 target;

   FocusGainedForwarder(MainFrame2 target) {
      this.target = target;
   }

   public final void focusGained(FocusEvent event) {
      this.target.tabFocusGained(event);
   }
}
