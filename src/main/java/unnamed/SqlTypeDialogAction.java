package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SqlTypeDialogAction implements ActionListener {
    /**
     * @param dialog parent dialog that the SQL type selection is in
     */
    SqlTypeDialogAction( JSelectSQLTypeDialog dialog )
    {
        this.dialog = dialog;
    }


    /**
     * <p>Close the dialog.</p>
     * @param evt the action event
     */
    public final void actionPerformed(ActionEvent evt)
    {
       // The close is done through the dialog class's static helper on the dialog given to the
       // constructor.
       JSelectSQLTypeDialog.closeDialog(dialog);
    }

    /**
     * Dialog that this action closes
     */
    private final JSelectSQLTypeDialog dialog;
}
