/*
 * Window listener that calls hideDialog on its JSelectBasicDBTypeDialog when that dialog is being
 * closed; closing events from any other window are ignored.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseAdapter2 extends WindowAdapter
{
	private final JSelectBasicDBTypeDialog dialog;

	DialogCloseAdapter2(JSelectBasicDBTypeDialog dialog)
	{
		this.dialog = dialog;
	} // End of DialogCloseAdapter2(JSelectBasicDBTypeDialog dialog)

	public final void windowClosing(WindowEvent evt)
	{
		if (evt.getSource() == this.dialog)
			this.dialog.hideDialog();
	} // End of public final void windowClosing(WindowEvent evt)
} // End of class DialogCloseAdapter2 extends WindowAdapter
