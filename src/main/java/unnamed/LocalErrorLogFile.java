/*
 * Names the local error-log request: its URL path is the local-log prefix plus LogError.obc,
 * followed by the base class query string.
 */
package unnamed;

public class LocalErrorLogFile
extends ErrorLogJob
{
	private static final String localLogName = PathConstants.LOCAL_LOG_PREFIX + "LogError." + "obc";

	public LocalErrorLogFile(String _account, String _loginName, String _password, String _usr, String _charset, AppConfigContext _conf)
	{
		super(_account, _loginName, _password, _usr, _charset, _conf);
	}

	public final String getUrlPath()
	{
		return localLogName + getQueryString();
	}
}
