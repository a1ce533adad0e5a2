/*
 * Writes queued messages to a UTF-8 file from its own thread, polling every pollInterval, and
 * rotates the file before a batch once it reaches sizeLimit. stop() and the end of run() meet on
 * lock, so stop() returns only after the loop has ended.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * A message channel that appends all incoming log lines to a file,
 * rotating the file once it reaches the size limit.
 * <p>
 * The #run() method should be run in its own Thread. Use #stop() to
 * request a shutdown of the writer and wait for it.
 */
public class RotatingLogWriter extends MessageChannel implements Runnable
{
    private static final String lineSeparator = System.getProperty("line.separator");
    private long sizeLimit;
    private int maxRotations;
    private long pollInterval;
    private File logFile;
    private Sleeper waiter = new Sleeper();
    private boolean stopped;
    private Object lock = new Object();

    public RotatingLogWriter(File file, long sizeLimit,
                             int maxRotations, long pollInterval)
    {
        this.logFile = file;
        this.sizeLimit = sizeLimit;
        this.maxRotations = maxRotations;
        this.pollInterval = pollInterval;
        this.stopped = false;
    }

    public final File getFile()
    {
        return this.logFile;
    }

    public final void run()
    {
        BufferedWriter writer;
        NameHolder line;

        // A stop() that arrives before run() begins ends it at once.
        while (!stopped)
        {
            try
            {
                // stop() wakes the sleeper, so a shutdown does not wait out the full poll
                // interval.
                waiter.pause(pollInterval);

                if ((line = takeMessage()) == null)
                {
                    continue;
                }

                // Rotation is checked once per batch, before the file is opened, so a file can
                // grow past sizeLimit by up to one batch.
                rotate();
                if (!logFile.exists())
                {
                    File parent = logFile.getParentFile();

                    if (parent != null)
                    {
                        parent.mkdirs();
                    }
                }

                // Opened in append mode for each batch and closed after it, once every message
                // queued by then has been written.
                writer = new BufferedWriter(
                    new OutputStreamWriter(
                    new FileOutputStream(logFile.toString(), true), "UTF8"));

                try
                {
                    writeLine(writer, line.toString());

                    while ((line = takeMessage()) != null)
                    {
                        writeLine(writer, line.toString());
                    }
                }
                finally
                {
                    writer.close();
                }
            }
            catch (Exception err)
            {
                // A failure is printed and the loop keeps polling.
                System.err.println(err.getMessage());
                err.printStackTrace(System.err);
            }
        }

        synchronized (lock)
        {
            lock.notifyAll();
        }
    }

    private final void writeLine(Writer writer, String line)
        throws IOException
    {
        writer.write(line);
        writer.write(lineSeparator);
    }

    public final void stop()
    {
        if (stopped)
        {
            return;
        }

        // stopped is set and wait() is entered while lock is held, and run() must take lock to
        // notify, so the wake-up cannot come before stop() is waiting.
        synchronized (lock)
        {
            stopped = true;
            waiter.wakeUp();

            try
            {
                lock.wait();
            }
            catch (InterruptedException e)
            {
                System.err.println(e.getMessage());
            }
        }
    }

    private final void rotate()
        throws IOException
    {
        // A negative sizeLimit turns rotation off.
        if (sizeLimit < 0)
        {
            return;
        }

        if (logFile.length() < sizeLimit)
        {
            return;
        }

        String logFilePath = logFile.getPath();
        File older;
        File newer;

        // Highest number first, so no file is overwritten before it has moved: with maxRotations
        // 2, .2 goes to .3, then .1 goes to .2, and then the live file goes to .1.
        for (int i = maxRotations; i >= 1; i--)
        {
            older = new File(logFilePath + "." + new Integer(i).toString());
            newer = new File(logFilePath + "." + new Integer(i + 1).toString());

            if (older.exists())
            {
                if (newer.exists())
                {
                    newer.delete();
                }

                older.renameTo(newer);
            }
        }

        logFile.renameTo(new File(logFilePath + ".1"));
        // A fresh empty file is created at the original path for the batch about to be written.
        logFile = new File(logFilePath);

        logFile.createNewFile();
    }
}
