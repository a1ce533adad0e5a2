/*
 * Builds the path for an error-log request from a fixed log-directory prefix followed by the query
 * string the superclass builds from the constructor arguments.
 */
package unnamed;

public class ErrorLogFile extends ErrorLogJob
{
    //	constant
    private final static String logPrefix = PathConstants.LOG_DIR + "LogError." + "obc";

    public ErrorLogFile(String hostname, String p_user, String logSet, String logDate, String sfile, AppConfigContext context)
    {
        super(hostname, p_user, logSet, logDate, sfile, context);
    }

    //	utilities
    public final String getUrlPath()
    {
        return logPrefix + getQueryString();
    }
}
