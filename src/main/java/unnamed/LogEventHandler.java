package unnamed;

/**
 * Routes backup log events to the monitor, the log files and the task's result status.
 */
class LogEventHandler
        extends LogEventAdapter3 {

    private final ExchangeBackupTask exchangeBackupTask;

    LogEventHandler( final ExchangeBackupTask exchangeBackupTask) {
        this.exchangeBackupTask = exchangeBackupTask;
    }

    /**
     * handle the log info message event
     *
     * @param logEvent LogEvent
     */
    public final void doLogInfo( LogEvent logEvent)
    {
        // 添加消息，并刷新消息界面
        ExchangeBackupTask.monitorOf(exchangeBackupTask).addInfo(logEvent.toString());
    }

    /**
     * handle the log warn message event
     *
     * @param logEvent LogEvent
     */
    public final void doLogWarn( LogEvent logEvent)
    {
        // 添加消息，并刷新消息界面
        ExchangeBackupTask.monitorOf(exchangeBackupTask).addWarning(logEvent.toString());
    }

    /**
     * handle the log error message event
     *
     * @param logEvent LogEvent
     */
    public final void doLogError( LogEvent logEvent)
    {
        // 错误消息处理
        Object msg = logEvent.getPayload();
        // For Exception payloads only the exception message is shown.
        String message = null;
        if (msg instanceof Exception) {
            message = ( (Exception) msg).getMessage();
        }
        else {
            message = logEvent.toString();
        }

        // 添加消息，并刷新消息界面
        ExchangeBackupTask.monitorOf(exchangeBackupTask).addError(message);

        // An error is shown in the monitor, sent to the server error event, and then the result is
        // set to error.
        ExchangeBackupTask.eventOf(exchangeBackupTask).fireLogServerErrorEvent(message);

        // 刷新结果列表
        exchangeBackupTask.setResultStatus(ExchangeBackupTask.resultFileOf(exchangeBackupTask),
                                   "error");
    }

    /**
     * log info message added.
     * @param logEvent the LogEvent object.
     */
    public final void writeInfoEntry( final LogEvent logEvent)
    {
        // create the log information entry item
        BackupProfile backupProfile = ExchangeBackupTask.applicationOf(
                exchangeBackupTask).getProfile();
        String profileName = backupProfile.getProfileName();
        String deviceId = backupProfile.getDeviceId();
        String messageEntry = logEvent.toString();

        // create the log information entry item file and write to file
        LogInfoEntry infoEntry = new LogInfoEntry( profileName,
                                                        deviceId,
                                                        ExchangeBackupTask.backupSetOf(exchangeBackupTask).getId(),
                                                        ExchangeBackupTask.timestampOf(exchangeBackupTask),
                                                        messageEntry,
                                                        ExchangeBackupTask.applicationOf(exchangeBackupTask));
        infoEntry.writeLog(ExchangeBackupTask.eventOf(
                exchangeBackupTask));
    }

    /**
     * log warning message added.
     * @param logEvent the LogEvent object.
     */
    public final void writeWarnEntry( final LogEvent logEvent)
    {
        // create the log warning file and write to file
        BackupProfile backupProfile = ExchangeBackupTask.applicationOf(exchangeBackupTask).getProfile();
        String profileName = backupProfile.getProfileName();
        String deviceId = backupProfile.getDeviceId();
        String messageEntry = logEvent.toString();
        LogWarnFile2 outFile = new LogWarnFile2( profileName,
                                                       deviceId,
                                                       ExchangeBackupTask.backupSetOf(exchangeBackupTask).getId(),
                                                       ExchangeBackupTask.timestampOf(exchangeBackupTask),
                                                       messageEntry,
                                                       ExchangeBackupTask.applicationOf(exchangeBackupTask));
        outFile.writeWarnLog(ExchangeBackupTask.eventOf(exchangeBackupTask));
        // Warnings are written to the log and also set the result status to warning.
        exchangeBackupTask.setResultStatus(ExchangeBackupTask.resultFileOf(exchangeBackupTask),
                                   "warning");
    }

    /**
     * log error message added.
     * @param logEvent the LogEvent object.
     */
    public final void writeErrorEntry( final LogEvent logEvent)
    {
        // create the log error entry item file and write to file
        BackupProfile backupProfile = ExchangeBackupTask.applicationOf(exchangeBackupTask).getProfile();
        String profileName = backupProfile.getProfileName();
        String deviceId = backupProfile.getDeviceId();
        String message = logEvent.toString();
        ErrorNotifier errAlert = new ErrorNotifier(profileName, deviceId,
                                                     ExchangeBackupTask.backupSetOf(exchangeBackupTask).getId(),
                                                     ExchangeBackupTask.timestampOf(exchangeBackupTask),
                                                     message,
                                                     ExchangeBackupTask.applicationOf(exchangeBackupTask));
        errAlert.writeErrorLog(ExchangeBackupTask.eventOf(exchangeBackupTask));        
    }

    /**
     * interrupted by user added.
     * @param logEvent the LogEvent object.
     */
    public final void onInterruptedByUser( final LogEvent logEvent)
    {
        // set the stopped flag to true
        ExchangeBackupTask.setStoppedOf(exchangeBackupTask, true);
    }

    /**
     * license interrupted added.
     * @param logEvent the LogEvent object.
     */
    public final void onLicenseInterrupted( final LogEvent logEvent)
    {
        // set the stopped flag to true
        ExchangeBackupTask.setStoppedOf(exchangeBackupTask, true);
    }

    /**
     * interrupted by system added.
     * @param logEvent the LogEvent object.
     */
    public final void onInterruptedBySystem( final LogEvent logEvent)
    {
        // set the stopped flag to true
        ExchangeBackupTask.setStoppedOf(exchangeBackupTask, true);
    }

    /**
     * interrupted by out of quota added.
     * @param logEvent the LogEvent object.
     */
    public final void onInterruptedByQuota( final LogEvent logEvent)
    {
        // set the stopped flag to true
        ExchangeBackupTask.setStoppedOf(exchangeBackupTask, true);
    }

    /**
     * Adds the message to the monitor.
     *
     * @param logEvent LogEvent
     */
    public final void onLogMessage( LogEvent logEvent)
    {
        // 添加消息，并刷新消息界面
        ExchangeBackupTask.monitorOf(exchangeBackupTask).addInfo(logEvent.toString());
    }
}
