package unnamed;

import java.io.IOException;

/**
 * The index of the shadow copies a Lotus Domino backup keeps below its root: the same versioned
 * store that LotusNotesBackupSet and MySqlBackup use (FileScanner2), under the names the Domino
 * backup calls.
 */
class LotusFileHelper extends FileScanner2
{
	/**
	 * Path for a new copy of the file for the backup time.
	 */
	public final String createTargetPath(String path, long backupTime)
	{
		return newEntryPath(path, backupTime);
	}

	/**
	 * Marks the copies of the original path as removed at the given time.
	 */
	public final void markRemoved(String originalPath, long backupTime) throws IOException
	{
		removeEntry(originalPath, backupTime);
	}
}
