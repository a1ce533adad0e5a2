package unnamed;

/**
 * Copy-file request whose URL is PathConstants.COPY_FILE_PATH + "CopyFile.obc" followed by the
 * request parameters.
 */
public class CopyFileLog extends LotusBackupRequest
{

    public CopyFileLog(String s, String s1, String s2, String s3, int i, AppConfigContext appconfigcontext)
    {
        super(s, s1, s2, s3, i, appconfigcontext);
    }

    public String getUrlPath()
    {
        return (new StringBuffer()).append(logFileName).append(getUrlParameters()).toString();
    }

    private static final String logFileName;

    static 
    {
        logFileName = (new StringBuffer()).append(PathConstants.COPY_FILE_PATH).append("CopyFile.").append("obc").toString();
    }
}
