package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

/**
 * Lets the user pick the filter's top directory; the field itself is not editable.
 */
class FilterBrowseListener implements ActionListener
{
    private final FilterDialog owner;

    FilterBrowseListener(FilterDialog owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // The chooser starts at the directory already shown, or near the user home when it is
        // empty or gone.
        JFileChooser chooser = BackupSetController.chooserWithTitle(owner.topDirField.getText(), UIRes.OBM_UI_RES.getString("FC_TITLE_SELECTTOPDIR"));
        if (chooser.showDialog(owner, UIRes.OBM_UI_RES.getString("B_OK")) != JFileChooser.APPROVE_OPTION)
        {
            return;
        }
        owner.topDirField.setText(chooser.getSelectedFile().getPath());
        FilterDialog.updateOkButtonFor(owner);
    }
}
