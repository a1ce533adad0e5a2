package unnamed;

import java.io.InputStream;

/**
 * Downloads the server's file list of an Oracle upload (BackupSetRunner5) into its remote tree.
 * A failed download is retried every 5 minutes, up to 36 times, before the job is interrupted.
 */
class TreeBuilderTask implements Runnable
{
    private final BackupSetRunner5 owner;

    TreeBuilderTask(BackupSetRunner5 owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        for (int i = 0; i < 36; i++)
        {
            BackupSetRunner5.getEvent(owner).fireLogInfoEvent(BackupSetRunner5.getResources(owner).getMessage("BS_START_DOWNLOAD_REMOTE_FILES"));
            try
            {
                Credentials credentials = BackupSetRunner5.getSession(owner).getCredentials();
                InputStream in = new StartBackupCommand(credentials.getUserName(),
                        credentials.getPassword(),
                        BackupSetRunner5.getBackupSet(owner).getId(),
                        BackupSetRunner5.getDateString(owner),
                        BackupSetRunner5.getStats(owner).nextSequence(),
                        BackupSetRunner5.getSession(owner)).openStream();

                InputStream reply = new ReplyStream(in);
                try
                {
                    BackupSetRunner5.getRootNode(owner).parse(reply);
                }
                finally
                {
                    reply.close();
                }

                BackupSetRunner5.getEvent(owner).fireLogInfoEvent(BackupSetRunner5.getResources(owner).getMessage("BS_FINISH_DOWNLOAD_REMOTE_FILES"));
                return;
            }
            catch (Exception e)
            {
                BackupSetRunner5.getEvent(owner).fireLogWarnEvent(e.getMessage());
                BackupSetRunner5.getPendingTasks(owner).pause(300000L);
            }
        }

        BackupSetRunner5.getEvent(owner).fireInterruptedBySystemEvent(BackupSetRunner5.getResources(owner).getMessage("GET_REMOTE_LIST_ERROR"));
    }
}
