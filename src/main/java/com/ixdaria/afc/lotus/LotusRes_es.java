package com.ixdaria.afc.lotus;

/**
 * Overview: Localized resource base class for Lotus specific proerties.
 * This is the Spanish specific sub-class
 */
public
class LotusRes_es
	extends LotusRes
{
	/**
	 * This class carries the same Dutch text as LotusRes_nl.
	 */
	static final Object[][] translations =
	{
		{NOTES_NOT_INSTALLED,  "Lotus Notes 5.0 of hoger is niet ge\u00efnstalleerd op deze computer!"},
		{DOMINO_NOT_INSTALLED, "Lotus Domino 5.0 of hoger is niet ge\u00efnstalleerd op deze computer!"},
	};

	/**
	 * Returns the shared static array itself, not a copy.
	 */
	public final Object[][] getContents()
	{
		return translations;
	}

}
