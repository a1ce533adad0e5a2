package unnamed;

public class NewFileBackupSet extends NewFileRequest
{
    /**
     * Built once from BACKUP_DESTINATION followed by "NewFile.obc".
     */
    private static final String NEW_FILE_PREFIX = PathConstants.NEW_FILE_PREFIX + "NewFile." + "obc";

    public NewFileBackupSet(String s, String s1, String s2, String s3, int i, AppConfigContext appconfigcontext)
    {
        super(s, s1, s2, s3, i, appconfigcontext);
    }

    /**
     * Each instance appends its own suffix to the shared prefix.
     */
    public final String getUrlPath()
    {
        return NEW_FILE_PREFIX + getSuffix();
    }
}
