package unnamed;

import java.util.EventListener;

/**
 * Receives the info, error and debug output of a process, as sent by EventBroadcaster3.
 */
public interface LogListener2 extends EventListener
{
    void logInfo(LogEvent e);

    void logError(LogEvent e);

    void logDebug(LogEvent e);
}
