/*
 * Starts and stops background sender and receiver tasks, each on its own named thread, and keeps
 * the running tasks in two lists so that a later start for the same set or options can stop the
 * earlier task first. Creating a task config loads it from baseDir before returning it. All start
 * and stop methods are synchronized on this manager, so list updates and the stop-then-start pairs
 * don't interleave between threads.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

class RpsTaskManager extends AbstractFileSource
{
    /**
     * Running sender tasks; stopSender finds entries by comparing their getSchedule() value with
     * the given set.
     */
    private ArrayList senders = new ArrayList(64);
    private ArrayList receivers = new ArrayList(64);
    private File baseDir;
    private FileStore settings;
    private LogDispatcher handler;
    /**
     * Last sender started; each start replaces it, and stopSender does not clear it.
     */
    private AbstractThreadedTask sender;
    private ThreadTrackingTask receiver;


    public RpsTaskManager(File baseDir, FileStore settings, LogDispatcher handler)
    {
        this.baseDir = baseDir;
        this.settings = settings;
        this.handler = handler;
    }


    public final FileStore getSettings()
    {
        return settings;
    }


    public final FileStore getStore()
    {
        return getSettings();
    }

    public final AbstractFileSet getFileSet()
        throws RemoteException
    {
        return createSendTask();
    }

    public final ReceiverConfig getFileSetIterator()
        throws RemoteException
    {
        return createReceiveTask();
    }

    public final void setFileSet(AbstractFileSet fileSet)
    {
        startSender(fileSet);
    }

    public final void init(AbstractOptions options, LogDispatcher dispatcher)
    {
        startReceiver(options, dispatcher);
    }


    public final AbstractFileSet createSendTask()
        throws RemoteException
    {
        AbstractFileSet d = new FileSetConfig(baseDir, this);
        d.load();
        return d;
    }


    public final ReceiverConfig createReceiveTask()
        throws RemoteException
    {
        ReceiverConfig d = new ReceiverConfig(baseDir, this);
        d.loadOptions();
        return d;
    }


    public final synchronized void startSender(AbstractFileSet d)
    {
        // An unmodified set is not restarted, so a task already running for it keeps running.
        if (!d.isModified())
        {
            return;
        }

        // Stops a task already running for an equal set, so the list holds at most one sender per
        // set.
        stopSender(d);
        sender = AbstractThreadedTask.create(d, handler);
        senders.add(sender);
        Thread thread = new Thread(sender, "[Thread][RPSSender][" + d.getLabel() + "]");
        thread.setPriority(Thread.NORM_PRIORITY);
        thread.start();
    }


    public final synchronized void stopSender(AbstractFileSet set)
    {
        Iterator i = senders.iterator();
        while (i.hasNext())
        {
            AbstractThreadedTask d = (AbstractThreadedTask)i.next();
            if (d.getSchedule().equals(set))
            {
                d.stop();
                i.remove();
                // Only the first matching task is stopped and removed.
                break;
            }
        }
    }


    /**
     * The new receiver uses this handler argument, not the one given to the constructor.
     */
    public final synchronized void startReceiver(AbstractOptions options, LogDispatcher handler)
    {
        if (!options.isEnabled())
        {
            return;
        }

        stopReceiver(options);

        receiver = new ThreadTrackingTask(options, handler);

        receivers.add(receiver);
        Thread thread = new Thread(receiver, "[Thread][RPSReceiver][" + options.getLabel() + "]");
        thread.setPriority(Thread.NORM_PRIORITY);
        thread.start();
    }


    public final synchronized void stopReceiver(AbstractOptions options)
    {
        Iterator i = receivers.iterator();
        while (i.hasNext())
        {
            ThreadTrackingTask d = (ThreadTrackingTask)i.next();
            if (d.getOwner().equals(options))
            {
                d.stopReceiving();
                i.remove();
                break;
            }
        }
    }
}
