package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Stop-file watcher of a running local file backup (ShadowCopyBackupJob): every 2 s it checks the set's stop file and fires a
 * scheduler or a user interrupt when the file is locked, touches the running file about every
 * 60 s and releases both lock files when the task is stopped or completed.
 */
class BackupUpdateThread extends Thread
{
    private final ShadowCopyBackupJob owner;

    BackupUpdateThread(ShadowCopyBackupJob owner)
    {
        this.owner = owner;
    }

    private final BackupSource backupSet()
    {
        return ShadowCopyBackupJob.accessBackupSet(owner);
    }

    private final BackupSetEvent event()
    {
        return ShadowCopyBackupJob.accessEvent(owner);
    }

    private final boolean isStopped()
    {
        return ShadowCopyBackupJob.accessCancelled(owner);
    }

    private final boolean isCompleted()
    {
        return ShadowCopyBackupJob.accessFinished(owner);
    }

    private final Sleeper sleeper()
    {
        return ShadowCopyBackupJob.accessSleeper(owner);
    }

    /**
     * The first line of the stop file selects the event: "SCHEDULER" fires a scheduler interrupt,
     * any other line a user interrupt with that text.
     */
    private final void fireInterruptFromFile()
    {
        try
        {
            BufferedReader reader = new BufferedReader(new FileReader(backupSet().getStopFile()));
            try
            {
                String reason = reader.readLine();
                if ("SCHEDULER".equals(reason))
                {
                    event().fireInterruptedBySchedulerEvent(reason);
                }
                else
                {
                    event().fireInterruptedByUserEvent(reason);
                }
            }
            finally
            {
                reader.close();
            }
        }
        catch (IOException e)
        {
            event().fireInterruptedByUserEvent("");
        }
    }

    public final void run()
    {
        try
        {
            TimedLockFile runningLock = new TimedLockFile(backupSet().getRunningFile());
            TimedLockFile stopLock = new TimedLockFile(backupSet().getStopFile());
            runningLock.touch();
            try
            {
                int n = 1;
                while (!isStopped())
                {
                    sleeper().pause(2000L);
                    if (isCompleted())
                        break;
                    if (stopLock.isLocked())
                    {
                        fireInterruptFromFile();
                        break;
                    }
                    if (n % 30 == 0)
                        runningLock.touch();
                    if (n % 15 == 0)
                        System.gc();
                    n++;
                }
            }
            finally
            {
                runningLock.release();
                stopLock.release();
            }
        }
        catch (IOException e)
        {
            event().fireLogErrorEvent(e);
        }
    }
}
