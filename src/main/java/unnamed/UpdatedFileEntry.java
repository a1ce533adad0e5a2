/*
 * Updated-file request whose URL path is the default-prefix UpdatedFile .obc name, fixed at class
 * load, followed by the inherited id suffix. All constructor arguments pass unchanged to
 * UpdatedFileRequest.
 */
package unnamed;

public class UpdatedFileEntry extends UpdatedFileRequest
{
    private static final String updatedFileSuffix =
        PathConstants.DEFAULT_PREFIX + "UpdatedFile." + "obc";
    
    public UpdatedFileEntry(
            String logDir,
            String appType,
            String filestatus,
            String logKey,
            int logLevel, 
            AppConfigContext appVars) {
        super(logDir, appType, filestatus, logKey, logLevel, appVars);
    }
    
    public final String getUrlPath() { 
        return UpdatedFileEntry.updatedFileSuffix + getIdSuffix(); 
    }
}
