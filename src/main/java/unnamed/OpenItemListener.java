/*
 * On any action, takes the node selected in the backup set tree panel and calls
 * BackupSetController.removeBackupSet with the node's name; with no selection, nothing happens.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenItemListener
  implements ActionListener
{
  private final BackupSetTreePanel owner;

  OpenItemListener(BackupSetTreePanel owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent event)
  {
    ConfigTreeNode node = BackupSetTreePanel.selectedNodeOf(this.owner);

    if (node != null)
      BackupSetController.removeBackupSet(node.getName());
  }
}
