/*
 * Names the moved-file log of a backup set. Construction passes every argument unchanged to
 * MovedFileEntry, and getUrlPath appends the inherited suffix to a fixed name that starts with
 * FILE_LOG_PREFIX.
 */
package unnamed;

public class MovedFileJob extends MovedFileEntry
{
	private static final String fileName =  
		PathConstants.FILE_LOG_PREFIX + "MovedFile." + 
		"obc";
        
        public MovedFileJob(String owner, String nodeName, String backupSetID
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
