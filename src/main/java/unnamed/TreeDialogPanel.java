package unnamed;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;

public class TreeDialogPanel extends ScheduleListPanel
{
  public TreeDialogPanel(BackupSource wm)
  {
    super(wm);
  }
  
  protected final ScheduleEntry createEntry(BackupSchedule2 schedule)
  {
    return new BackupTypeLabel2(this, schedule);
  }
  
  protected final void onAdd()
  {
    Container container = getTopLevelAncestor();
    if ((container instanceof Dialog)) {
      new EndDialog((Dialog)container, eventDispatcher, schedule.getBackupType()).setVisible(true);
    } else if ((container instanceof Frame)) {
      new EndDialog((Frame)container, eventDispatcher, schedule.getBackupType()).setVisible(true);
    }
  }
  
  protected final void onProperties(BackupSchedule2 backupschedule2)
  {
    Container container = getTopLevelAncestor();
    if ((container instanceof Dialog)) {
      new EndDialog((Dialog)container, eventDispatcher, schedule.getBackupType(), backupschedule2).setVisible(true);
    } else if ((container instanceof Frame)) {
      new EndDialog((Frame)container, eventDispatcher, schedule.getBackupType(), backupschedule2).setVisible(true);
    }
  }
}
