package unnamed;

/**
 * Request whose file name is the log-warning path followed by its query string.
 */
public class LogWarnEntry
        extends LogFileBase {
    private static final String logWarnFileName = PathConstants.LOG_WARN_PREFIX + "LogWarn." + "obc";

    public LogWarnEntry(String user, String pass, String name, String system, String version,
                        AppConfigContext context) {
        super(user, pass, name, system, version, context);
    }

    public final String getUrlPath() {
        return logWarnFileName + buildQueryString();
    }
}
