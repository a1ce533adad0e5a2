/*
 * Backup request whose URL path is the deleted-file log name followed by the query string built by
 * the parent class; the constructor only delegates.
 */
package unnamed;

public class DeletedFileLog2 extends LotusBackupRequest
{
	// constants
	private static final String deletedFileName = PathConstants.DELETED_FILE_PREFIX + "DeletedFile." + "obc";

	public DeletedFileLog2(String username, String password, String backupSet, String jobType, int sequence, AppConfigContext context)
	{
		super(username, password, backupSet, jobType, sequence, context);
	}

	public String getUrlPath()
	{
		return deletedFileName + buildQueryString();
	}
}
