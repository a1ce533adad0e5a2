/*
 * Relays log events to the owning BackupTask's event object, each message formatted as "[prefix]
 * event"; info reaches both the local and server info channels, errors only the local error
 * channel, and debug events are dropped.
 */
package unnamed;

import java.text.MessageFormat;

class LogEventForwarder extends LogEventAdapter2 {
    private final String prefix;
    private final BackupTask owner;

    LogEventForwarder(BackupTask task, String prefix) {
        this.owner = task;
        this.prefix = prefix;
    }

    public final void logInfo(LogEvent event) {
        String msg = MessageFormat.format("[{0}] {1}", new Object[] {prefix, event});
        // getEvent is checked before each call, so a task without an event object is skipped
        // instead of failing.
        if(BackupTask.getEvent(owner) != null) BackupTask.getEvent(owner).fireLogInfoEvent(msg);
        if(BackupTask.getEvent(owner) != null) BackupTask.getEvent(owner).fireLogServerInfoEvent(msg);
    }
    public final void logError(LogEvent event) {
        String msg = MessageFormat.format("[{0}] {1}", new Object[] {prefix, event});
        if(BackupTask.getEvent(owner) != null) BackupTask.getEvent(owner).fireLogErrorEvent(msg);
    }
    public final void logDebug(LogEvent event) {
    }
}
