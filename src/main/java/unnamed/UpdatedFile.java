package unnamed;

/**
 * Update record file whose path is the fixed UpdatedFile prefix plus the base class suffix.
 */
public class UpdatedFile extends UpdatedFileRequest {
	private static final String updatedPrefix;

	public UpdatedFile(String userName, String expiryDate, String quota, String model, int flag, AppConfigContext context) {
		super(userName, expiryDate, quota, model, flag, context);
	}

	public final String getUrlPath() {
		return new StringBuffer().append(updatedPrefix).append(this.getFileSuffix()).toString();
	}

	static {
		// Built once at class load from PathConstants.UPDATE_DIR.
		updatedPrefix = new StringBuffer().append(PathConstants.UPDATE_DIR).append("UpdatedFile.").append("obc").toString();
	}
}
