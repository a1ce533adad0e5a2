package com.ixdaria.afc.lotus;

/**
 * Overview: Localized resource base class for Lotus specific proerties.
 * This is the German specific sub-class
 */
public
class LotusRes_de
	extends LotusRes
{
	/**
	 * German messages. The umlauts are written as Unicode escapes.
	 */
	static final Object[][] translations =
	{
		{NOTES_NOT_INSTALLED,  "Lotus Notes Version 5.0 oder h\u00f6her ist auf diesem Computer nicht installiert!"},
		{DOMINO_NOT_INSTALLED, "Lotus Domino Version 5.0 oder h\u00f6her ist auf diesem Computer nicht installiert!"}
	};

	/**
	 * Returns the shared static array itself, not a copy.
	 */
	public final Object[][] getContents()
	{
		return translations;
	}

}
