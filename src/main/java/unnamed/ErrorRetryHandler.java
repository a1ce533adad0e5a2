package unnamed;

/**
 * Sets the task's stopped flag on any kind of interruption.
 */
class ErrorRetryHandler
      extends LogEventAdapter3
{
    private final BackupTask eventFilter;

    ErrorRetryHandler( BackupTask task)
    {
        this.eventFilter = task;
    }

    public final void onInterruptedByUser( LogEvent logEvent)
    {
        BackupTask.setStoppedOf(eventFilter, true);
    }

    public final void onLicenseInterrupted( LogEvent logEvent)
    {
        BackupTask.setStoppedOf(eventFilter, true);
    }

    public final void onInterruptedBySystem( LogEvent logEvent)
    {
        BackupTask.setStoppedOf(eventFilter, true);
    }

    public final void onInterruptedByQuota( LogEvent logEvent)
    {
        BackupTask.setStoppedOf(eventFilter, true);
    }
}
