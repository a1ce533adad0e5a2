/*
 * Schedule-list panel for one backup source. Each schedule is shown as a BackupTypeLabel. Adding
 * or opening a schedule shows a ScheduleSettingsDialog owned by the panel's top-level window.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;

public class BrowseDialogPanel extends ScheduleListPanel {
   public BrowseDialogPanel( BackupSource source) {
      super( source);
   }
   
   /**
    * Called for each schedule the inherited list shows, so every row is a BackupTypeLabel bound to
    * this panel.
    */
   protected final ScheduleEntry createEntry( BackupSchedule2 sched) {
      return new BackupTypeLabel( this, sched);
   }

   protected final void onAdd() {
      Container cont = getTopLevelAncestor();
      // The settings dialog needs a Dialog or a Frame as owner. If the panel is in neither, for
      // example not yet in any window so the ancestor is null, nothing opens.
      if ( cont instanceof Dialog) {
         ScheduleSettingsDialog dlg = new ScheduleSettingsDialog( (Dialog)cont, eventDispatcher, schedule.getBackupType());
         dlg.setVisible( true);
      } else if ( cont instanceof Frame) {
         ScheduleSettingsDialog dlg = new ScheduleSettingsDialog( (Frame)cont, eventDispatcher, schedule.getBackupType());
         dlg.setVisible( true);
      }
   }
   
   /**
    * Same owner rules as onAdd; passing sched makes the dialog edit that schedule rather than
    * create a new one.
    */
   protected final void onProperties( BackupSchedule2 sched) {
      Container cont = getTopLevelAncestor();
      if ( cont instanceof Dialog) {
         ScheduleSettingsDialog dlg = new ScheduleSettingsDialog( (Dialog)cont, eventDispatcher
                                                          , schedule.getBackupType(), sched);
         dlg.setVisible( true);
      } else if ( cont instanceof Frame) {
         ScheduleSettingsDialog dlg = new ScheduleSettingsDialog( (Frame)cont, eventDispatcher
                                                          , schedule.getBackupType(), sched);
         dlg.setVisible( true);
      }
   }
}
