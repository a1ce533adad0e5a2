/*
 * Passes each window closing event to the decrypt wizard dialog's onWindowClosing; other window
 * events keep WindowAdapter's empty handlers.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter extends WindowAdapter {

    private DecryptWizardDialog decryptWizardDialog = null;

    WindowCloseAdapter(DecryptWizardDialog dialog) {
        this.decryptWizardDialog = dialog;
    }

    public final void windowClosing(WindowEvent e)
    {

        decryptWizardDialog.onWindowClosing(e);
    }
}
