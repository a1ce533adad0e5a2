package unnamed;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Base of the program's message bundles. A bundle is either named (the "ObmUIRes" and
 * "ObmcoreRes" properties files) or a class whose getContents() holds the table; its locale
 * classes (LotusRes_en, LotusRes_zh_CN ...) are found by class name. Every lookup follows the
 * language in force at the time of the call, and a missing key answers its own name.
 */
public class ResourceBundleBase
{
    private static final ResourceBundle.Control NO_FALLBACK =
        ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);

    /**
     * Tables of the class bundles, by class name and locale suffix.
     */
    private static final Map<String, Object[][]> tables = new HashMap<String, Object[][]>();

    private static Locale currentLocale = Locale.getDefault();

    private static int keyCount = 0;

    private final String bundleName;

    private final Locale locale;

    public ResourceBundleBase()
    {
        this(null, null);
    }

    public ResourceBundleBase(String bundleName)
    {
        this(bundleName, null);
    }

    public ResourceBundleBase(Locale locale)
    {
        this(null, locale);
    }

    private ResourceBundleBase(String bundleName, Locale locale)
    {
        this.bundleName = bundleName;
        this.locale = locale;
    }

    /**
     * The key table of a class bundle; subclasses with text override it.
     */
    public Object[][] getContents()
    {
        return new Object[0][];
    }

    /**
     * A key unique within the running program, for the class bundles' generated keys.
     */
    public static synchronized String createKey()
    {
        return String.valueOf(keyCount++);
    }

    public static String nextKey()
    {
        return createKey();
    }

    public static String getDefaultSetting()
    {
        return createKey();
    }

    public static synchronized void setLanguage(String code)
    {
        currentLocale = toLocale(code);
    }

    public static synchronized void setLocale(Locale locale)
    {
        currentLocale = locale;
    }

    public static void setLocale(String code)
    {
        setLanguage(code);
    }

    public static synchronized Locale getCurrentLocale()
    {
        return currentLocale;
    }

    /**
     * "ja" gives the language alone, "zh_TW" language and country.
     */
    public static Locale toLocale(String code)
    {
        if (code == null) {
            return Locale.getDefault();
        }
        String[] parts = code.split("_", 3);
        return parts.length == 1 ? new Locale(parts[0]) : parts.length == 2 ? new Locale(parts[0], parts[1]) : new Locale(parts[0], parts[1], parts[2]);
    }

    /**
     * The text of a key in the current language; with arguments it is a MessageFormat pattern.
     */
    public String getMessage(String key, Object... args)
    {
        String text = lookup(key, locale != null ? locale : getCurrentLocale());
        return args == null || args.length == 0 ? text : MessageFormat.format(text, args);
    }

    private String lookup(String key, Locale loc)
    {
        if (key == null) {
            return null;
        }
        if (bundleName != null) {
            try {
                ResourceBundle bundle = ResourceBundle.getBundle(bundleName, loc, NO_FALLBACK);
                return bundle.containsKey(key) ? bundle.getString(key) : key;
            }
            catch (MissingResourceException e) {
                return key;
            }
        }
        String base = getClass().getName();
        String[] suffixes = {"_" + loc.getLanguage() + "_" + loc.getCountry(), "_" + loc.getLanguage(), ""};
        for (String suffix : suffixes) {
            Object[][] table = table(base + suffix);
            for (int i = 0; table != null && i < table.length; i++) {
                if (key.equals(table[i][0])) {
                    return String.valueOf(table[i][1]);
                }
            }
        }
        return key;
    }

    private Object[][] table(String className)
    {
        synchronized (tables) {
            if (tables.containsKey(className)) {
                return tables.get(className);
            }
        }
        Object[][] table = null;
        if (className.equals(getClass().getName())) {
            table = getContents();
        }
        else {
            try {
                table = ((ResourceBundleBase) Class.forName(className).getDeclaredConstructor().newInstance()).getContents();
            }
            catch (Exception e) {
                // no class for this locale: the next one in the chain answers
            }
        }
        synchronized (tables) {
            tables.put(className, table);
        }
        return table;
    }

    public String getString(String key, Object... args) { return getMessage(key, args); }
    public String by(String key, Object... args) { return getMessage(key, args); }
    public String ey(String key, Object... args) { return getMessage(key, args); }
    public String fy(String key, Object... args) { return getMessage(key, args); }
    public String cy(String key, Object... args) { return getMessage(key, args); }
    public String format(String key, Object... args) { return getMessage(key, args); }
    public String formatMessage(String key, Object... args) { return getMessage(key, args); }
    public String formatString(String key, Object... args) { return getMessage(key, args); }
    public String formatWithArg(String key, Object... args) { return getMessage(key, args); }
    public String formatWithThreeArgs(String key, Object... args) { return getMessage(key, args); }
    public String formatWithFourArgs(String key, Object... args) { return getMessage(key, args); }
    public String getFormatted(String key, Object... args) { return getMessage(key, args); }
    public String getFormattedPair(String key, Object... args) { return getMessage(key, args); }
    public String getFormattedString(String key, Object... args) { return getMessage(key, args); }
    public String getFormattedMessage(String key, Object... args) { return getMessage(key, args); }
    public String getMessageWithArg(String key, Object... args) { return getMessage(key, args); }
    public String getMessageWithArgs(String key, Object... args) { return getMessage(key, args); }
    public String getMessageWithPair(String key, Object... args) { return getMessage(key, args); }
    public String getText(String key, Object... args) { return getMessage(key, args); }
    public String getLabel(String key, Object... args) { return getMessage(key, args); }
    public String getErrorMessage(String key, Object... args) { return getMessage(key, args); }
}
