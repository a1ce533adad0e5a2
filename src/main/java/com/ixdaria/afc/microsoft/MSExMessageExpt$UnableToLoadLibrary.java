package com.ixdaria.afc.microsoft;

/**
 * Unable to load the Exchange library exception
 */
public
class MSExMessageExpt$UnableToLoadLibrary
	extends MSExchangeExpt
{
	/**
	 * Uses the localized "unable to load DLL" message.
	 */
	public MSExMessageExpt$UnableToLoadLibrary()
	{
		// The message text comes from the bundle each time this constructor runs.
		this(MSExMessageExpt.getRes().getMessage(MSExMessageRes.UNABLE_TO_LOAD_DLL));
	}

	public MSExMessageExpt$UnableToLoadLibrary(String sErrorMsg)
	{
		// Uses the caller's message as it is.
		super(sErrorMsg);
	}

	public MSExMessageExpt$UnableToLoadLibrary(String sErrorMsg, Throwable throwable)
	{
		// Keeps the cause.
		super(sErrorMsg, throwable);
	}
	
}
