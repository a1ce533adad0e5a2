package unnamed;

import java.util.EventListener;

/**
 * Receives the log and replication events a LogDispatcher sends.
 */
public interface LogEventListener extends EventListener
{
    public void doInfo(LogEvent event);

    public void doWarn(LogEvent event);

    public void doError(LogEvent event);

    public void doDebug(LogEvent event);

    public void doStartRefreshFile(LogEvent event);

    public void doEndRefreshFile(LogEvent event);

    public void doStartReplicateFileSync(LogEvent event);

    public void doEndReplicateFileSync(LogEvent event);

    public void doStartReplicateFileUnsync(LogEvent event);

    public void doEndReplicateFileUnsync(LogEvent event);

    public void doStartReplicateLogFile(LogEvent event);

    public void doEndReplicateLogFile(LogEvent event);

    public void doFileStatus(LogEvent event);

    public void doFileProgress(LogEvent event);

    public void doPreReplicateFile(LogEvent event);

    public void doPostReplicateFile(LogEvent event);

    public void doListFile(LogEvent event);

    public void doDeleteFile(LogEvent event);

    public void doRedoLogFile(LogEvent event);
}
