/*
 * Names the copy-file log of a backup set. Construction passes every argument unchanged to
 * CopyFileLog, and getUrlPath appends the inherited file suffix to a fixed name that starts with
 * COPY_FILE_PREFIX.
 */
package unnamed;

public class CopyFileJob extends CopyFileLog
{
	private static final String fileName =  
		PathConstants.COPY_FILE_PREFIX + "CopyFile." + 
		"obc";
        
        public CopyFileJob(String owner, String nodeName, String backupSetID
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
