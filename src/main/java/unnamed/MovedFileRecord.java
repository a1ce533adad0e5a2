/*
 * Names its record file by joining the moved-file path, the fixed name MovedFile.obc and the
 * suffix from getNameSuffix.
 */
package unnamed;

public class MovedFileRecord extends MovedFileEntry
{
    private static final String FILE_NAME_PREFIX = PathConstants.MOVED_FILE_PATH + "MovedFile" + "." + "obc";

    public MovedFileRecord(String url, String usr, String pwd, String bsName, int threadId, AppConfigContext context)
    {
        super(url, usr, pwd, bsName, threadId, context);
    }

    public final String getUrlPath()
    {
        return FILE_NAME_PREFIX + getNameSuffix();
    }
}
