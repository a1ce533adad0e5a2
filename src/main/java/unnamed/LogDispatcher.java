/*
 * Fans log messages and backup progress notifications out to the registered listeners. Each public
 * method wraps its message in a new LogEvent whose source is this dispatcher. It then calls the
 * matching do... callback on every listener, in the order they were added, on the calling thread.
 * Listeners are stored as EventListener but cast to LogEventListener when notified.
 */
package unnamed;

import java.util.EventListener;
import java.util.Iterator;
import java.util.LinkedList;

public class LogDispatcher implements BackupDataMarker
{
    private static final DefaultSettings logFormatter = new DefaultSettings();
    
    /**
     * An unsynchronized LinkedList: adding a listener while another thread is iterating makes that
     * iteration throw ConcurrentModificationException, so listeners are best added before
     * dispatching starts.
     */
    private LinkedList listeners;
    private AbstractOptions sink;

    public LogDispatcher()
    {
        listeners = new LinkedList();
        sink = null;
    }

    /**
     * Accepts any EventListener, but an object that is not a LogEventListener causes
     * ClassCastException on the next dispatch. Adding the same listener twice means it is notified
     * twice.
     */
    public final void addListener(EventListener listener)
    {
        listeners.add(listener);
    }

    /**
     * One event instance goes to every listener. A listener that throws stops delivery to the
     * listeners after it.
     */
    public final void info(Object message)
    {
        LogEvent event = new LogEvent(this, message);
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((LogEventListener)it.next()).doInfo(event);
        }
    }

    public final void warn(Object message)
    {
        LogEvent event = new LogEvent(this, message);
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((LogEventListener)it.next()).doWarn(event);
        }
    }

    public final void error(Object message)
    {
        LogEvent event = new LogEvent(this, message);
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((LogEventListener)it.next()).doError(event);
        }
    }

    /**
     * Unlike the other methods, this one prefixes the message with the current thread's name and
     * no separator. For thread "main" and message "x", the text is "mainx". A null message throws
     * NullPointerException before any listener runs.
     */
    public final void debug(Object message)
    {
        String objStr = Thread.currentThread().getName() + message.toString();
        LogEvent event = new LogEvent(this, objStr);
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((LogEventListener)it.next()).doDebug(event);
        }
    }

    /**
     * Start and end notifications come as separate calls, and nothing here checks that each start
     * is followed by its end.
     */
    public final void startRefreshFile(Object message)
    {
        LogEvent event = new LogEvent(this, message);
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((LogEventListener)it.next()).doStartRefreshFile(event);
        }
    }

    public final void endRefreshFile(Object message)
    {
        LogEvent event = new LogEvent(this, message);
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((LogEventListener)it.next()).doEndRefreshFile(event);
        }
    }

    /**
     * The sync and unsync replication pairs below each map to their own start and end callbacks.
     */
    public final void startReplicateFileSync(Object message)
    {
        LogEvent event = new LogEvent(this, message);
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((LogEventListener)it.next()).doStartReplicateFileSync(event);
        }
    }

    public final void endReplicateFileSync(Object message)
    {
        LogEvent event = new LogEvent(this, message);
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((LogEventListener)it.next()).doEndReplicateFileSync(event);
        }
    }

    public final void startReplicateFileUnsync(Object message)
    {
        LogEvent event = new LogEvent(this, message);
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((LogEventListener)it.next()).doStartReplicateFileUnsync(event);
        }
    }

    public final void endReplicateFileUnsync(Object message)
    {
        LogEvent event = new LogEvent(this, message);
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((LogEventListener)it.next()).doEndReplicateFileUnsync(event);
        }
    }

    public final void startReplicateLogFile(Object message)
    {
        LogEvent event = new LogEvent(this, message);
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((LogEventListener)it.next()).doStartReplicateLogFile(event);
        }
    }

    public final void endReplicateLogFile(Object message)
    {
        LogEvent event = new LogEvent(this, message);
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((LogEventListener)it.next()).doEndReplicateLogFile(event);
        }
    }

    /**
     * Status and progress notifications go to doFileStatus and doFileProgress respectively.
     */
    public final void dispatchFileStatus(Object message)
    {
        LogEvent event = new LogEvent(this, message);
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((LogEventListener)it.next()).doFileStatus(event);
        }
    }

    public final void dispatchFileProgress(Object message)
    {
        LogEvent event = new LogEvent(this, message);
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((LogEventListener)it.next()).doFileProgress(event);
        }
    }

    /**
     * Called before a file is replicated, with postReplicateFile as its counterpart afterwards;
     * each maps to its own callback.
     */
    public final void preReplicateFile(Object message)
    {
        LogEvent event = new LogEvent(this, message);
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((LogEventListener)it.next()).doPreReplicateFile(event);
        }
    }

    public final void postReplicateFile(Object message)
    {
        LogEvent event = new LogEvent(this, message);
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((LogEventListener)it.next()).doPostReplicateFile(event);
        }
    }

    /**
     * listFile, deleteFile and redoLogFile each map one-to-one to their do... callbacks, like the
     * rest.
     */
    public final void listFile(Object message)
    {
        LogEvent event = new LogEvent(this, message);
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((LogEventListener)it.next()).doListFile(event);
        }
    }

    public final void deleteFile(Object message)
    {
        LogEvent event = new LogEvent(this, message);
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((LogEventListener)it.next()).doDeleteFile(event);
        }
    }

    public final void redoLogFile(Object message)
    {
        LogEvent event = new LogEvent(this, message);
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((LogEventListener)it.next()).doRedoLogFile(event);
        }
    }

}
