package unnamed;

public class LogWarnFile extends LogFileBase {

   private static final String logWarnName = PathConstants.LOG_WARN_ROOT + "LogWarn" + "." + "obc";


   public LogWarnFile(String first, String second, String third, String fourth, String fifth, AppConfigContext context) {
      super(first, second, third, fourth, fifth, context);
   }

   public final String getUrlPath() {
      return logWarnName + this.getQueryString();
   }
}
