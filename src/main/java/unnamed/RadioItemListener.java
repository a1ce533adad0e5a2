/*
 * Item listener of the "all jobs" and "one job" radio buttons; passes every change to the backup
 * set tree's onTypeChanged method.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RadioItemListener implements ItemListener {
   private BackupSetTree target;

   RadioItemListener(BackupSetTree target) {
      this.target = target;
   }

   public final void itemStateChanged(ItemEvent event) {
      this.target.onTypeChanged(event);
   }
}
