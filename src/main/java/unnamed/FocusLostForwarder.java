/*
 * Forwards focus-lost events to the settings panel's onNumLimitFocusLost handler and ignores
 * focus-gained events.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostForwarder extends FocusAdapter {
   private DeltaSettingsPanel target;

   FocusLostForwarder(DeltaSettingsPanel target) {
      this.target = target;
   }

   public final void focusLost(FocusEvent event) {
      this.target.onNumLimitFocusLost(event);
   }
}
