package unnamed;

/**
 * The "NewFile" request: uploads the records of files and folders that the server does not have
 * yet. Subclasses only give their own URL path.
 */
public class NewFileRequest
extends LotusBackupRequest
{
	private static final
	String	newFilePath	=	PathConstants.NEW_FILE_PATH + "NewFile." + "obc";

	public
	NewFileRequest(String username, String password, String backupSet, String jobType, int sequence, AppConfigContext context)
	{
		super(username, password, backupSet, jobType, sequence, context);
	}

	public
	String	getUrlPath()
	{
		return newFilePath + buildQueryString();
	}
}
