package unnamed;

public class TrialCheckUrl extends ServerRequest
{
   private static final String trialCheckUrl;

   static
   {
      trialCheckUrl = PathConstants.requestUrlPrefix + "CheckNewTrialEnable.obc";
   }



   public TrialCheckUrl(AppConfigContext appContext)
   {
      super(appContext);
   }



   public final String getUrlPath()
   {
      String parameters = "?ver=" + PathConstants.version + "&os=" + UrlEncoder.encode(PathConstants.osName) + "&ip=" + getAgentName();
      return trialCheckUrl + parameters;
   }
}
