package unnamed;

public class DeletedFileLog2 extends LotusBackupRequest
{
	// constants
	private static final String deletedFileName = PathConstants.DELETED_FILE_PREFIX + "DeletedFile." + "obc";

	public DeletedFileLog2(String backupSet, String backupHost, String userName, String logPath, int sequence, AppConfigContext appConfig)
	{
		super(backupSet, backupHost, userName, logPath, sequence, appConfig);
	}

	public String getUrlPath()
	{
		// The request path is the fixed deleted-file name followed by the query string built by
		// the base request.
		return deletedFileName + buildQueryString();
	}
}
