package com.ixdaria.afc.lotus;

/**
 * Overview: Localized resource base class for Lotus specific proerties.
 * This is the Icelandic specific sub-class
 */
public class LotusRes_is extends LotusRes
{
	/**
	 * Icelandic messages. The special characters are written as Unicode escapes.
	 */
	static final Object[][] translations =
	{
		{NOTES_NOT_INSTALLED, "Lotus Notes 5.0 e\u00f0a n\u00fdrra er ekki \u00ed \u00feessari t\u00f6lvu!"},
		{DOMINO_NOT_INSTALLED, "Lotus Domino 5.0 e\u00f0a n\u00fdrra er ekki \u00ed \u00feessari t\u00f6lvu!"},
	};

	/**
	 * Returns the shared static array itself, not a copy.
	 */
	public final Object[][] getContents()
	{
		return translations;
	}
}
