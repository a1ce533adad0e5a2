/*
 * Moved-file log whose URL path is the moved-file folder plus "MovedFile.obc" and the suffix from
 * the parent class.
 */
package unnamed;

/**
 * <b>IncrementalCleanupTask</b> is a moved file log located under the moved
 * file path.
 */
public class IncrementalCleanupTask extends MovedFileEntry {
	/**
	 * Fixed base name; getUrlPath appends the suffix on each call.
	 */
	private static final String movedFileName = PathConstants.MOVED_FILE_PATH + "MovedFile." + "obc";

	public IncrementalCleanupTask(String userName, String password,  String backupSet, String backupJob, int sequence, AppConfigContext context) {
		super(userName, password, backupSet, backupJob, sequence, context);
	}

	public final String getUrlPath() {
		return movedFileName + getFileSuffix();
	}
}
