package com.ixdaria.afc.lotus;

/**
 * Overview: Localized resource base class for Lotus specific proerties.
 * This is the Danish specific sub-class
 */
public class LotusRes_da extends LotusRes
{
	/**
	 * Key and message pairs. The Danish characters are written as Unicode escapes so the source
	 * file stays in ASCII.
	 */
	static final Object[][] translations =
	{
		{NOTES_NOT_INSTALLED, "Lotus Notes 5.0 eller h\u00f8jere er ikke installeret p\u00e5 denne computer!"},
		{DOMINO_NOT_INSTALLED, "Lotus Domino 5.0 eller h\u00f8jere er ikke installeret p\u00e5 denne computer!"}

	};

	/**
	 * Returns the shared static array itself, not a copy.
	 */
	public final Object[][] getContents()
	{
		return translations;
	}
}
