/*
 * File chooser that approves only a selection naming an existing file; otherwise it shows an error
 * with the path and stays open.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.io.File;

import javax.swing.JFileChooser;

class ExistingFileChooser extends JFileChooser
{
    public final void approveSelection()
    {
        File f = this.getSelectedFile();
        if (f.exists())
        {
            super.approveSelection();
        }
        else
        {
            
            String message = UIRes.OBM_UI_RES.getString("M_ERR_FFOUND") + " - " + f.getPath();
            BackupSetController.showErrorDialog(this, message);
        }
    } // End of public final void approveSelection()
} // End of class ExistingFileChooser
