/*
 * File comparer whose deletion is enabled only when the backup type is exactly "DATABASE"; a null
 * or differently cased type disables it.
 */
package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

public class DatabaseBackupSet extends BackupFileComparer {

	private String backupType;

	public DatabaseBackupSet(BackupSource backupSet, BackupSetEvent parent,
			String backupType) throws FileTableException {
		super(backupSet, parent, false);

		this.backupType = backupType;
	}

	protected final boolean isDeletionEnabled() {
		return "DATABASE".equals(this.backupType);
	}
}
