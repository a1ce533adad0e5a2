package unnamed;

class ServerLogAdapter extends LogEventAdapter3
{
    private final LogBackupTask server;

    public void doLogInfo(LogEvent logevent)
    {
        LogBackupTask.getLogHandler(server).logInfo(logevent.toString());
    }

    public void doLogWarn(LogEvent logevent)
    {
        LogBackupTask.getLogHandler(server).logWarning(logevent.toString());
    }

    /**
     * Prefers the message of an Exception payload, which may be null; the error is then logged,
     * broadcast and reported with status "error".
     */
    public void doLogError(LogEvent logevent)
    {
        String s = null;
        Object obj = logevent.getPayload();
        if (obj instanceof Exception)
            s = ((Exception)obj).getMessage();
        else
            s = logevent.toString();
        LogBackupTask.getLogHandler(server).logError(s);
        LogBackupTask.getEvent(server).fireLogServerErrorEvent(s);
        server.createFileIfMissing(LogBackupTask.getLogFile(server), "error");
    }

    /**
     * Posts a server info entry for the current session and backup set; unlike the warning
     * handler, it reports no status.
     */
    public void onInfoAv(LogEvent logevent)
    {
        BackupProfile backupprofile = LogBackupTask.getContext(server).getSession();
        String name = backupprofile.getName();
        String path = backupprofile.getPath();
        String message = logevent.toString();
        LogInfoFile2 entry = new LogInfoFile2(name, path, LogBackupTask.getBackupSet(server).getId(), LogBackupTask.getDateStamp(server), message, LogBackupTask.getContext(server));
        entry.post(LogBackupTask.getEvent(server));
    }

    public void onInfoNv(LogEvent logevent)
    {
        BackupProfile backupprofile = LogBackupTask.getContext(server).getSession();
        String name = backupprofile.getName();
        String path = backupprofile.getPath();
        String message = logevent.toString();
        LogWarnFileUploader entry = new LogWarnFileUploader(name, path, LogBackupTask.getBackupSet(server).getId(), LogBackupTask.getDateStamp(server), message, LogBackupTask.getContext(server));
        entry.post(LogBackupTask.getEvent(server));
        // Only warnings, not server info or server errors, also update the log file status.
        server.createFileIfMissing(LogBackupTask.getLogFile(server), "warning");
    }

    public void onInfoVv(LogEvent logevent)
    {
        BackupProfile backupprofile = LogBackupTask.getContext(server).getSession();
        String name = backupprofile.getName();
        String path = backupprofile.getPath();
        String message = logevent.toString();
        LogErrorEntry entry = new LogErrorEntry(name, path, LogBackupTask.getBackupSet(server).getId(), LogBackupTask.getDateStamp(server), message, LogBackupTask.getContext(server));
        entry.post(LogBackupTask.getEvent(server));
    }

    /**
     * The four stops of a running job set the same flag, which ends the stop-file watcher and skips
     * the log start.
     */
    public void onInfoIv(LogEvent logevent)
    {
        LogBackupTask.setLogStarted(server, true);
    }

    public void onInfoLv(LogEvent logevent)
    {
        LogBackupTask.setLogStarted(server, true);
    }

    public void onInfoBv(LogEvent logevent)
    {
        LogBackupTask.setLogStarted(server, true);
    }

    public void onInfoCv(LogEvent logevent)
    {
        LogBackupTask.setLogStarted(server, true);
    }

    public void onErrorEv(LogEvent logevent)
    {
        LogBackupTask.getLogHandler(server).logInfo(logevent.toString());
    }

    ServerLogAdapter(LogBackupTask logbackuptask)
    {
        server = logbackuptask;
    }
}
