package com.ixdaria.afc.lotus;

/**
 * Overview: Localized resource base class for Lotus specific proerties.
 * This is the Chinese (traditional) specific sub-class
 */
public
class LotusRes_zh_TW
	extends LotusRes
{
	/**
	 * Traditional Chinese messages, written as literal characters, so the source encoding matters.
	 */
	static final Object[][] translations =
	{
		{NOTES_NOT_INSTALLED,  "本機並沒有安裝 Lotus Notes 5.0 或更新版本的軟體！"},

		{DOMINO_NOT_INSTALLED, "本機並沒有安裝 Lotus Domino 5.0 或更新版本的軟體！"},
	};

	/**
	 * Returns the shared static array itself.
	 */
	public final Object[][] getContents()
	{
		return translations;
	}
}
