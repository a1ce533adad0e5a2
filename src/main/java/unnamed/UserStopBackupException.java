package unnamed;

/**
 *	An exception that stops a user-stopped job.
 */

public
class UserStopBackupException extends DatabaseException
{
	/**
	 * The message is read once when the class loads and is then shared by every instance.
	 */
	private static final
	String	stopMessage	=	OracleDatabaseBackup.getResources().getMessage("BS_STOP_BY_USER");

	public
	UserStopBackupException()
	{
		super(stopMessage);
	}
}
