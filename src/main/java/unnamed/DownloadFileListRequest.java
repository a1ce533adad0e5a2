package unnamed;

/**
 * File list request for one part of a backup set: the server lists only what lies under the path
 * given, which goes in the OTHERS parameter.
 */
public class DownloadFileListRequest extends LotusBackupRequest
{
	private static final String fileListPath = PathConstants.fileListPath + "GetFileList." + "obc";

	public DownloadFileListRequest(String username, String password, String backupSet, String jobType, String path, AppConfigContext context)
	{
		super(username, password, backupSet, jobType, path, context);
	}

	public String getUrlPath()
	{
		return fileListPath + buildQueryString();
	}
}
