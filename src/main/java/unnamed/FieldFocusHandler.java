/*
 * Passes every key-typed event to the logon frame's filterKeyTyped method and ignores key presses
 * and releases.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FieldFocusHandler extends KeyAdapter {
   private LogonFrame target;

   FieldFocusHandler(LogonFrame target) {
      this.target = target;
   }

   public final void keyTyped(KeyEvent event) {
      this.target.filterKeyTyped(event);
   }
}
