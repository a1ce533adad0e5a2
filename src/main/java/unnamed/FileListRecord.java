/*
 * Builds the GetFileList request path: the file-list base path, then "GetFileList.obc", then the
 * superclass query string appended directly with no separator added here.
 */
package unnamed;

/**
 * <code>FileList</code> builds the request path of the GetFileList command.
 * 
 */
public class FileListRecord extends GetFileListCommand2 {

	private static final String fileListPrefix = PathConstants.fileListPath + "GetFileList."
			+ "obc";

	public FileListRecord(String a, String c, String d, String e, int f,
			AppConfigContext context) {
		super(a, c, d, e, f, context);
	}

	public final String getUrlPath() {
		return (FileListRecord.fileListPrefix + this.buildQueryString());
	}
}
