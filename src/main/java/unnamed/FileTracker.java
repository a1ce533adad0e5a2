package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;

/**
 * Keeps the spooled files of a System State job together with the time of the job: once the
 * schedule time is known, every file under the job's working directory gets it as its
 * modification time, so that the following file collection sees all of them as written by this
 * job.
 */
class FileTracker
{
    private final File workDir;
    private long scheduleTime;

    FileTracker(String workPath, long startTime, BackupSource backupSet, BackupSetEvent event, AppConfigContext context)
    {
        this.workDir = new File(workPath);
        this.scheduleTime = startTime;
    }

    /**
     * Stores the time and stamps it on the files of the working directory.
     */
    final void setScheduleTime(long time)
    {
        this.scheduleTime = time;
        stamp(workDir);
    }

    private final void stamp(File file)
    {
        File[] children = file.listFiles();
        if (children == null)
        {
            return;
        }
        for (int i = 0; i < children.length; i++)
        {
            if (children[i].isDirectory())
            {
                stamp(children[i]);
            }
            else
            {
                children[i].setLastModified(scheduleTime);
            }
        }
    }
}
