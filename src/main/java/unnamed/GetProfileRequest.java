package unnamed;

public class GetProfileRequest extends ServerRequest
{
	private String userName;
	private static final String baseUrl = PathConstants.PROFILE_PATH + "GetProfile." + "obc";
	
	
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
		return baseUrl + "?u=" + UrlEncoder.encode(userName) + "&ver=" + PathConstants.VERSION + "&os=" + UrlEncoder.encode(PathConstants.OS_NAME) + "&ip=" + getAgentName();
	}

}
