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
        // The query string is appended right after the fixed script path, with no separator added
        // here.
        return (new StringBuffer()).append(commandPrefix).append(getQueryString()).toString();
    }

    static
    {
        // Fixed prefix made of the list path and the script name "GetFileList.obc".
        commandPrefix = (new StringBuffer()).append(PathConstants.LIST_PATH).append("GetFileList.").append("obc").toString();
    }
}
