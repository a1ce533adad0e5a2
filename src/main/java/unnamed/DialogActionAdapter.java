/*
 * Confirms the dialog's selection through its static confirmSelection on any action event,
 * ignoring the event's contents.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionAdapter implements ActionListener
{
	private final JSelectSQLTypeDialog dialog;
	
	DialogActionAdapter(JSelectSQLTypeDialog owner)
	{
		dialog = owner;
	}
	
	public final void actionPerformed(ActionEvent e)
	{
		JSelectSQLTypeDialog.confirmSelection(dialog);
	}	
}
