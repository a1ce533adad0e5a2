/*
 * Item listener that passes every selection-state change of the job combo to the backup set
 * tree's onJobChanged method.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemStateForwarder3 implements ItemListener {
   private BackupSetTree target;

   ItemStateForwarder3(BackupSetTree target) {
      this.target = target;
   }

   public final void itemStateChanged(ItemEvent event) {
      this.target.onJobChanged(event);
   }
}
