/*
 * Log item whose URL path is a fixed prefix (the base path followed by "DeletedFile.obc") with the
 * inherited file suffix appended. Construction only forwards all arguments.
 */
package unnamed;

public class DeletedFileItem extends DeletedFileLog2
{
    private static final String deletedFilePrefix = PathConstants.basePath + "DeletedFile." + "obc";

    public DeletedFileItem( String accountName, String deviceId,
                            String jobName, String fileChecksum,
                            int retryTimes, AppConfigContext context)
    {
        super(accountName, deviceId, jobName, fileChecksum, retryTimes,
                context);
    }

    public final String getUrlPath()
    {
        return deletedFilePrefix + getFileSuffix();
    }
}
