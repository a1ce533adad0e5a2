package unnamed;

/**
 *  Represents the request to save the client-side changes to the account profile.
 */
public class SetProfileRequest extends ServerRequest {
    private static final String profileUrl = PathConstants.BASE_URL + "SetProfile." + "obc";
    private String user;

   /**
    * Initializes a request carrying the given profile content.
    */
    public SetProfileRequest(AppConfigContext context, String user, String password, byte[] content) {
        super(user, password, context);
        this.user = user;
        // The profile bytes go in the request body under the "OTHERS" key.
        setBody("OTHERS", content);
    }

   /**
    * Returns the request URL with the user, version, OS and IP parameters.
    */
    public final String getUrlPath() {
        // The user name and OS name are URL-encoded; the agent name is appended as it is.
        return profileUrl + "?u=" + UrlEncoder.encode(user) + "&ver=" + PathConstants.VERSION
                + "&os=" + UrlEncoder.encode(PathConstants.OS_NAME) + "&ip=" + getAgentName();
    }
}
