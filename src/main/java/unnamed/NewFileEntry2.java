/*
 * New-file request whose URL path is the NEW_FILE_PREFIX NewFile .obc name, fixed at class load,
 * followed by the inherited id suffix. The constructor passes every argument unchanged to
 * NewFileRequest.
 */
package unnamed;

public class NewFileEntry2 extends NewFileRequest
{
    private static final String newFileSuffix = 
        PathConstants.NEW_FILE_PREFIX + "NewFile." + "obc";
    
    public NewFileEntry2(
            String logDir,
            String appType,
            String filestatus,
            String logKey,
            int logLevel, 
            AppConfigContext appVars) {      
        super(logDir, appType, filestatus, logKey, logLevel, appVars);
    }
    
    public final String getUrlPath() { 
        return NewFileEntry2.newFileSuffix + getIdSuffix(); 
    }
}
