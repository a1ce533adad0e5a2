package unnamed;

/**
 * <code>NewFileRecord</code> builds the request path of the NewFile
 * command.
 * 
 */
public class NewFileRecord extends NewFileRequest {

	/**
	 * Fixed command path; the query string is appended per request.
	 */
	private static final String newFilePrefix = PathConstants.newFilePath + "NewFile."
			+ "obc";

	public NewFileRecord(String a, String d, String e, String f, int i,
			AppConfigContext context) {
		super(a, d, e, f, i, context);
	}

	public final String getUrlPath() {
		return (NewFileRecord.newFilePrefix + buildQueryString());
	}
}
