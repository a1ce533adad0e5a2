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
	public final void onError(LogRecord lr)
	{
		ExchangeMessageScanner.setAborted(true);
	}

	public final void onFatalError(LogRecord lr)
	{
		ExchangeMessageScanner.setAborted(true);
	}

	public final void onInterruptedByUser(LogRecord lr)
	{
		ExchangeMessageScanner.setAborted(true);
	}

	public final void onInterruptedByScheduler(LogRecord lr)
	{
		ExchangeMessageScanner.setAborted(true);
	}
}
