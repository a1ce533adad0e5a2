/*
 * Schedule entry label that puts the schedule type before the parent class's display text.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

class BackupTypeLabel2 extends ScheduleEntry {
   private final TreeDialogPanel backupSet;

   public BackupTypeLabel2(TreeDialogPanel backupSet, BackupSchedule2 schedule) {
      super(backupSet, schedule);
      this.backupSet = backupSet;
   }

   protected final String getDescription() {
      // DATABASE, DIFFERENTIAL and LOG become localized strings and any other type is shown as it
      // is, so type "X" yields "X", then the P_SEMICOLON text, then the parent text.
      String type = super.schedule.getType();
      if ("DATABASE".equals(type)) {
         type = UIRes.OBM_UI_RES.getString("V_DATABASE");
      } else if ("DIFFERENTIAL".equals(type)) {
         type = UIRes.OBM_UI_RES.getString("V_DIFFERENTIAL");
      } else if ("LOG".equals(type)) {
         type = UIRes.OBM_UI_RES.getString("V_LOG");
      }
      type = type + UIRes.OBM_UI_RES.getString("P_SEMICOLON");
      return type + super.getDescription();
   }
}
