package com.ixdaria.afc.microsoft;

import java.util.Locale;

import unnamed.ResourceBundleBase;

/**
 * Holds the single message used when System State backup is not supported on the current system.
 */
public class SystemStateRes extends ResourceBundleBase
{
	public static final String NOT_SYS_STATE_OS = nextKey();
	
	/**
	 * Each row pairs a key from nextKey with its default text.
	 */
	static final Object[][] contents = {
		{ NOT_SYS_STATE_OS, "System State Backup is only supported on Windows XP/2000/2003"},
	};

	/**
	 * Retrieves the array of contents for the current locale
	 * @return the array of contents for the current locale
	 */
	public final Object[][] getContents()
	{
		return contents;
	}
	
	/**
	 * Constructor to be used to create an object of this class
	 */
	public SystemStateRes()
	{
		super();
	}
	
	/**
	 * Constructor to be used to create an object of this class
	 */
	public SystemStateRes(Locale locale)
	{
		super(locale);
	}
}
