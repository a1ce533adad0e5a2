package unnamed;

/**
 * Routes backup log events to the monitor, the log files and the task's result status.
 */
class LogEventHandler
        extends LogEventAdapter3 {

    private final ExchangePreparation exchangeBackupTask;

    LogEventHandler( final ExchangePreparation exchangeBackupTask) {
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
        ExchangePreparation.monitorOf(exchangeBackupTask).logInfo(logEvent.toString());
    }

    /**
     * handle the log warn message event
     *
     * @param logEvent LogEvent
     */
    public final void doLogWarn( LogEvent logEvent)
    {
        // 添加消息，并刷新消息界面
        ExchangePreparation.monitorOf(exchangeBackupTask).logWarn(logEvent.toString());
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
        ExchangePreparation.monitorOf(exchangeBackupTask).logError(message);

        // An error is shown in the monitor, sent to the server error event, and then the result is
        // set to error.
        ExchangePreparation.eventOf(exchangeBackupTask).fireLogServerErrorEvent(message);

        // 刷新结果列表
        exchangeBackupTask.createFileIfMissing(ExchangePreparation.resultFileOf(exchangeBackupTask),
                                   "error");
    }

    /**
     * log info message added.
     * @param logEvent the LogEvent object.
     */
    public final void onInfoAv( final LogEvent logEvent)
    {
        // create the log information entry item
        BackupProfile backupProfile = ExchangePreparation.applicationOf(
                exchangeBackupTask).getProfile();
        String profileName = backupProfile.getProfileName();
        String deviceId = backupProfile.getDeviceId();
        String messageEntry = logEvent.toString();

        // create the log information entry item file and write to file
        LogInfoEntry infoEntry = new LogInfoEntry( profileName,
                                                        deviceId,
                                                        ExchangePreparation.backupSetOf(exchangeBackupTask).getId(),
                                                        ExchangePreparation.timestampOf(exchangeBackupTask),
                                                        messageEntry,
                                                        ExchangePreparation.applicationOf(exchangeBackupTask));
        infoEntry.writeLog(ExchangePreparation.eventOf(
                exchangeBackupTask));
    }

    /**
     * log warning message added.
     * @param logEvent the LogEvent object.
     */
    public final void onInfoNv( final LogEvent logEvent)
    {
        // create the log warning file and write to file
        BackupProfile backupProfile = ExchangePreparation.applicationOf(exchangeBackupTask).getProfile();
        String profileName = backupProfile.getProfileName();
        String deviceId = backupProfile.getDeviceId();
        String messageEntry = logEvent.toString();
        LogWarnFile2 outFile = new LogWarnFile2( profileName,
                                                       deviceId,
                                                       ExchangePreparation.backupSetOf(exchangeBackupTask).getId(),
                                                       ExchangePreparation.timestampOf(exchangeBackupTask),
                                                       messageEntry,
                                                       ExchangePreparation.applicationOf(exchangeBackupTask));
        outFile.writeWarnLog(ExchangePreparation.eventOf(exchangeBackupTask));
        // Warnings are written to the log and also set the result status to warning.
        exchangeBackupTask.createFileIfMissing(ExchangePreparation.resultFileOf(exchangeBackupTask),
                                   "warning");
    }

    /**
     * log error message added.
     * @param logEvent the LogEvent object.
     */
    public final void onInfoVv( final LogEvent logEvent)
    {
        // create the log error entry item file and write to file
        BackupProfile backupProfile = ExchangePreparation.applicationOf(exchangeBackupTask).getProfile();
        String profileName = backupProfile.getProfileName();
        String deviceId = backupProfile.getDeviceId();
        String message = logEvent.toString();
        LogErrorEntry errAlert = new LogErrorEntry(profileName, deviceId,
                                                     ExchangePreparation.backupSetOf(exchangeBackupTask).getId(),
                                                     ExchangePreparation.timestampOf(exchangeBackupTask),
                                                     message,
                                                     ExchangePreparation.applicationOf(exchangeBackupTask));
        errAlert.process(ExchangePreparation.eventOf(exchangeBackupTask));        
    }

    /**
     * interrupted by user added.
     * @param logEvent the LogEvent object.
     */
    public final void onInfoLv( final LogEvent logEvent)
    {
        // set the stopped flag to true
        ExchangePreparation.setStopped(exchangeBackupTask, true);
    }

    /**
     * interrupted by the scheduler (the fourth stop).
     * @param logEvent the LogEvent object.
     */
    public final void onInfoCv( final LogEvent logEvent)
    {
        // set the stopped flag to true
        ExchangePreparation.setStopped(exchangeBackupTask, true);
    }

    /**
     * interrupted by system added.
     * @param logEvent the LogEvent object.
     */
    public final void onInfoIv( final LogEvent logEvent)
    {
        // set the stopped flag to true
        ExchangePreparation.setStopped(exchangeBackupTask, true);
    }

    /**
     * interrupted by out of quota added.
     * @param logEvent the LogEvent object.
     */
    public final void onInfoBv( final LogEvent logEvent)
    {
        // set the stopped flag to true
        ExchangePreparation.setStopped(exchangeBackupTask, true);
    }

    /**
     * Adds the message to the monitor.
     *
     * @param logEvent LogEvent
     */
    public final void onErrorEv( LogEvent logEvent)
    {
        // 添加消息，并刷新消息界面
        ExchangePreparation.monitorOf(exchangeBackupTask).logInfo(logEvent.toString());
    }
}
