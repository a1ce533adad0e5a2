package unnamed;

import java.awt.Dialog;
import java.awt.Frame;

public class SplitOptionsDialog extends MainFrame
{
   public SplitOptionsDialog(Frame frame, EventDispatcher6 messageListener, String backupSetName)
   {
      super(frame, messageListener, backupSetName);
   }



   public SplitOptionsDialog(Dialog dialog, EventDispatcher6 messageListener, String backupSetName)
   {
      super(dialog, messageListener, backupSetName);
   }



   public SplitOptionsDialog(Frame frame, EventDispatcher6 messageListener, String backupSetName,
         BackupSchedule2 backupSchedule)
   {
      super(frame, messageListener, backupSetName, backupSchedule);
   }



   public SplitOptionsDialog(Dialog dialog, EventDispatcher6 messageListener, String backupSetName,
         BackupSchedule2 backupSchedule)
   {
      super(dialog, messageListener, backupSetName, backupSchedule);
   }



   protected final ScheduleEditPanel createOptionsPanel(EventDispatcher5 eventDispatcher)
   {
      return new SplitOptionsPanel(eventDispatcher);
   }
}
