/*
 * Builds the cached list of selectable interface languages from the session configuration. It also
 * applies a chosen language to the resource bundle and to Swing's option pane and file chooser
 * texts. getLanguageList builds its list on the first call and returns that same list afterwards.
 * saveLanguageToRegistry writes a choice to the Windows registry only when the debug flag is set.
 */
package unnamed;

import com.ixdaria.afc.util.WindowsUtil;
import com.ixdaria.obm.ui.UIRes;

import java.util.ArrayList;

import javax.swing.UIManager;

public class LanguageUtil
{
	/**
	 * Cache filled by getLanguageList; once non-null it is returned as is, so configuration
	 * changes after the first call are not reflected.
	 */
	protected static ArrayList languageList = null;

	public final static ArrayList getLanguageList()
	{
		// The cached list itself is returned, so a caller that modifies it changes what later
		// callers receive.
		if (languageList != null)
		{
			return languageList;
		}

		// The list is cached before the config check, so a null config leaves an empty list that
		// later calls keep returning.
		languageList = new ArrayList();

		// A disabled language is still listed when it is the current one
		ConfigLoader config = Branding.getSession().getConfig();
		// Codes are compared exactly with this server-side value, so for example "pt_PT" matches
		// but "pt" does not.
		String langCode = Branding.getSession().getServerConfig().getLanguage();

		if (config != null)
		{
			// Each entry pairs a language code with its label in that language, and the list keeps
			// the order of these lines.
			if (!config.isEnglishDisabled() || "en".equals(langCode)) languageList.add(new ComboOption("en", "English")); //$NON-NLS-1$ //$NON-NLS-2$
			if (!config.isArabicDisabled() || "ar".equals(langCode)) languageList.add(new ComboOption("ar", "العربية")); //$NON-NLS-1$ //$NON-NLS-2$
			if (!config.isCzechDisabled() || "cs".equals(langCode)) languageList.add(new ComboOption("cs", "Česky")); //$NON-NLS-1$ //$NON-NLS-2$
			if (!config.isDanishDisabled() || "da".equals(langCode)) languageList.add(new ComboOption("da", "Dansk")); //$NON-NLS-1$ //$NON-NLS-2$
			if (!config.isGermanDisabled() || "de".equals(langCode)) languageList.add(new ComboOption("de", "Deutsch")); //$NON-NLS-1$ //$NON-NLS-2$
			if (!config.isGreekDisabled() || "el".equals(langCode)) languageList.add(new ComboOption("el", "Ελληνικά")); //$NON-NLS-1$ //$NON-NLS-2$
			if (!config.isSpanishDisabled() || "es".equals(langCode)) languageList.add(new ComboOption("es", "Español")); //$NON-NLS-1$ //$NON-NLS-2$
			if (!config.isFinnishDisabled() || "fi".equals(langCode)) languageList.add(new ComboOption("fi", "Suomi")); //$NON-NLS-1$ //$NON-NLS-2$
			if (!config.isFrenchDisabled() || "fr".equals(langCode)) languageList.add(new ComboOption("fr", "Français")); //$NON-NLS-1$ //$NON-NLS-2$
			if (!config.isHebrewDisabled() || "he".equals(langCode)) languageList.add(new ComboOption("he", "עברית")); //$NON-NLS-1$ //$NON-NLS-2$
			if (!config.isHindiDisabled() || "hi".equals(langCode)) languageList.add(new ComboOption("hi", "हिन्दी"));
			if (!config.isIndonesianDisabled() || "id".equals(langCode)) languageList.add(new ComboOption("id", "Indonesia")); //$NON-NLS-1$ //$NON-NLS-2$
			if (!config.isIcelandicDisabled() || "is".equals(langCode)) languageList.add(new ComboOption("is", "íslenska")); //$NON-NLS-1$ //$NON-NLS-2$
			if (!config.isItalianDisabled() || "it".equals(langCode)) languageList.add(new ComboOption("it", "Italiano")); //$NON-NLS-1$ //$NON-NLS-2$
			if (!config.isJapaneseDisabled() || "ja".equals(langCode)) languageList.add(new ComboOption("ja", "日本語")); //$NON-NLS-1$ //$NON-NLS-2$
			if (!config.isKoreanDisabled() || "ko".equals(langCode)) languageList.add(new ComboOption("ko", "한국어"));
			if (!config.isLithuanianDisabled() || "lt".equals(langCode)) languageList.add(new ComboOption("lt", "Lietuvių"));
			if (!config.isMalayDisabled() || "ms".equals(langCode)) languageList.add(new ComboOption("ms", "Bahasa Melayu"));
			if (!config.isDutchDisabled() || "nl".equals(langCode)) languageList.add(new ComboOption("nl", "Nederlands")); //$NON-NLS-1$ //$NON-NLS-2$
			if (!config.isNorwegianDisabled() || "no".equals(langCode)) languageList.add(new ComboOption("no", "Norsk")); //$NON-NLS-1$ //$NON-NLS-2$
			// Portuguese, native Thai and both Chinese entries use region-qualified codes, which
			// langCode must carry in the same form to match.
			if (!config.isPortugueseDisabled() || "pt_PT".equals(langCode)) languageList.add(new ComboOption("pt_PT", "Português")); //$NON-NLS-1$ //$NON-NLS-2$
			if (!config.isRomanianDisabled() || "ro".equals(langCode)) languageList.add(new ComboOption("ro", "Română")); //$NON-NLS-1$ //$NON-NLS-2$
			if (!config.isRussianDisabled() || "ru".equals(langCode)) languageList.add(new ComboOption("ru", "на русском")); //$NON-NLS-1$ //$NON-NLS-2$
			if (!config.isSlovenianDisabled() || "sl".equals(langCode)) languageList.add(new ComboOption("sl", "Slovenščina")); //$NON-NLS-1$ //$NON-NLS-2$
			if (!config.isSwedishDisabled() || "sv".equals(langCode)) languageList.add(new ComboOption("sv", "Svenska")); //$NON-NLS-1$ //$NON-NLS-2$
			// Thai appears twice, as th with a Latin label and th_TH with a native label, each
			// with its own disabled flag.
			if (!config.isThaiDisabled() || "th".equals(langCode)) languageList.add(new ComboOption("th", "Thai")); //$NON-NLS-1$
			if (!config.isThaiNativeDisabled() || "th_TH".equals(langCode)) languageList.add(new ComboOption("th_TH", "ภาษาไทย")); //$NON-NLS-1$ //$NON-NLS-2$
			if (!config.isTurkishDisabled() || "tr".equals(langCode)) languageList.add(new ComboOption("tr", "Türkçe")); //$NON-NLS-1$ //$NON-NLS-2$
			if (!config.isUkrainianDisabled() || "uk".equals(langCode)) languageList.add(new ComboOption("uk", "Українська мова")); //$NON-NLS-1$ //$NON-NLS-2$
			if (!config.isVietnameseDisabled() || "vi".equals(langCode)) languageList.add(new ComboOption("vi", "Việt")); //$NON-NLS-1$ //$NON-NLS-2$
			if (!config.isTraditionalChineseDisabled() || "zh_TW".equals(langCode)) languageList.add(new ComboOption("zh_TW", "繁體中文")); //$NON-NLS-1$ //$NON-NLS-2$
			if (!config.isSimplifiedChineseDisabled() || "zh_CN".equals(langCode)) languageList.add(new ComboOption("zh_CN", "简体中文")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		return languageList;
	}

	public final static void applyUiDefaults(String language)
	{
		ResourceBundleBase.setLanguage(language);
		// With the currently selected language in place, go through and update the various
		// UIManager defaults which make it into elements used by Swing controls.
		Object[] uiDefaults = {
				"OptionPane.cancelButtonText", UIRes.INSTANCE.getString("B_CANCEL"), "OptionPane.noButtonText", UIRes.INSTANCE.getString("B_NO"), "OptionPane.okButtonText", UIRes.INSTANCE.getString("B_OK"), "OptionPane.yesButtonText", UIRes.INSTANCE.getString("B_YES"), "FileChooser.lookInLabelText", UIRes.INSTANCE.getString("FC_LABEL_LOOKIN"), "FileChooser.fileNameLabelText", UIRes.INSTANCE.getString("FC_LABEL_FILENAME"), "FileChooser.filesOfTypeLabelText", UIRes.INSTANCE.getString("FC_LABEL_FILESOFTYPE"), "FileChooser.cancelButtonText", UIRes.INSTANCE.getString("B_CANCEL")
		};

		// putDefaults reads the array as alternating keys and values, so each key string must be
		// directly followed by its text.
		UIManager.getDefaults().putDefaults(uiDefaults);
	}

	public final static void saveLanguageToRegistry(String language)
	{
		// Without the debug flag nothing is written and the method returns silently.
		if (!AppConfigContext.debug) return;

		WindowsUtil WindowsUtil = new WindowsUtil();
		// Writes a string value named language under a fixed HKEY_LOCAL_MACHINE key, which on
		// Windows normally needs administrator rights.
		WindowsUtil.setRegistryString("HKEY_LOCAL_MACHINE\\SOFTWARE\\Ixdaria\\" + "language", language);
	}
}
