/*
 * A do-nothing LogEventListener, so subclasses override only the callbacks they need. The class is
 * abstract even though it declares no abstract method, so it can only be used through a subclass.
 */
package unnamed;

public abstract class LogListenerAdapter
    implements LogEventListener
{

    public LogListenerAdapter()
    {
    }

    public void doInfo(LogEvent event)
    {
    }

    public void doWarn(LogEvent event)
    {
    }

    public void doError(LogEvent event)
    {
    }

    public void doDebug(LogEvent event)
    {
    }

    public void doStartRefreshFile(LogEvent event)
    {
    }

    public void doEndRefreshFile(LogEvent event)
    {
    }

    public void doStartReplicateFileSync(LogEvent event)
    {
    }

    public void doEndReplicateFileSync(LogEvent event)
    {
    }

    public void doStartReplicateFileUnsync(LogEvent event)
    {
    }

    public void doEndReplicateFileUnsync(LogEvent event)
    {
    }

    public void doStartReplicateLogFile(LogEvent event)
    {
    }

    public void doEndReplicateLogFile(LogEvent event)
    {
    }

    /**
     * Final, so no subclass can react to start events through this adapter; doEnd is final in the
     * same way.
     */
    public final void doStart(LogEvent logEvent)
    {
    }

    public final void doEnd(LogEvent logEvent)
    {
    }

    public void doPreReplicateFile(LogEvent event)
    {
    }

    public void doPostReplicateFile(LogEvent event)
    {
    }

    public void doListFile(LogEvent event)
    {
    }

    public void doDeleteFile(LogEvent event)
    {
    }

    public void doRedoLogFile(LogEvent event)
    {
    }
}
