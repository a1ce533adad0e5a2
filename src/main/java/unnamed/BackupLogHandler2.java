package unnamed;

/**
 * Handles the log events of a SQL Server spool (SqlServerBackupThread): messages go to the job
 * log, errors also to the server, and an "error" or "warning" marker is left in the job's ipc
 * directory for the upload step. Any interruption stops the spool before the next database.
 */
class BackupLogHandler2 extends LogEventAdapter3 {
    private final SqlServerBackupThread owner;

    BackupLogHandler2(SqlServerBackupThread owner) {
        this.owner = owner;
    }

    public final void doLogInfo(LogEvent event) {
        SqlServerBackupThread.getLogger(owner).logInfo(event.toString());
    }

    public final void doLogWarn(LogEvent event) {
        SqlServerBackupThread.getLogger(owner).logWarn(event.toString());
        owner.createFileIfMissing(SqlServerBackupThread.getResultDir(owner), "warning");
    }

    public final void doLogError(LogEvent event) {
        Object payload = event.getPayload();
        String errorMessage = payload instanceof Exception
                ? ((Exception) payload).getMessage()
                : event.toString();

        SqlServerBackupThread.getLogger(owner).logError(errorMessage);
        SqlServerBackupThread.getEvent(owner).fireLogServerErrorEvent(errorMessage);
        owner.createFileIfMissing(SqlServerBackupThread.getResultDir(owner), "error");
    }

    /** Interrupted by the system. */
    public final void onInfoIv(LogEvent event) {
        SqlServerBackupThread.setStopped(owner, true);
    }

    /** Interrupted by the user. */
    public final void onInfoLv(LogEvent event) {
        SqlServerBackupThread.setStopped(owner, true);
    }

    /** Interrupted by the quota. */
    public final void onInfoBv(LogEvent event) {
        SqlServerBackupThread.setStopped(owner, true);
    }

    /** Interrupted by the scheduler. */
    public final void onInfoCv(LogEvent event) {
        SqlServerBackupThread.setStopped(owner, true);
    }
}
