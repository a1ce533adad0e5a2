/*
 * Deleted-file log whose URL path is the deleted-file folder plus "DeletedFile.obc" and the suffix
 * from the parent class.
 */
package unnamed;

/**
 * <b>DeletedFileRecord</b> is a deleted file log located under the deleted
 * file path.
 */
public class DeletedFileRecord extends DeletedFileLog2 {
	/**
	 * Fixed base name; getUrlPath appends the suffix on each call.
	 */
	private static final String deletedFileName = PathConstants.DELETED_FILE_PATH + "DeletedFile." + "obc";

	// Constructor
	public DeletedFileRecord(String userName, String password, String backupSet, String backupJob, int sequence, AppConfigContext context) {
		super(userName, password, backupSet, backupJob, sequence, context);
	}

	public final String getUrlPath() {
		return deletedFileName + getFileSuffix();
	}
}
