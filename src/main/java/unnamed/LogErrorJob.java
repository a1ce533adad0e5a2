/*
 * Names the error log of a backup set. Construction passes every argument, including the backup
 * set location, unchanged to ErrorLogJob, and getUrlPath appends the inherited suffix to a fixed
 * name that starts with FILE_LOG_PREFIX.
 */
package unnamed;

public class LogErrorJob extends ErrorLogJob
{
	private static final String fileName =  
		PathConstants.FILE_LOG_PREFIX + "LogError." + 
		"obc";
        
        public LogErrorJob(String owner, String nodeName, String backupSetID
		, String backupSetName, String backupSetLocation
		, AppConfigContext conf)
	{
		super( owner, nodeName, backupSetID, backupSetName
                        , backupSetLocation, conf);
	}

	public final String getUrlPath()
	{           
          return fileName + getFileSuffix();
	}
}
