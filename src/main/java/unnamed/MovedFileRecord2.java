/*
 * Builds the MovedFile request path: the moved-file base path, then "MovedFile.obc", then the
 * superclass query string appended directly with no separator added here.
 */
package unnamed;

/**
 * <code>MovedFileRecord</code> builds the request path of the MovedFile
 * command.
 * 
 */
public class MovedFileRecord2 extends MovedFileEntry {

	private static final String movedFilePrefix = PathConstants.movedFilePath + "MovedFile."
			+ "obc";

	public MovedFileRecord2(String a, String b, String c, String d, int i,
			AppConfigContext context) {
		super(a, b, c, d, i, context);
	}

	public final String getUrlPath() {
		return (MovedFileRecord2.movedFilePrefix + this.buildQueryString());
	}
}
