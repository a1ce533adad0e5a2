/*
 * File list request whose URL path is the fixed GetFileList path under the file list prefix,
 * followed by the query string the parent class builds.
 */
package unnamed;

public class HttpFileListRequest extends GetFileListCommand2
{
	private static final String baseUrl = PathConstants.FILE_LIST_PATH + "GetFileList." + "obc";
	
	
	public HttpFileListRequest(String acctName, String backupSet, String backupTime, String listName, int retries, AppConfigContext context)
	{
		super(acctName, backupSet, backupTime, listName, retries, context);
	}
	

	public final String getUrlPath()
	{
		return baseUrl + buildQueryString();
	}

}
