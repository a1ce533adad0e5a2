/*
 * Backup task whose deletion step depends on the backup type string given at construction.
 */
package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

public class DatabaseBackupSetTask extends BackupFileComparer
{
	private String backupType = null;
	
	public DatabaseBackupSetTask(BackupSource source, BackupSetEvent event, String backupType)
		throws FileTableException
	{
		super(source, event, false);
		this.backupType = backupType;
	}

	protected final boolean isDeletionEnabled()
	{
		// Case-sensitive: only exactly "DATABASE" enables deletion, and a null type disables it.
		return "DATABASE".equals(backupType);
	}

}
