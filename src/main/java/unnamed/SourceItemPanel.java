/*
 * Request source for a BackupTreeView that makes a JobOptions request for a fixed server name and
 * a RestoreTreeBuilder task for that request. Each task gets its own new DecryptEventDispatcher.
 */
package unnamed;

public class SourceItemPanel extends BackupTreeView
{
    String serverName = "";

    public SourceItemPanel(String serverName)
    {
        // A null argument leaves the field at the empty string.
        if (serverName != null)
            this.serverName = serverName;
    }

    public SourceItemPanel(String serverName, String fileSetName)
    {
        this(serverName);
        loadBackupSets(fileSetName);
    }

    protected final BackupSet createBackupSet(AppConfigContext config)
    {
        return createMySqlRequest(config);
    }

    protected final JobOptions createMySqlRequest(AppConfigContext config)
    {
        return new JobOptions(config, serverName);
    }

    protected final RestoreClient createClient(AppConfigContext config, BackupSet req)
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
        BackupSet req = getBackupSet();
        if (req instanceof JobOptions)
            return (JobOptions) req;
        return null;
    } // End of public final JobOptions getMySqlRequest()

    public final String getServerName()
    {
        return serverName;
    }

    /**
     * The folder of the local backup, as given to the constructor.
     */
    public final String getPath()
    {
        return getServerName();
    }

    public final JobOptions getJobOptions()
    {
        return getMySqlRequest();
    }

    /**
     * Shows the backup set with this id.
     */
    public final void setSelectedName(String id)
    {
        loadBackupSets(id);
    }
}
