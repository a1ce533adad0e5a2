package com.ixdaria.afc.microsoft;

/*
 * Exchange Not Installed.
 */
public class MSExchangeExpt$ExchangeNotInstalled extends MSExchangeExpt
{
	/**
	 * Uses the resource text for "Exchange not installed" as the message.
	 */
	public
	MSExchangeExpt$ExchangeNotInstalled()
	{
		this(MSExchangeExpt.getMSExchangeRes().by(MSExchangeRes.EXCHANGE_NOT_INSTALLED));
	}

	public
	MSExchangeExpt$ExchangeNotInstalled(final String MESSAGE)
	{ super(MESSAGE); }

	public
	MSExchangeExpt$ExchangeNotInstalled(final String MESSAGE, final Throwable THROWABLE)
	{ super(MESSAGE, THROWABLE); }
} /* End of ExchangeNotInstalled. */
