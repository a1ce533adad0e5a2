/*
 * Turns log events for one backup session into log rows and status-bar text on the backup set
 * controller. The session key ties error events to the controller's running-event map and to its
 * view.
 */
package unnamed;

/**
 * Forward log event.
 */
class LogEventForwarder2 extends LogEventAdapter3
{
    private final String sessionKey;
    private final LogWriter logger;

    LogEventForwarder2( final String sessionID, final LogWriter lm )
    {
        this.logger = lm;
        this.sessionKey = sessionID;
    }

    public final void onErrorEv( final LogEvent evt )
    {
        // Writes no log row. It drops the session from the running events, refreshes the buttons
        // and marks the session as warned in the view.
        BackupSetController.getRunningEvents().remove( sessionKey );
        BackupSetController.updateButtons();
        BackupSetController.backupSetView.fireFileWarned( sessionKey );
    }

    public final void doLogInfo( final LogEvent evt )
    {
        final String message = evt.toString();
        // Each row is stamped with the time the event is handled.
        logger.addLog( LogTablePane.LEVEL_INFO, message, DateUtil.now() );
        BackupSetController.setStatusText( message );
    }

    public final void doLogWarn( final LogEvent evt )
    {
        final String message = evt.toString();
        logger.addLog( LogTablePane.LEVEL_WARN, message, DateUtil.now() );
        BackupSetController.setStatusText( message );
    }

    public final void onEntryFv( final LogEvent evt )
    {
        final String message = evt.toString();
        // Logs at error level, the same as doLogError.
        logger.addLog( LogTablePane.LEVEL_ERROR, message, DateUtil.now() );
        BackupSetController.setStatusText( message );
    }

    public final void doLogError( final LogEvent evt )
    {
        final String message = evt.toString();
        logger.addLog( LogTablePane.LEVEL_ERROR, message, DateUtil.now() );
        BackupSetController.setStatusText( message );
    }

    public final void onErrorUi( final LogEvent evt )
    {
        // Updates the status text only, with no log row.
        BackupSetController.setStatusText( evt.toString() );
    }
}
