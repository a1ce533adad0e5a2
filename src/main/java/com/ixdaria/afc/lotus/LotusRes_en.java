package com.ixdaria.afc.lotus;

/**
 * Overview: Localized resource base class for Lotus specific proerties.
 * This is the English specific sub-class
 */
public
class LotusRes_en
	extends LotusRes
{
	/**
	 * English messages for the two keys that say Notes or Domino is not installed.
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
