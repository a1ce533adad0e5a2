/*
 * Action listener that forwards every action event to the dialog's applySelection, ignoring the
 * event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DbTypeDialogListener implements ActionListener
{
	private final JSelectBasicDBTypeDialog dialog;


	DbTypeDialogListener(JSelectBasicDBTypeDialog dialog)
	{
		this.dialog = dialog;
	}
	
	
	public final void actionPerformed(ActionEvent event)
	{
		dialog.applySelection();
	}

}
