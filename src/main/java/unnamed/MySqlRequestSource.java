/*
 * Request source for a BackupTreeView that makes a JobOptions request for a fixed server name and
 * a RestoreTreeBuilder task for that request. Each task gets its own new DecryptEventDispatcher.
 */
package unnamed;

public class MySqlRequestSource extends BackupTreeView
{
    String serverName = "";

    public MySqlRequestSource(String serverName)
    {
        // A null argument leaves the field at the empty string.
        if (serverName != null)
            this.serverName = serverName;
    }

    public MySqlRequestSource(String serverName, String fileSetName)
    {
        this(serverName);
        setFileSetName(fileSetName);
    }

    protected final BackupSet createRequest(AppConfigContext config)
    {
        return createMySqlRequest(config);
    }

    protected final JobOptions createMySqlRequest(AppConfigContext config)
    {
        return new JobOptions(config, serverName);
    }

    protected final RestoreClient createTask(AppConfigContext config, BackupSet req)
    {
        // A request of any other type gets no task, just as getMySqlRequest returns null when the
        // current request is not a JobOptions.
        if (!(req instanceof JobOptions))
            return null;
        return createTaskImpl(config, (JobOptions) req);
    }

    protected final RestoreTreeBuilder createTaskImpl(AppConfigContext config,
            JobOptions mySqlRequest)
    {
        DecryptEventDispatcher progress = new DecryptEventDispatcher();
        return new RestoreTreeBuilder(config, mySqlRequest, progress);
    }

    public final JobOptions getMySqlRequest()
    {
        BackupSet req = getRequest();
        if (req instanceof JobOptions)
            return (JobOptions) req;
        return null;
    } // End of public final JobOptions getMySqlRequest()

    public final String getServerName()
    {
        return serverName;
    }
}
