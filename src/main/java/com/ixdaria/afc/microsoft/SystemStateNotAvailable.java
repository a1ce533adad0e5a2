package com.ixdaria.afc.microsoft;

/**
 * Thrown when System State backup is not available on the current system.
 */
public class SystemStateNotAvailable extends SystemStateExpt
{
	/**
	 * Constructor to be used to create an object of this class
	 *
	 */
	public SystemStateNotAvailable()
	{
		// The default message comes from SystemStateRes.NOT_SYS_STATE_OS.
		this(getResource().getMessage(SystemStateRes.NOT_SYS_STATE_OS));
	}
	
	/**
	 * Constructor to be used to create an object of this class
	 *
	 */
	public SystemStateNotAvailable(String sMessage)
	{
		super(sMessage);
	}
	
	/**
	 * Constructor to be used to create an object of this class
	 *
	 */
	public SystemStateNotAvailable(String sMessage, Throwable e)
	{
		super(sMessage, e);
	}

}
