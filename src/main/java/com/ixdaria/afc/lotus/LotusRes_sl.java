package com.ixdaria.afc.lotus;

/**
 * Overview: Localized resource base class for Lotus specific proerties.
 * This is the Slovenian specific sub-class
 */
public 
class LotusRes_sl
	extends LotusRes
{
	/**
	 * The messages here are in English text.
	 */
	static final Object[][] translations =
	{	
		{NOTES_NOT_INSTALLED,  "Lotus Notes 5.0 or above not installed on this computer!"},
		{DOMINO_NOT_INSTALLED, "Lotus Domino 5.0 or above not installed on this computer!"},
	};
	
	/**
	 * Returns the shared static array itself, not a copy.
	 */
	public final Object[][] getContents()
	{
		return translations;
	}
}
