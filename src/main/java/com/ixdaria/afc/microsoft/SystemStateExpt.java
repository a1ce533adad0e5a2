package com.ixdaria.afc.microsoft;

/**
 * Base of the exceptions thrown by the System State backup.
 */
public class SystemStateExpt extends Exception
{
	private static final SystemStateRes SYSTEM_STATE_RES = new SystemStateRes();

	/**
	 * Constructor to be used to create an object of this class
	 *
	 */
	public SystemStateExpt(String sMessage)
	{
		super(sMessage);
	}

	/**
	 * Constructor to be used to create an object of this class
	 *
	 */
	public SystemStateExpt(String sMessage, Throwable e)
	{
		super(sMessage, e);
	}

	/**
	 * @return the System State message bundle
	 */
	public static final SystemStateRes getResource()
	{
		return SYSTEM_STATE_RES;
	}

/**
 * Thrown when System State backup is not available on the current system.
 */
public static class SystemStateNotAvailable extends SystemStateExpt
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
}
