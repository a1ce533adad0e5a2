/*
 * Error log job whose URL path is the default-prefix LogError .obc name followed by the inherited
 * id suffix. The name part is built once, when the class loads.
 */
package unnamed;

public class LogErrorEntry extends ErrorLogJob
{
    private static final String logErrorSuffix =
        PathConstants.DEFAULT_PREFIX + "LogError." + "obc";

    public LogErrorEntry(
            String logDir,
            String appType,
            String filestatus,
            String logKey,
            String logMsg,
            AppConfigContext appVars) {
        super(logDir, appType, filestatus, logKey, logMsg, appVars);
    }

    public final String getUrlPath() { 
        return LogErrorEntry.logErrorSuffix + getIdSuffix();
    }
}
