package com.ixdaria.afc.microsoft;

/**
 * Exchange server is not installed on this computer expcetion
 */
public
class MSExMessageExpt$ExchangeNotInstalled
	extends MSExchangeExpt
{

	/**
	 * Uses the localized "Exchange not installed" message.
	 */
	public MSExMessageExpt$ExchangeNotInstalled()
	{
		// The message text is looked up in the localized bundle each time this constructor runs.
		this(MSExMessageExpt.getRes().getMessage(MSExMessageRes.EXCHANGE_NOT_INSTALLED));
	}

	public MSExMessageExpt$ExchangeNotInstalled(String s)
	{
		// Uses the caller's message as it is.
		super(s);
	}

	public MSExMessageExpt$ExchangeNotInstalled(String s, Throwable t)
	{
		// Keeps the cause.
		super(s, t);
	}
}
