/*
 * Turns delta-download log events into backup-set events with localised text. Errors become error
 * events; warning, info and debug events are re-labelled as start, end and progress messages.
 */
package unnamed;

class DeltaDownloadListener extends AbstractErrorListener
{

    private final BackupJobBase owner;

    DeltaDownloadListener(BackupJobBase owner)
    {
        this.owner = owner;
    }

    public final void doError(LogEvent e)
    {
        owner.event.fireLogErrorEvent(e.toString());
    }

    public final void doWarning(LogEvent log)
    {
        // Warning-level events report the start of the delta download and go to both the local log
        // and the server log.
        String msg = BackupJobBase.res.getFormattedMessage("DB_DOWNLOAD_DELTA_INFO_START", log.toString());
        owner.event.fireLogInfoEvent(msg);
        owner.event.fireLogServerInfoEvent(msg);
    }

    public final void doInfo2(LogEvent log)
    {
        // The end message is logged locally only, unlike the start message.
        String msg = BackupJobBase.res.getFormattedMessage("DB_DOWNLOAD_DELTA_INFO_END", log.toString());
        owner.event.fireLogInfoEvent(msg);
    }

    public final void doDebug(LogEvent log)
    {
        String progress = log.toString();
        Object params[] = {
            progress
        };
        // The event text is passed as the single parameter of the percent message, and it is
        // logged locally only.
        String msg = BackupJobBase.res.formatMessage("DB_GENERATE_DELTA_PERCENT", params);
        owner.event.fireLogInfoEvent(msg);
    }
}
