/*
 * File chooser that accepts a selection only if the chosen path exists. Otherwise it shows a
 * localized error naming the path and leaves the chooser open.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.io.File;

import javax.swing.JFileChooser;

class PathChooser extends JFileChooser
{
    public final void approveSelection()
    {
        File selectedDir = getSelectedFile();

        if (selectedDir.exists())
            super.approveSelection();
        else
            BackupSetController.showErrorDialog(this, UIRes.OBM_UI_RES.getFormattedString(
                "MSG_ERR_PATH_NOT_EXIST", selectedDir.getPath()));
    }
}
