/*
 * Builds the request path LogInfo.obc under PathConstants.LOG_INFO_ROOT and appends the
 * superclass's query string; all six arguments pass straight to the superclass.
 */
package unnamed;

public class LogInfoFile extends LogInfoEntry2 {

   private static final String logInfoName = PathConstants.LOG_INFO_ROOT + "LogInfo" + "." + "obc";


   public LogInfoFile(String first, String second, String third, String fourth, String fifth, AppConfigContext context) {
      super(first, second, third, fourth, fifth, context);
   }

   public final String getUrlPath() {
      return logInfoName + this.getQueryString();
   }
}
