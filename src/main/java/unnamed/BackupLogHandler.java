package unnamed;

/**
 * Handles logging events specifically for the system state backup.
 */
class BackupLogHandler extends LogEventAdapter3 {
    /**
     * Every handler reaches the task's log session, event source and files through static
     * accessors on this owner.
     */
    private final SystemStateBackupTask owner;

    /**
     * Creates a new log handler for the system state backup task.
     *
     * @param owner the backup task this handler logs for
     */
    BackupLogHandler(SystemStateBackupTask owner) {
        this.owner = owner;
    }

    /**
     * Logs an informational message.
     */
    public final void doLogInfo(LogEvent event) {
        // Info events go only to the local log session; nothing is sent to the server.
        SystemStateBackupTask.getLogSession(owner).logInfo(event.toString());
    }

    /**
     * Logs a warning message.
     */
    public final void doLogWarn(LogEvent event) {
        SystemStateBackupTask.getLogSession(owner).logWarn(event.toString());
    }

    /**
     * Logs an error message.
     */
    public final void doLogError(LogEvent event) {
        // For an exception payload the exception's message is logged instead of the event text, so
        // a message-less exception passes null on.
        Object payload = event.getPayload();
        String errorMessage = payload instanceof Exception
                ? ((Exception) payload).getMessage()
                : event.toString();

        SystemStateBackupTask.getLogSession(owner).logError(errorMessage);
        // Errors are logged locally, then reported to the server, then recorded as a marker file.
        // All three run for every error event.
        SystemStateBackupTask.getEvent(owner).fireLogServerErrorEvent(errorMessage);
        // The "error" marker is written beside the system state file, so a later step can find out
        // that errors occurred.
        owner.createFileIfMissing(SystemStateBackupTask.getSystemStateFile(owner), "error");
    }

    /**
     * Passes the event text to a LogInfoFile command.
     */
    public final void onInfoAv(LogEvent event) {
        // The profile name and path, session id and timestamp identify the log entry the command
        // writes.
        BackupProfile profile = SystemStateBackupTask.getContext(owner).getSession();
        String name = profile.getName();
        String path = profile.getPath();
        String message = event.toString();
        new LogInfoFile(name, path, SystemStateBackupTask.getBackupSet(owner).getSessionId(),
                SystemStateBackupTask.getTimestamp(owner), message, SystemStateBackupTask.getContext(owner))
                .handleReply(SystemStateBackupTask.getEvent(owner));
    }

    /**
     * Passes the event text to a WarnLogFile command and records a warning marker.
     */
    public final void onInfoNv(LogEvent event) {
        BackupProfile profile = SystemStateBackupTask.getContext(owner).getSession();
        String name = profile.getName();
        String path = profile.getPath();
        String message = event.toString();
        new WarnLogFile(name, path, SystemStateBackupTask.getBackupSet(owner).getSessionId(),
                SystemStateBackupTask.getTimestamp(owner), message, SystemStateBackupTask.getContext(owner))
                .handleReply(SystemStateBackupTask.getEvent(owner));
        // The "warning" marker is created after the warning has been sent.
        owner.createFileIfMissing(SystemStateBackupTask.getSystemStateFile(owner), "warning");
    }

    /**
     * Passes the event text to an ErrorLogFile command.
     */
    public final void onInfoVv(LogEvent event) {
        BackupProfile profile = SystemStateBackupTask.getContext(owner).getSession();
        String name = profile.getName();
        String path = profile.getPath();
        String message = event.toString();
        new ErrorLogFile(name, path, SystemStateBackupTask.getBackupSet(owner).getSessionId(),
                SystemStateBackupTask.getTimestamp(owner), message, SystemStateBackupTask.getContext(owner))
                .handleReply(SystemStateBackupTask.getEvent(owner));
    }

    /** Sets the owner's abort flag. */
    public final void onInfoIv(LogEvent event) {
        // These four handlers only set the abort flag. The event itself is not logged.
        SystemStateBackupTask.setAbort(owner, true);
    }

    /** Sets the owner's abort flag. */
    public final void onInfoLv(LogEvent event) {
        SystemStateBackupTask.setAbort(owner, true);
    }

    /** Sets the owner's abort flag. */
    public final void onInfoBv(LogEvent event) {
        SystemStateBackupTask.setAbort(owner, true);
    }

    /** Sets the owner's abort flag. */
    public final void onInfoCv(LogEvent event) {
        SystemStateBackupTask.setAbort(owner, true);
    }

    /**
     * Logs the event as an informational message.
     */
    public final void onErrorEv(LogEvent event) {
        // This error callback logs at info level.
        SystemStateBackupTask.getLogSession(owner).logInfo(event.toString());
    }
}
