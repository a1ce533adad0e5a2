/*
 * Names the server error-log request: its URL path is the server-log prefix plus LogError.obc,
 * followed by the base class query string.
 */
package unnamed;

public class ServerErrorLogFile
extends ErrorLogJob
{
	private static final String logFileName = PathConstants.SERVER_LOG_PREFIX + "LogError." + "obc";

	public ServerErrorLogFile(String _account, String _loginName, String _password, String _usr, String _charset, AppConfigContext _conf)
	{
		super(_account, _loginName, _password, _usr, _charset, _conf);
	}

	public final String getUrlPath()
	{
		return logFileName + getQueryString();
	}
}
