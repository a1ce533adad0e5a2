/*
 * Sends a window-close request to the owning dialog's closeDialog, so closing the window goes
 * through the dialog's own close path.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter5 extends WindowAdapter
{
   private final AutoSizeDialog owner;

   WindowCloseAdapter5(AutoSizeDialog dialog)
   {
      owner = dialog;
   }

   public final void windowClosing(WindowEvent e)
   {
      owner.closeDialog();
   }
}
