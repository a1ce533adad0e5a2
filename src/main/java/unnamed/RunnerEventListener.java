package unnamed;

/**
 * Log listener of the MySQL spool task (BackupSetRunner): writes each log line to the job log,
 * sends the server-level lines as LogInfo, LogWarn and LogError requests, marks the job "error" or
 * "warning" for the upload that ends it, and marks the task as stopped when the job is interrupted.
 */
class RunnerEventListener extends LogEventAdapter3
{
    private final BackupSetRunner owner;

    RunnerEventListener(BackupSetRunner owner)
    {
        this.owner = owner;
    }

    public final void doLogInfo(LogEvent e)
    {
        BackupSetRunner.getLogSession(owner).logInfo(e.toString());
    }

    public final void doLogWarn(LogEvent e)
    {
        BackupSetRunner.getLogSession(owner).logWarn(e.toString());
    }

    public final void doLogError(LogEvent e)
    {
        // For an exception payload its message is logged instead of the event text.
        Object payload = e.getPayload();
        String message = payload instanceof Exception ? ((Exception) payload).getMessage() : e.toString();
        BackupSetRunner.getLogSession(owner).logError(message);
        BackupSetRunner.getEvent(owner).fireLogServerErrorEvent(message);
        owner.createFileIfMissing(BackupSetRunner.getLogFile(owner), "error");
    }

    public final void onInfoAv(LogEvent e)
    {
        AppConfigContext ctx = BackupSetRunner.getServerSetup(owner);
        BackupProfile profile = ctx.getSession();
        new LogInfoEntry2(profile.getName(), profile.getPath(), BackupSetRunner.getBackupSet(owner).getSessionId(),
                BackupSetRunner.getStartTime(owner), e.toString(), ctx).handleReply(BackupSetRunner.getEvent(owner));
    }

    public final void onInfoNv(LogEvent e)
    {
        AppConfigContext ctx = BackupSetRunner.getServerSetup(owner);
        BackupProfile profile = ctx.getSession();
        new LogFileBase(profile.getName(), profile.getPath(), BackupSetRunner.getBackupSet(owner).getSessionId(),
                BackupSetRunner.getStartTime(owner), e.toString(), ctx).checkLogServerReply(BackupSetRunner.getEvent(owner));
        owner.createFileIfMissing(BackupSetRunner.getLogFile(owner), "warning");
    }

    public final void onInfoVv(LogEvent e)
    {
        AppConfigContext ctx = BackupSetRunner.getServerSetup(owner);
        BackupProfile profile = ctx.getSession();
        new ErrorLogJob(profile.getName(), profile.getPath(), BackupSetRunner.getBackupSet(owner).getSessionId(),
                BackupSetRunner.getStartTime(owner), e.toString(), ctx).process(BackupSetRunner.getEvent(owner));
    }

    /** The four stops of a running job end the task and wake its timer. */
    private final void stop()
    {
        BackupSetRunner.setStopped(owner, true);
        BackupSetRunner.getTimer(owner).wakeUp();
    }

    public final void onInfoIv(LogEvent e)
    {
        stop();
    }

    public final void onInfoLv(LogEvent e)
    {
        stop();
    }

    public final void onInfoBv(LogEvent e)
    {
        stop();
    }

    public final void onInfoCv(LogEvent e)
    {
        stop();
    }
}
