/*
 * A schedule list panel that shows its rows as DbTypeDescription entries, and whose add and
 * properties actions open a BackupSetDialog owned by the panel's window, using the backup type of
 * the inherited schedule; properties also passes the chosen schedule in.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;

public class ExchangeBackupSetPanel extends ScheduleListPanel
{

  public ExchangeBackupSetPanel(BackupSource backupSet)
  {
    super(backupSet);
  }

  protected final ScheduleEntry createEntry(BackupSchedule2 schedule)
  {
    return new DbTypeDescription(this, schedule);
  }

  protected final void onAdd()
  {
    // If the top-level ancestor is neither a Dialog nor a Frame, for example because the panel has
    // not been added to a window, no dialog opens.
    Container parent = getTopLevelAncestor();
    if (parent instanceof Dialog)
    {
      BackupSetDialog dialog = new BackupSetDialog((Dialog)parent, eventDispatcher, schedule.getBackupType());
      dialog.setVisible(true);
    }
    else if (parent instanceof Frame)
    {
      BackupSetDialog dialog = new BackupSetDialog((Frame)parent, eventDispatcher, schedule.getBackupType());
      dialog.setVisible(true);
    }
  }

  protected final void onProperties(BackupSchedule2 original)
  {
    Container parent = getTopLevelAncestor();
    if (parent instanceof Dialog)
    {
      BackupSetDialog dialog = new BackupSetDialog((Dialog)parent, eventDispatcher, schedule.getBackupType(), original);
      dialog.setVisible(true);
    }
    else if (parent instanceof Frame)
    {
      BackupSetDialog dialog = new BackupSetDialog((Frame)parent, eventDispatcher, schedule.getBackupType(), original);
      dialog.setVisible(true);
    }
  }

}
