/*
 * Forwards log events to the event object held by an EventDispatcher4 as each event's toString
 * text. Info goes to both the log and the server info channels, and warn and error go to one
 * channel each.
 */
package unnamed;

import com.ixdaria.afc.microsoft.MSExchangeBackupEvent;

class LogForwarder extends MSExchangeBackupEvent.Adapter
{
    private final EventDispatcher4 dispatcher;

    LogForwarder(EventDispatcher4 owner)
    {
        dispatcher = owner;
    }

    public final void doInfo(LogEvent event)
    {
        // Info messages are sent twice, once to the local log and once to the server log; warnings
        // and errors go only to the local log.
        EventDispatcher4.getEvent(dispatcher).fireLogInfoEvent(event.toString());
        EventDispatcher4.getEvent(dispatcher).fireLogServerInfoEvent(event.toString());
    }

    public final void doWarn(LogEvent event)
    {
        EventDispatcher4.getEvent(dispatcher).fireLogWarnEvent(event.toString());
    }

    public final void doError(LogEvent event)
    {
        EventDispatcher4.getEvent(dispatcher).fireLogErrorEvent(event.toString());
    }
}
