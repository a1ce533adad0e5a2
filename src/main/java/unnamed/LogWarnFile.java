/*
 * Builds the request path LogWarn.obc under PathConstants.LOG_WARN_ROOT plus the superclass's
 * query string; the constructor passes its arguments to the superclass unchanged.
 */
package unnamed;

public class LogWarnFile extends LogFileBase {

   private static final String logWarnName = PathConstants.LOG_WARN_ROOT + "LogWarn" + "." + "obc";


   public LogWarnFile(String username, String password, String backupSet, String jobType, String detailsInfo, AppConfigContext context) {
      super(username, password, backupSet, jobType, detailsInfo, context);
   }

   public final String getUrlPath() {
      return logWarnName + this.getQueryString();
   }
}
