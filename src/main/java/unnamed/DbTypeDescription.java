/*
 * Describes a schedule entry for the Exchange panel as a type label, then a separator message,
 * then the inherited description.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

class DbTypeDescription extends ScheduleEntry {

   private final ExchangeBackupSetPanel owner;

   public DbTypeDescription(ExchangeBackupSetPanel owner, BackupSchedule2 schedule) {
      super(owner, schedule);
      this.owner = owner;
   }

   protected final String getDescription() {
      // "DATABASE" and "LOG" map to localized labels; any other type is used as it is, and a null
      // type prints as "null".
      String text = super.schedule.getType();
      if("DATABASE".equals(text)) {
         text = UIRes.OBM_UI_RES.getMessage("V_DATABASE");
      } else if("LOG".equals(text)) {
         text = UIRes.OBM_UI_RES.getMessage("V_BACKUPTYPE_TL_LOTUS");
      }

      text = text + UIRes.OBM_UI_RES.getMessage("P_SEMICOLON");
      return text + super.getDescription();
   }
}
