/*
 * Routes log events from a running job into the LogBackupTask it was built for. The doLog methods
 * write text to the task's log handler. Errors also fire a server error event and call
 * createFileIfMissing on the task's log file with "error". The onInfoAv, onInfoNv and onInfoVv
 * handlers each build a request from the session profile's name and path, the backup set id, the
 * date stamp and the message. They post it through the task's event object, and onInfoNv also
 * calls createFileIfMissing with "warning".
 */
package unnamed;

class ServerLogAdapter extends LogEventAdapter3
{
    private final LogBackupTask server;

    public void doLogInfo(LogEvent event)
    {
        LogBackupTask.getLogHandler(server).logInfo(event.toString());
    }

    public void doLogWarn(LogEvent event)
    {
        LogBackupTask.getLogHandler(server).logWarning(event.toString());
    }

    public void doLogError(LogEvent event)
    {
        String message = null;
        Object payload = event.getPayload();
        // For an exception payload the logged and fired text is its getMessage rather than the
        // event's toString.
        if (payload instanceof Exception)
            message = ((Exception)payload).getMessage();
        else
            message = event.toString();
        LogBackupTask.getLogHandler(server).logError(message);
        LogBackupTask.getEvent(server).fireLogServerErrorEvent(message);
        server.createFileIfMissing(LogBackupTask.getLogFile(server), "error");
    }

    public void onInfoAv(LogEvent event)
    {
        // The session is read from the task's context on each call, so a change of session between
        // events is picked up.
        BackupProfile profile = LogBackupTask.getContext(server).getSession();
        String name = profile.getName();
        String path = profile.getPath();
        String message = event.toString();
        LogInfoFile2 entry = new LogInfoFile2(name, path, LogBackupTask.getBackupSet(server).getId(), LogBackupTask.getDateStamp(server), message, LogBackupTask.getContext(server));
        entry.post(LogBackupTask.getEvent(server));
    }

    public void onInfoNv(LogEvent event)
    {
        BackupProfile profile = LogBackupTask.getContext(server).getSession();
        String name = profile.getName();
        String path = profile.getPath();
        String message = event.toString();
        LogWarnFileUploader entry = new LogWarnFileUploader(name, path, LogBackupTask.getBackupSet(server).getId(), LogBackupTask.getDateStamp(server), message, LogBackupTask.getContext(server));
        entry.post(LogBackupTask.getEvent(server));
        server.createFileIfMissing(LogBackupTask.getLogFile(server), "warning");
    }

    public void onInfoVv(LogEvent event)
    {
        BackupProfile profile = LogBackupTask.getContext(server).getSession();
        String name = profile.getName();
        String path = profile.getPath();
        String message = event.toString();
        LogErrorEntry entry = new LogErrorEntry(name, path, LogBackupTask.getBackupSet(server).getId(), LogBackupTask.getDateStamp(server), message, LogBackupTask.getContext(server));
        entry.post(LogBackupTask.getEvent(server));
    }

    /**
     * The four stops of a running job set the same flag, which ends the stop-file watcher and skips
     * the log start.
     */
    public void onInfoIv(LogEvent event)
    {
        LogBackupTask.setLogStarted(server, true);
    }

    public void onInfoLv(LogEvent event)
    {
        LogBackupTask.setLogStarted(server, true);
    }

    public void onInfoBv(LogEvent event)
    {
        LogBackupTask.setLogStarted(server, true);
    }

    public void onInfoCv(LogEvent event)
    {
        LogBackupTask.setLogStarted(server, true);
    }

    /**
     * Logged at info level, unlike doLogError, and fires no event.
     */
    public void onErrorEv(LogEvent event)
    {
        LogBackupTask.getLogHandler(server).logInfo(event.toString());
    }

    ServerLogAdapter(LogBackupTask task)
    {
        server = task;
    }
}
