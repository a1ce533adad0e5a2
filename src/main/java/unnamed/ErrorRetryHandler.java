/*
 * Log listener that marks the given ExchangePreparation task as stopped when any of four
 * interruption events arrives: by user, by license, by system or by quota.
 */
package unnamed;

class ErrorRetryHandler
      extends LogEventAdapter3
{
    private final ExchangePreparation eventFilter;

    ErrorRetryHandler( ExchangePreparation task)
    {
        this.eventFilter = task;
    }

    public final void onInterruptedByUser( LogEvent logEvent)
    {
        ExchangePreparation.setStopped(eventFilter, true);
    }

    public final void onLicenseInterrupted( LogEvent logEvent)
    {
        ExchangePreparation.setStopped(eventFilter, true);
    }

    public final void onInterruptedBySystem( LogEvent logEvent)
    {
        ExchangePreparation.setStopped(eventFilter, true);
    }

    public final void onInterruptedByQuota( LogEvent logEvent)
    {
        ExchangePreparation.setStopped(eventFilter, true);
    }
}
