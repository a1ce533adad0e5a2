package unnamed;

public class StartBackupLogFile2 extends LotusBackupRequest
{

	/**
	 * Start-backup log names are built from this prefix plus the request's file suffix.
	 */
	private final static String LOG_START_PREFIX = PathConstants.LOG_PATH + "LogStartBackup." + "obc";

	public StartBackupLogFile2(String ownerCharset, String filePath, String encryptionKey, String sessToken,
			int timeOutSecond, AppConfigContext context)
	{
		super(ownerCharset, filePath, encryptionKey, sessToken, timeOutSecond, context);
	}

	public String getUrlPath()
	{
		return LOG_START_PREFIX + getFileSuffix();
	}

}
