package unnamed;

/**
 * <code>LogInfoFile</code> builds the request path of the LogInfo command.
 * 
 */
public class LogInfoFile3 extends LogInfoEntry2 {

	/**
	 * Fixed command path; the query string is appended per request.
	 */
	private static final String logInfoPrefix = PathConstants.logInfoPath + "LogInfo."
			+ "obc";

	public LogInfoFile3(String a, String b, String c, String d, String e,
			AppConfigContext context) {
		super(a, b, c, d, e, context);
	}

	/**
	 * Prefix plus this entry's query string gives the request path.
	 */
	public final String getUrlPath() {
		return (LogInfoFile3.logInfoPrefix + this.buildQueryString());
	}
}
