/*
 * Builds the request URL path for a LotusBackupRequest: the fixed LogStartBackup.obc path under
 * PathConstants.LOG_PATH followed by the superclass's file suffix.
 */
package unnamed;

public class StartBackupLogFile2 extends LotusBackupRequest
{

	private final static String LOG_START_PREFIX = PathConstants.LOG_PATH + "LogStartBackup." + "obc";

	public StartBackupLogFile2(String username, String password, String backupSet, String jobType,
			int sequence, AppConfigContext context)
	{
		super(username, password, backupSet, jobType, sequence, context);
	}

	public String getUrlPath()
	{
		return LOG_START_PREFIX + getFileSuffix();
	}

}
