/*
 * Opens a directory chooser that starts at the path typed in the owner's field. On OK it stores
 * the chosen directory's canonical path back on the owner; cancelling leaves the path unchanged.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

class BrowseFileAction implements ActionListener {
    private final ViewController owner;
    BrowseFileAction(ViewController controller)
    {
        this.owner = controller;
    }
    public final void actionPerformed(ActionEvent e)
    {
        JFileChooser fc = BackupSetController.chooserForDirectory(new File(owner.pathField.getText()));
        if (fc.showDialog(this.owner, UIRes.OBM_UI_RES.getLabel("B_OK")) != JFileChooser.APPROVE_OPTION) return;
        try
        {
            owner.setSelectedPath(fc.getSelectedFile().getCanonicalPath());
        }
        catch (Exception ex)
        {
            // Failures from getCanonicalPath or setSelectedPath are shown to the user instead of
            // propagating.
            BackupSetController.showErrorDialog(this.owner.getTopLevelAncestor(), ex.getMessage());
        }
    }
}
