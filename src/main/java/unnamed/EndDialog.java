package unnamed;

import java.awt.Dialog;
import java.awt.Frame;

public class EndDialog extends MainFrame
{
   public EndDialog(Frame frame, EventDispatcher6 messageListener, String backupSetName)
   {
      super(frame, messageListener, backupSetName);
   }



   public EndDialog(Dialog dialog, EventDispatcher6 messageListener, String backupSetName)
   {
      super(dialog, messageListener, backupSetName);
   }



   public EndDialog(Frame frame, EventDispatcher6 messageListener, String backupSetName,
         BackupSchedule2 backupSchedule)
   {
      super(frame, messageListener, backupSetName, backupSchedule);
   }



   public EndDialog(Dialog dialog, EventDispatcher6 messageListener, String backupSetName,
         BackupSchedule2 backupSchedule)
   {
      super(dialog, messageListener, backupSetName, backupSchedule);
   }



   protected final ScheduleEditPanel createPanel(EventDispatcher5 eventDispatcher)
   {
      return new BackupTypePanel(eventDispatcher);
   }
}
