/*
 * Supplies the info-log URL path for this request by appending the inherited query string to a
 * fixed LogInfo prefix under the log path.
 */
package unnamed;

public class LogInfoUploader extends LogInfoEntry2 {
	private static final String logPrefix = PathConstants.LOG_PATH + "LogInfo." + "obc";

	public LogInfoUploader(String hostname, String code, String response, String product, String port, AppConfigContext context) {
		super(hostname, code, response, product, port, context);
	}

	public final String getUrlPath() {
		return logPrefix + getQueryString();
	}
}
