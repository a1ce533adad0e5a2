package unnamed;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * The fonts of the client windows: a plain font for labels, fields, trees, tables and menus, and a
 * bold one for the titles of bordered sections. Both use the logical "Dialog" family, which can
 * show every language name in the language lists.
 */
public class Fonts
{
	private static final String FAMILY = "Dialog";

	/**
	 * Plain font of labels, fields, lists, trees, tables and menus.
	 */
	public static final Font defaultFont = new Font(FAMILY, Font.PLAIN, 12);
	public static final Font DEFAULT = defaultFont;
	public static final Font DEFAULT_FONT = defaultFont;
	public static final Font plainFont = defaultFont;
	public static final Font controlFont = defaultFont;
	public static final Font treeFont = defaultFont;
	public static final Font TABLE_FONT = defaultFont;
	public static final Font menuFont = defaultFont;
	public static final Font btFont = defaultFont;

	/**
	 * Bold font of titled borders and section titles.
	 */
	public static final Font titleFont = new Font(FAMILY, Font.BOLD, 12);
	public static final Font TITLE = titleFont;
	public static final Font TITLE_FONT = titleFont;
	public static final Font borderTitleFont = titleFont;

	/**
	 * Called once at start-up, before the first window is built. Every font of the current look
	 * and feel is replaced by one of the same style and size in the family above, so that option
	 * panes, file choosers and the other standard components match the client's own fonts.
	 */
	public final static void loadFonts()
	{
		UIDefaults defaults = UIManager.getDefaults();

		// The keys are collected first, because putting while the defaults are enumerated is not
		// allowed.
		ArrayList fontKeys = new ArrayList();
		for (Enumeration keys = defaults.keys(); keys.hasMoreElements();)
		{
			Object key = keys.nextElement();
			if (defaults.get(key) instanceof FontUIResource) fontKeys.add(key);
		}

		for (int i = 0; i < fontKeys.size(); i++)
		{
			Object key = fontKeys.get(i);
			Font font = defaults.getFont(key);
			UIManager.put(key, new FontUIResource(FAMILY, font.getStyle(), font.getSize()));
		}
	}
}
