/*
 * A BackupFileComparer whose deletion step is on only when the given type is exactly "DATABASE".
 */
package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

public class DatabaseSet extends BackupFileComparer {
	private String type;
	public DatabaseSet(BackupSource source, BackupSetEvent event, String type) throws FileTableException {
		super(source, event, false);
		this.type = type;
	}

	protected final boolean isDeletionEnabled() {
		return "DATABASE".equals(type);		
	}
}
