/*
 * Names the updated-file request: its URL path is the updated-file prefix plus UpdatedFile.obc,
 * followed by the base class query string.
 */
package unnamed;

public class UpdatedFileRecord
extends UpdatedFileRequest
{
	private static final String updatedFileName = PathConstants.UPDATED_FILE_PREFIX + "UpdatedFile." + "obc";

	public UpdatedFileRecord(String _account, String _loginName, String _password, String _backupSetId, int _backupMode, AppConfigContext _conf)
	{
		super(_account, _loginName, _password, _backupSetId, _backupMode, _conf);
	}

	public final String getUrlPath()
	{
		return updatedFileName + getQueryString();
	}
}
