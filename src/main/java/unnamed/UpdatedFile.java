/*
 * Builds the request path for an updated-file request from a fixed update directory prefix plus
 * the inherited file suffix.
 */
package unnamed;

public class UpdatedFile extends UpdatedFileRequest {
	private static final String updatedPrefix;

	public UpdatedFile(String userName, String expiryDate, String quota, String model, int flag, AppConfigContext context) {
		super(userName, expiryDate, quota, model, flag, context);
	}

	/**
	 * The prefix is fixed when the class loads, so only the suffix differs between instances.
	 */
	public final String getUrlPath() {
		return updatedPrefix + this.getFileSuffix();
	}

	static {
		// Built once at class load from PathConstants.UPDATE_DIR.
		updatedPrefix = PathConstants.UPDATE_DIR + "UpdatedFile." + "obc";
	}
}
