/*
 * Builds the path for a warning-log request from a fixed log-directory prefix followed by the
 * query string the superclass builds from the constructor arguments.
 */
package unnamed;

public class WarnLogFile extends LogFileBase
{
    //	constant
    private final static String logPrefix = PathConstants.LOG_DIR + "LogWarn." + "obc";

    public WarnLogFile(String username, String password, String backupSet, String jobType, String detailsInfo, AppConfigContext context)
    {
        super(username, password, backupSet, jobType, detailsInfo, context);
    }

    //	utilities
    public final String getUrlPath()
    {
        return logPrefix + getQueryString();
    }
}
