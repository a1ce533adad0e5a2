package unnamed;

/**
 * Log-info request whose URL is the fixed log path followed by this request's parameters.
 */
public class LogInfoFile2 extends LogInfoEntry2
{

    public LogInfoFile2(String s, String s1, String s2, String s3, String s4, AppConfigContext appconfigcontext)
    {
        super(s, s1, s2, s3, s4, appconfigcontext);
    }

    public final String getUrlPath()
    {
        return (new StringBuffer()).append(logFileName).append(getUrlParameters()).toString();
    }

    private static final String logFileName;

    /**
     * Resolved once when the class loads, giving PathConstants.LOG_INFO_PATH + "LogInfo.obc".
     */
    static 
    {
        logFileName = (new StringBuffer()).append(PathConstants.LOG_INFO_PATH).append("LogInfo.").append("obc").toString();
    }
}
