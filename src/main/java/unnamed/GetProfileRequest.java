package unnamed;

public class GetProfileRequest extends ServerRequest
{
	private String userName;
	private static final String baseUrl = new StringBuffer().append(PathConstants.PROFILE_PATH).append("GetProfile.").append("obc").toString();
	
	
	public GetProfileRequest(AppConfigContext context, String user, String sessionID)
	{
		super(user, sessionID, context);
		
		this.userName = user;
	}
	
	
	/**
	 * The user name and OS name are URL-encoded. The agent name is appended as it is.
	 */
	public final String getUrlPath()
	{
		return new StringBuffer().append(baseUrl).append("?u=").append(UrlEncoder.encode(userName)).append("&ver=").append(PathConstants.VERSION).append("&os=").append(UrlEncoder.encode(PathConstants.OS_NAME)).append("&ip=").append(getAgentName()).toString();
	}

}
