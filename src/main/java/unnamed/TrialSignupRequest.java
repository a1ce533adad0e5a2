/*
 * Builds the trial signup server request. The constructor passes user, password and config to
 * ServerRequest and adds four named parameters. getUrlPath forms the target URL, with user,
 * version, OS name and agent name in the query.
 */
package unnamed;

public class TrialSignupRequest extends ServerRequest
{

	public TrialSignupRequest(AppConfigContext config, String user, String pwd, String s2, String s3, String s4, String s5)
	{
		super(user, pwd, config);
		super.setParameter("TIMEZONE", s2);
		super.setParameter("ALIAS", s3);
		super.setParameter("EMAIL", s4);
		super.setParameter("LANGUAGE", s5);
		// The user is also kept here because getUrlPath puts it in the query string.
		mUser = user;
	}

	/**
	 * The agent name and version are added without encoding; the user and the OS name go through
	 * UrlEncoder.
	 */
	public final String getUrlPath()
	{
		StringBuffer buf = new StringBuffer();
		buf.append(BASE_URL);
		buf.append("?u").append("=").append(UrlEncoder.encode(mUser));
		buf.append("&ver").append("=").append(PathConstants.VERSION);
		buf.append("&os").append("=");
		buf.append(UrlEncoder.encode(PathConstants.OS_NAME));
		buf.append("&ip").append("=").append(getAgentName());
		return buf.toString();
	}
	
	private static final String BASE_URL = PathConstants.BASE_PATH + "NewTrial." + "obc";
	private String mUser;
}
