package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenItemListener
  implements ActionListener
{
  private final BackupSetTreePanel owner;

  OpenItemListener(BackupSetTreePanel paramBackupSetTreePanel)
  {
    this.owner = paramBackupSetTreePanel;
  }

  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    // Nothing happens when no node is selected.
    ConfigTreeNode localConfigTreeNode = BackupSetTreePanel.selectedNodeOf(this.owner);

    if (localConfigTreeNode != null)
      BackupSetController.removeBackupSet(localConfigTreeNode.getName());
  }
}
