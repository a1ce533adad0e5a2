package com.ixdaria.afc.microsoft;

/**
 * Exchange mail level backup exception
 */
public
class MSExMessageExpt
	extends Exception
{
	// The bundle that the nested exceptions take their text from
	private static final MSExMessageRes MSEXMSG_RES = new MSExMessageRes();

	public MSExMessageExpt(String sErrorMsg)
	{
		super(sErrorMsg);
	}

	public MSExMessageExpt(String sErrorMsg, Throwable throwable)
	{
		super(sErrorMsg, throwable);
	}

	/**
	 * Returns the Exchange mail message bundle.
	 */
	public static final MSExMessageRes getRes()
	{
		return MSEXMSG_RES;
	}

/**
 * Exchange server is not installed on this computer expcetion
 */
public
static class ExchangeNotInstalled
	extends MSExchangeExpt
{

	/**
	 * Uses the localized "Exchange not installed" message.
	 */
	public ExchangeNotInstalled()
	{
		// The message text is looked up in the localized bundle each time this constructor runs.
		this(MSExMessageExpt.getRes().getMessage(MSExMessageRes.EXCHANGE_NOT_INSTALLED));
	}

	public ExchangeNotInstalled(String message)
	{
		// Uses the caller's message as it is.
		super(message);
	}

	public ExchangeNotInstalled(String message, Throwable t)
	{
		// Keeps the cause.
		super(message, t);
	}
}

/**
 * Unable to load the Exchange library exception
 */
public
static class UnableToLoadLibrary
	extends MSExchangeExpt
{
	/**
	 * Uses the localized "unable to load DLL" message.
	 */
	public UnableToLoadLibrary()
	{
		// The message text comes from the bundle each time this constructor runs.
		this(MSExMessageExpt.getRes().getMessage(MSExMessageRes.UNABLE_TO_LOAD_DLL));
	}

	public UnableToLoadLibrary(String sErrorMsg)
	{
		// Uses the caller's message as it is.
		super(sErrorMsg);
	}

	public UnableToLoadLibrary(String sErrorMsg, Throwable throwable)
	{
		// Keeps the cause.
		super(sErrorMsg, throwable);
	}
	
}
}
