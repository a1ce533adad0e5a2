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
    public void onServerInfo(LogEvent logevent)
    {
        BackupProfile backupprofile = LogBackupTask.getContext(server).getSession();
        String name = backupprofile.getName();
        String path = backupprofile.getPath();
        String message = logevent.toString();
        LogInfoFile2 entry = new LogInfoFile2(name, path, LogBackupTask.getBackupSet(server).getId(), LogBackupTask.getDateStamp(server), message, LogBackupTask.getContext(server));
        entry.post(LogBackupTask.getEvent(server));
    }

    public void onServerWarning(LogEvent logevent)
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

    public void onServerError(LogEvent logevent)
    {
        BackupProfile backupprofile = LogBackupTask.getContext(server).getSession();
        String name = backupprofile.getName();
        String path = backupprofile.getPath();
        String message = logevent.toString();
        LogErrorEntry entry = new LogErrorEntry(name, path, LogBackupTask.getBackupSet(server).getId(), LogBackupTask.getDateStamp(server), message, LogBackupTask.getContext(server));
        entry.post(LogBackupTask.getEvent(server));
    }

    /**
     * Started, opened, resumed and ready all mean the same thing here: the log is usable.
     */
    public void onLogStarted(LogEvent logevent)
    {
        LogBackupTask.setLogStarted(server, true);
    }

    public void onLogOpened(LogEvent logevent)
    {
        LogBackupTask.setLogStarted(server, true);
    }

    public void onLogResumed(LogEvent logevent)
    {
        LogBackupTask.setLogStarted(server, true);
    }

    public void onLogReady(LogEvent logevent)
    {
        LogBackupTask.setLogStarted(server, true);
    }

    public void onLogMessage(LogEvent logevent)
    {
        LogBackupTask.getLogHandler(server).logInfo(logevent.toString());
    }

    ServerLogAdapter(LogBackupTask logbackuptask)
    {
        server = logbackuptask;
    }
}
