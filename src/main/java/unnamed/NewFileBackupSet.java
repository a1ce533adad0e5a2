/*
 * A NewFileRequest whose URL path is PathConstants.NEW_FILE_PREFIX plus "NewFile.obc", followed by
 * the suffix from getSuffix.
 */
package unnamed;

public class NewFileBackupSet extends NewFileRequest
{
    private static final String NEW_FILE_PREFIX = PathConstants.NEW_FILE_PREFIX + "NewFile." + "obc";

    public NewFileBackupSet(String username, String password, String backupSet, String jobType, int sequence, AppConfigContext context)
    {
        super(username, password, backupSet, jobType, sequence, context);
    }

    public final String getUrlPath()
    {
        return NEW_FILE_PREFIX + getSuffix();
    }
}
