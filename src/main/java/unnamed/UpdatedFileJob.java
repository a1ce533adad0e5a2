/*
 * Names the updated-file log of a backup set. Construction passes every argument unchanged to
 * UpdatedFileRequest, and getUrlPath appends the inherited suffix to a fixed name that starts with
 * UPDATED_FILE_PREFIX.
 */
package unnamed;

public class UpdatedFileJob extends UpdatedFileRequest
{
	private static final String fileName =  
		PathConstants.UPDATED_FILE_PREFIX + "UpdatedFile." + 
		"obc";
    
    public UpdatedFileJob(String owner, String nodeName, String backupSetID
		, String backupSetName, int retentionDays
		, AppConfigContext conf)
	{
		super( owner, nodeName, backupSetID, backupSetName, retentionDays, conf);
	}

	public final String getUrlPath()
	{           
          return fileName + getFileSuffix();
	}
}
