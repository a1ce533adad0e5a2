package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Fires an event when the backup is interrupted.
 *
 * This class reads the stop file and fires an InterruptedByUserEvent or InterruptedBySchedulerEvent
 * depending on the content of the stop file.
 *
 * At short intervals it touches the running file and checks whether the backup
 * is done or the stop file is locked.
 */
class InterruptWatcher2 extends Thread
{
    private final LogBackupTask owner;
    InterruptWatcher2(LogBackupTask p)
    {
        owner = p;
    }

    /**
     * Reads the stop file and fires an interrupted event according to its content.
     * If SCHEDULER is in the file, a scheduler interruption event is fired,
     * otherwise a user interruption event.
     */
    private final void readInterruptFile()
    {
        try
        {
            File stopFile = owner.getBackupSet().getStopFile();

            BufferedReader reader = new BufferedReader(new FileReader(stopFile));
            try
            {
                // Only a first line of exactly "SCHEDULER" counts as a scheduler stop. An empty
                // file or any other text counts as a user stop.
                String reason = reader.readLine();
                if ("SCHEDULER".equals(reason))
                {
                    owner.getEvent().fireInterruptedBySchedulerEvent(reason);
                }
                else
                {
                    owner.getEvent().fireInterruptedByUserEvent(reason);
                }
            }
            finally
            {
                reader.close();
            }
        }
        catch (IOException ioe)
        {
            // An unreadable stop file is still treated as a user stop, so the interruption is
            // never lost.
            owner.getEvent().fireInterruptedByUserEvent("");
        }
    }

    /**
     * Locks and touches running and stop files, checks if interrupted by user,
     * checks if the backup's finished.
     */
    public final void run()
    {
        try
        {
            TimedLockFile running = new TimedLockFile(owner.getBackupSet().getRunningFile());
            TimedLockFile stop = new TimedLockFile(owner.getBackupSet().getStopFile());

            running.touch();

            try
            {
                int i = 1;
                // The loop runs only until logging starts. It also ends when the backup completes
                // or a stop lock is seen.
                while (!owner.isLogStarted())
                {
                    owner.getLock().waitFor(2000L);        // waits 2 seconds between checks

                    if (owner.isCompleted())                         // exits thread if backup completed
                    {
                        break;
                    }

                    if (stop.isLocked())                         // stop file has been locked
                    {
                        readInterruptFile();
                        break;
                    }

                    if (i % 30 == 0)                                 // touches the running file every 1 minute
                    {
                        running.touch();
                    }

                    if (i % 15 == 0)                                 // every 30 seconds
                    {
                        System.gc();
                    }

                    i++;                                         // increases iteration counter
                }
            }
            finally
            {
                // Both locks are released on every exit, including when an exception is thrown.
                running.release();            // releases running file
                stop.release();               // releases stop file
            }
        }
        catch (IOException ioe)
        {
            owner.getEvent().fireLogErrorEvent(ioe);
        }
    }
}
