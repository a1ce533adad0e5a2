/*
 * Builds the request URL path for a NewFileRequest: the fixed NewFile.obc path under
 * PathConstants.NEW_FILE_PATH followed by the superclass's file suffix.
 */
package unnamed;

public class NewFileLogFile extends NewFileRequest
{

	private static final String FILE_PREFIX = PathConstants.NEW_FILE_PATH + "NewFile." + "obc";

	public NewFileLogFile(String ownerCharset, String filePath, String encryptionKey, String sessToken,
			int timeOutSecond, AppConfigContext context)
	{
		super(ownerCharset, filePath, encryptionKey, sessToken, timeOutSecond, context);
	}

	public final String getUrlPath()
	{
		return FILE_PREFIX + getFileSuffix();
	}

}
