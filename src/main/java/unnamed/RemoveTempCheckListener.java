package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes changes of the remove-temporary-files check box on to the panel.
 */
class RemoveTempCheckListener implements ItemListener {
   private final TempDirectoryPanel owner;

   RemoveTempCheckListener(TempDirectoryPanel owner) {
      this.owner = owner;
   }

   public final void itemStateChanged(ItemEvent event) {
      owner.onRemoveTempChanged(event);
   }
}
