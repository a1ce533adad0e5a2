/*
 * Handles the add-network button of a source panel. It keeps prompting for a network path until
 * the user cancels or enters a path that exists and has no forward slash, showing an error after
 * each rejected entry. An accepted path is added to the source tree when its backup options tree
 * is a file system tree, and the tree's options are then checked again.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

class NetworkPathListener
  implements ActionListener
{
  private final SourcePanel owner;

  NetworkPathListener(SourcePanel owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent event)
  {
    if (event.getSource() == owner.addNetworkButton)
    {
      String path = "";
      boolean valid = false;
      while (!valid)
      {
        // The last entry is passed as the initial value, so a rejected path comes back for
        // editing.
        path = (String)JOptionPane.showInputDialog(Branding.getController(), UIRes.OBM_UI_RES.getMessage("ENTER_NETWORK_PATH"), UIRes.OBM_UI_RES.getMessage("ADD_NETWORK"), JOptionPane.PLAIN_MESSAGE, SourcePanel.ADD_NETWORK_ICON, (Object[])null, path);
        // Cancelling leaves path null, which also skips adding anything below.
        if (path == null)
        {
          break;
        }

        valid = (new File(path)).exists();

        // there must not be any forward slash
        if (valid && path.indexOf("/") != -1)
        {
          valid = false;
        }

        if (!valid)
        {
          BackupSetController.showError(UIRes.OBM_UI_RES.getMessageWithArg("MSG_ERR_PATH_NOT_EXIST", path));
        }
      }

      TreeSelectionPanel tree = owner.sourceTree.getBackupOptions();
      if ((tree instanceof FileSystemTree) && path != null)
      {
        ((FileSystemTree)tree).addPath(path);
        owner.sourceTree.checkOptions();
      }
    }
  }
}
