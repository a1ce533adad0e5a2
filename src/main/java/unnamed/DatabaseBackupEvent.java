/*
 * A backup file comparer built with false as its superclass flag. Deletion is enabled only when
 * the backup type is exactly "DATABASE", so null or any other value turns it off.
 */
package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

public class DatabaseBackupEvent extends BackupFileComparer {
   private String backupType;

   public DatabaseBackupEvent(BackupSource bse, BackupSetEvent bsEvent, String backupType) throws FileTableException {
      super(bse, bsEvent, false);
      this.backupType = backupType;
   }

   @Override
   protected final boolean isDeletionEnabled() {
      return "DATABASE".equals(this.backupType);
   }
}
