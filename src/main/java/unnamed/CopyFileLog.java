/*
 * Request whose URL path is the copy-file endpoint: a fixed base path and file name followed by
 * the request's parameters.
 */
package unnamed;

public class CopyFileLog extends LotusBackupRequest
{

    public CopyFileLog(String username, String password, String backupSet, String jobType, int sequence, AppConfigContext context)
    {
        super(username, password, backupSet, jobType, sequence, context);
    }

    public String getUrlPath()
    {
        return logFileName + getUrlParameters();
    }

    private static final String logFileName;

    static 
    {
        // Computed once per class load: base path followed by CopyFile.obc.
        logFileName = PathConstants.COPY_FILE_PATH + "CopyFile." + "obc";
    }
}
