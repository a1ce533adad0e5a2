/*
 * Builds the request path for a file-list command. A fixed prefix of PathConstants.LIST_PATH plus
 * "GetFileList.obc" is followed by the query string from GetFileListCommand2.
 */
package unnamed;

public class GetFileListCommand
    extends GetFileListCommand2
{

    private static final String commandPrefix;

    public GetFileListCommand(String ip, String loginName, String password, String destPath, int requestId, AppConfigContext context)
    {
        super(ip, loginName, password, destPath, requestId, context);
    }

    public final String getUrlPath()
    {
        return commandPrefix + getQueryString();
    }

    static
    {
        commandPrefix = PathConstants.LIST_PATH + "GetFileList." + "obc";
    }
}
