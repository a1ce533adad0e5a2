package unnamed;

/**
 * File list update request.
 *
 */

public
class GetFileListCommand2
extends LotusBackupRequest
{
	private static final
	String	fileListPath	=	PathConstants.basePath + "GetFileList." + "obc";

	/**
	 * Creates a new GetFileListCommand2 instance.
	 *
	 *	@param	username		username
	 *	@param	password		password
	 *	@param	backupSet		backupSet
	 *	@param	jobType			job type (Full/Diff...)
	 *	@param	sequence		request sequence
	 *	@param	context			app context
	 */

	public
	GetFileListCommand2(String username, String password, String backupSet, String jobType, int sequence, AppConfigContext context)
	{
		super	(
					username
				,	password
				,	backupSet
				,	jobType
				,	sequence
				,	context
				);
	}

	/**
	 * Returns the URL path.
	 */

	public
	String getUrlPath()
	{
		return fileListPath + buildQueryString();
	}
}
