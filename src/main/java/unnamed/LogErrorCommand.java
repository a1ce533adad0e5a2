/*
 * A command whose request path is the LogError prefix plus the query string built by ErrorLogJob
 * from the given message and context.
 */
package unnamed;

public class LogErrorCommand extends ErrorLogJob
{
  private static final String commandPrefix = PathConstants.COMMAND_PATH + "LogError." + "obc";

  public LogErrorCommand(String logPath, String configPath, String url, String oid, String message, AppConfigContext appConfigCtx)
  {
    super(logPath, configPath, url, oid, message, appConfigCtx);
  }

  public final String getUrlPath()
  {
    return commandPrefix + buildQueryString();
  }
}
