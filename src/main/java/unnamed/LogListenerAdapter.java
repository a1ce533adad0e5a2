package unnamed;

/**
 * Base class with empty handlers, so a subclass overrides only the events it needs.
 */
public abstract class LogListenerAdapter
    implements LogEventListener
{

    public LogListenerAdapter()
    {
    }

    public void doInfo(LogEvent logevent)
    {
    }

    public void doWarn(LogEvent logevent)
    {
    }

    public void doError(LogEvent logevent)
    {
    }

    public void doDebug(LogEvent logevent)
    {
    }

    public void doStartRefreshFile(LogEvent logevent)
    {
    }

    public void doEndRefreshFile(LogEvent logevent)
    {
    }

    public void doStartReplicateFileSync(LogEvent logevent)
    {
    }

    public void doEndReplicateFileSync(LogEvent logevent)
    {
    }

    public void doStartReplicateFileUnsync(LogEvent logevent)
    {
    }

    public void doEndReplicateFileUnsync(LogEvent logevent)
    {
    }

    public void doStartReplicateLogFile(LogEvent logevent)
    {
    }

    public void doEndReplicateLogFile(LogEvent logevent)
    {
    }

    /**
     * doStart and doEnd are final and do nothing, so subclasses cannot react to these two events.
     */
    public final void doStart(LogEvent logEvent)
    {
    }

    public final void doEnd(LogEvent logEvent)
    {
    }

    public void doPreReplicateFile(LogEvent logevent)
    {
    }

    public void doPostReplicateFile(LogEvent logevent)
    {
    }

    public void doListFile(LogEvent logevent)
    {
    }

    public void doDeleteFile(LogEvent logevent)
    {
    }

    public void doRedoLogFile(LogEvent logevent)
    {
    }
}
