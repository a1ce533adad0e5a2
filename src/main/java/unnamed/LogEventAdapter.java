/*
 * Forwards log events from a SQL Server backup adapter, as text and by level, to the owning
 * Checker's event source. Info events are fired twice: once as log info and once as server info.
 */
package unnamed;

import com.ixdaria.afc.microsoft.SQLServerBackupEvent;

class LogEventAdapter extends SQLServerBackupEvent.Adapter {
    private final Checker owner;

    LogEventAdapter(Checker owner) {
        this.owner = owner;
    }

    @Override
    public final void doInfo(LogEvent evt) {
        Checker.getEventSource(owner).fireLogInfoEvent(evt.toString());
        Checker.getEventSource(owner).fireLogServerInfoEvent(evt.toString());
    }

    @Override
    public final void doWarn(LogEvent evt) {
        Checker.getEventSource(owner).fireLogWarnEvent(evt.toString());
    }

    @Override
    public final void doError(LogEvent evt) {
        Checker.getEventSource(owner).fireLogErrorEvent(evt.toString());
    }
}
