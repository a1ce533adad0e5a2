/*
 * Lets the user pick a working directory with a file chooser that opens at the path currently
 * typed in the owner panel's workDirField, and writes the chosen path back into that field.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

class BrowseFileListener implements ActionListener
{
	private final ButtonPanel owner;

	BrowseFileListener(ButtonPanel main)
	{
		owner = main;
	}

	public final void actionPerformed(ActionEvent _arg)
	{
		JFileChooser chooser = BackupSetController.chooserForPath(owner.workDirField.getText());
		int response = chooser.showDialog(owner, UIRes.OBM_UI_RES.getString("B_OK"));
		// Cancelling or closing the chooser leaves the field as it was.
		if (response == JFileChooser.APPROVE_OPTION)
		{
			File selected = chooser.getSelectedFile();
			// An approved dialog with no selected file also leaves the field unchanged.
			if (selected == null)
			{
				return;
			}
			String path = selected.getPath();
			owner.workDirField.setText(path);
		}
	}
}
