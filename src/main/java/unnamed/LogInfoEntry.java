/*
 * Info log job whose URL path joins the info-prefix LogInfo .obc name, fixed at class load, with
 * the inherited id suffix.
 */
package unnamed;

public class LogInfoEntry
    extends LogInfoEntry2
{
    private static final String logInfoSuffix  =
        PathConstants.INFO_PREFIX + "LogInfo." + "obc";

    public LogInfoEntry(final String logDir, final String appType,
        final String status, final String key, final String msg, AppConfigContext appContext)
    {
        super(logDir, appType, status, key, msg, appContext);
    }

    public final String getUrlPath()
    {
        return logInfoSuffix + getIdSuffix();
    }
}
