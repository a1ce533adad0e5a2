/*
 * Closes a JSelectSQLTypeDialog through its static closeDialog when the user closes that window;
 * closing events from other windows are ignored.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SqlTypeDialogCloseListener extends WindowAdapter {
    private final JSelectSQLTypeDialog dialog;

    SqlTypeDialogCloseListener(JSelectSQLTypeDialog host) {
        this.dialog = host;
    }

    public final void windowClosing(WindowEvent e) {
        if (e.getSource() == dialog) JSelectSQLTypeDialog.closeDialog(dialog);
    }
}
