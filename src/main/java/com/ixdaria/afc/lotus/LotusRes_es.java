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
	 * This class carries the Spanish text.
	 */
	static final Object[][] translations =
	{
		{NOTES_NOT_INSTALLED,  "\u00a1Lotus Notes 5.0 o superior no est\u00e1 instalado en este equipo!"},
		{DOMINO_NOT_INSTALLED, "\u00a1Lotus Domino 5.0 o superior no est\u00e1 instalado en este equipo!"},
	};

	/**
	 * Returns the shared static array itself, not a copy.
	 */
	public final Object[][] getContents()
	{
		return translations;
	}

}
