package unnamed;

class ErrorFlagListener extends LogEventAdapter3
{
	private final ExchangeMessageScanner owner;

	ErrorFlagListener(ExchangeMessageScanner ems)
	{
		owner = ems;
	}

	/**
	 * Every error and interrupt sets a static abort flag, so all ExchangeMessageScanner instances
	 * are affected, not only owner.
	 */
	public final void onError(LogEvent lr)
	{
		ExchangeMessageScanner.setAborted(true);
	}

	public final void onFatalError(LogEvent lr)
	{
		ExchangeMessageScanner.setAborted(true);
	}

	public final void onInterruptedByUser(LogEvent lr)
	{
		ExchangeMessageScanner.setAborted(true);
	}

	public final void onInterruptedByScheduler(LogEvent lr)
	{
		ExchangeMessageScanner.setAborted(true);
	}
}
