/*
 * Closes the backup destination dialog through closeDialog when its window close button is used.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter6 extends WindowAdapter
{
    private final BackupDestinationDialog owner;

    WindowCloseAdapter6(final BackupDestinationDialog blowfishCheckDialog)
    {
        owner = blowfishCheckDialog;
    }

    /*
     * Window closing, close dialog
     */

    public final void windowClosing(final WindowEvent windowEvent) {
        owner.closeDialog();
    }
}
