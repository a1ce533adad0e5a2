/*
 * Request whose URL joins a fixed deleted-file path with the query string built by the parent
 * class; the constructor only passes its arguments up.
 */
package unnamed;

public
class DeletedFileCommand
extends DeletedFileLog2
{
	private static final
	String	deletedFilePath	=	PathConstants.deletedBasePath + "DeletedFile." + "obc";

	public
	DeletedFileCommand(String username, String password, String backupSet, String jobType, int sequence, AppConfigContext context)
	{
		super(username, password, backupSet, jobType, sequence, context);
	}

	public final
	String	getUrlPath()
	{
		return deletedFilePath + buildQueryString();
	}
}
