package unnamed;

/**
 * This exception class extends the DatabaseException to specifically handle 
 * a Archive Log Mode error. All instances of ArchiveLogModeError share 
 * the same error message.
 */
public class ArchiveLogModeError extends DatabaseException
{
	/**
	 * Resolved once when the class loads; every instance reuses the same text.
	 */
	private static final String notArchivedMessage =
		OracleDatabaseBackup.getResources().getString("ORA_NOT_ARCHIVED_LOG_MODE");
 
	public ArchiveLogModeError()
	{
		super(notArchivedMessage);
	}
}
