package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/*
 * Forwards focus-lost events of the minimum size field to the settings panel's onMinSizeFocusLost
 * handler and ignores focus-gained events.
 */
class MinSizeFocusListener extends FocusAdapter {
   private DeltaSettingsPanel target;

   MinSizeFocusListener(DeltaSettingsPanel target) {
      this.target = target;
   }

   public final void focusLost(FocusEvent event) {
      this.target.onMinSizeFocusLost(event);
   }
}
