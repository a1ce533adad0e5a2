package com.ixdaria.afc.lotus;

import java.util.Locale;

import unnamed.ResourceBundleBase;

/**
 * Overview: Localized resource base class for Lotus specific proerties. Other language representation
 * only needs to extend from this class and fill in the language related message here and there.
 */
public
class LotusRes
	extends ResourceBundleBase
{
	
	// Unable to load Lotus Library file
	public final static String UNABLE_TO_LOAD_LIB = createKey();
	
	// error happened during laoding Lotus
	public final static String GENERAL_ERROR = createKey();
	
	// hint message saying Lotus Notes is not intalled.
	public final static String NOTES_NOT_INSTALLED = createKey();

	// hint message saying Lotus Domino is not intalled.
	public final static String DOMINO_NOT_INSTALLED = createKey();	
	
	
	/**
	 * Uses the base bundle's default locale.
	 */
	public
	LotusRes()
	{
		super();
	}

	/**
	 * Builds the bundle for the given locale.
	 */
	public
	LotusRes(Locale loc)
	{
		super(loc);
	}


}
