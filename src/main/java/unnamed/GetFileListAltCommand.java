package unnamed;

/**
 * File list update request.
 *
 */

public
class GetFileListAltCommand extends GetFileListCommand2
{
	/**
	 * This is built from the alternate base path, unlike the parent class, which uses the standard
	 * base path.
	 */
	private static final
	String	fileListPath	=	PathConstants.altBasePath + "GetFileList." + "obc";

	/**
	 * Creates a new GetFileListAltCommand instance.
	 *
	 *	@param	username		username
	 *	@param	password		password
	 *	@param	backupSet		backupSet
	 *	@param	jobType			job type (Full/Diff...)
	 *	@param	sequence		request sequence
	 *	@param	context			app context
	 */

	public
	GetFileListAltCommand(String username, String password, String backupSet, String jobType, int sequence, AppConfigContext context)
	{
		super(username, password, backupSet, jobType, sequence, context);
	}

	/**
	 * Overrides the default URL path.
	 */

	public final
	String getUrlPath()
	{
		// The query string is appended after the alternate path and carries the user, version and
		// backup set parameters.
		return fileListPath + buildQueryString();
	}
}
