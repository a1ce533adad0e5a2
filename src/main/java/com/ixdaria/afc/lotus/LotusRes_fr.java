package com.ixdaria.afc.lotus;

/**
 * Overview: Localized resource base class for Lotus specific proerties.
 * This is the French specific sub-class
 */
public
class LotusRes_fr
	extends LotusRes
{
	/**
	 * French messages. The accented e is written as a Unicode escape.
	 */
	static final Object[][] translations =
	{
		{NOTES_NOT_INSTALLED,  "Lotus Notes 5.0 ou plus n'est pas install\u00E9 sur cette machine"},
		{DOMINO_NOT_INSTALLED, "Lotus Domino 5.0 ou plus n'est pas install\u00E9 sur cette machine"},
	};

	/**
	 * Returns the shared static array itself, not a copy.
	 */
	public final Object[][] getContents()
	{
		return translations;
	}

}
