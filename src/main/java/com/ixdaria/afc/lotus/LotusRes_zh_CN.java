package com.ixdaria.afc.lotus;

/**
 * Overview: Localized resource base class for Lotus specific proerties.
 * This is the Chinese (simplified) specific sub-class
 */
public
class LotusRes_zh_CN
	extends LotusRes
{
	/**
	 * Simplified Chinese messages, written as literal characters, so the source must be compiled
	 * with a matching encoding.
	 */
	static final Object[][] translations =
	{
		{NOTES_NOT_INSTALLED,  "本机并没有安装 Lotus Notes 5.0 或更新版本的软体！"},

		{DOMINO_NOT_INSTALLED, "本机并没有安装 Lotus Domino 5.0 或更新版本的软体！"},
	};

	/**
	 * Returns the shared static array itself.
	 */
	public final Object[][] getContents()
	{
		return translations;
	}

}
