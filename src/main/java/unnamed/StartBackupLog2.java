/*
 * Start-backup log request whose URL path is the start-log file name followed by the query string
 * built by the parent class.
 */
package unnamed;

public class StartBackupLog2 extends StartBackupLogFile2
{
	// constants
	private static final String startLogName = PathConstants.START_BACKUP_PREFIX + "LogStartBackup." + "obc";

	public StartBackupLog2(String backupSet, String userName, String hostName, String logPath, int runMode, AppConfigContext appConfig)
	{
		super(backupSet, userName, hostName, logPath, runMode, appConfig);
	}

	public final String getUrlPath()
	{
		return startLogName + buildQueryString();
	}
}
