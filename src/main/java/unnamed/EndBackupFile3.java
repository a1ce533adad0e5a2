/*
 * Names the end-of-backup request: its URL path is the fixed end-backup prefix plus EndBackup.obc,
 * followed by the query string the base class supplies.
 */
package unnamed;

public class EndBackupFile3 extends EndBackupLogFile
{
	private static final String endBackupName = PathConstants.END_BACKUP_PREFIX + "EndBackup." + "obc";

	public EndBackupFile3(String _account, String _loginName, String _password, String _backupSetId, int _backupMode, String _usr, AppConfigContext _conf)
	{
		super(_account, _loginName, _password, _backupSetId, _backupMode, _usr, _conf);
	}

	public final String getUrlPath()
	{
		return endBackupName + getQueryString();
	}
}
