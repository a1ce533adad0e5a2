package unnamed;

/**
 * The "UpdatedFile" request: uploads new versions (full data, deltas and checksum files) of files
 * that the server already has. Subclasses only give their own URL path.
 */
public class UpdatedFileRequest
extends LotusBackupRequest
{
	private static final
	String	updatedFilePath	=	PathConstants.UPDATED_FILE_PREFIX + "UpdatedFile." + "obc";

	public
	UpdatedFileRequest(String username, String password, String backupSet, String jobType, int sequence, AppConfigContext context)
	{
		super(username, password, backupSet, jobType, sequence, context);
	}

	public
	String	getUrlPath()
	{
		return updatedFilePath + buildQueryString();
	}
}
