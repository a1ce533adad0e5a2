package com.ixdaria.afc.microsoft;

/*
 * Base of the exceptions thrown by the Exchange Server backup manager.
 */
public class MSExchangeExpt extends Exception
{
	/*
	 * Member declaration.
	 */
	private static final
	MSExchangeRes MSEXCHANGE_RES = new MSExchangeRes();

	public
	MSExchangeExpt(final String MESSAGE)
	{ super(MESSAGE); }

	public
	MSExchangeExpt(final String MESSAGE, final Throwable THROWABLE)
	{ super(MESSAGE, THROWABLE); }

	/**
	 * Returns the Exchange Server message bundle that the nested exceptions take their text from.
	 */
	public static final
	MSExchangeRes getMSExchangeRes()
	{ return MSEXCHANGE_RES; }

/*
 * Exchange Not Installed.
 */
public static class ExchangeNotInstalled extends MSExchangeExpt
{
	/**
	 * Uses the resource text for "Exchange not installed" as the message.
	 */
	public
	ExchangeNotInstalled()
	{
		this(MSExchangeExpt.getMSExchangeRes().by(MSExchangeRes.EXCHANGE_NOT_INSTALLED));
	}

	public
	ExchangeNotInstalled(final String MESSAGE)
	{ super(MESSAGE); }

	public
	ExchangeNotInstalled(final String MESSAGE, final Throwable THROWABLE)
	{ super(MESSAGE, THROWABLE); }
} /* End of ExchangeNotInstalled. */

/*
 * Unable to load jni library exception.
 */
public static class UnableToLoadLibrary extends MSExchangeExpt
{
	/**
	 * Uses the resource text for the library-load failure as the message.
	 */
	public
	UnableToLoadLibrary()
	{
		this(MSExchangeExpt.getMSExchangeRes().by(MSExchangeRes.UNABLE_TO_LOAD_DLL));
	}

	public
	UnableToLoadLibrary(final String MESSAGE)
	{ super(MESSAGE); }

	public
	UnableToLoadLibrary(final String MESSAGE, final Throwable THROWABLE)
	{ super(MESSAGE, THROWABLE); }
} /* End of UnableToLoadLibrary. */
} /* End of MSExchangeExpt. */
