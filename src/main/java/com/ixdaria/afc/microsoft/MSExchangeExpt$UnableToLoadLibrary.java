package com.ixdaria.afc.microsoft;

/*
 * Unable to load jni library exception.
 */
public class MSExchangeExpt$UnableToLoadLibrary extends MSExchangeExpt
{
	/**
	 * Uses the resource text for the library-load failure as the message.
	 */
	public
	MSExchangeExpt$UnableToLoadLibrary()
	{
		this(MSExchangeExpt.getMSExchangeRes().by(MSExchangeRes.UNABLE_TO_LOAD_DLL));
	}

	public
	MSExchangeExpt$UnableToLoadLibrary(final String MESSAGE)
	{ super(MESSAGE); }

	public
	MSExchangeExpt$UnableToLoadLibrary(final String MESSAGE, final Throwable THROWABLE)
	{ super(MESSAGE, THROWABLE); }
} /* End of UnableToLoadLibrary. */
