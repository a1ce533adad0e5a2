package unnamed;

class ErrorFlagListener extends LogEventAdapter3
{
	private final ExchangeMessageScanner owner;

	ErrorFlagListener(ExchangeMessageScanner ems)
	{
		owner = ems;
	}

	/**
	 * Every stop of the job sets a static abort flag, so all ExchangeMessageScanner instances
	 * are affected, not only owner.
	 */
	public final void onInfoIv(LogEvent lr)
	{
		ExchangeMessageScanner.setAborted(true);
	}

	public final void onInfoBv(LogEvent lr)
	{
		ExchangeMessageScanner.setAborted(true);
	}

	public final void onInfoLv(LogEvent lr)
	{
		ExchangeMessageScanner.setAborted(true);
	}

	public final void onInfoCv(LogEvent lr)
	{
		ExchangeMessageScanner.setAborted(true);
	}
}
