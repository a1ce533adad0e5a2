package unnamed;

class DefaultSettings extends ResourceBundleBase {
    /**
     * Read once, when the class initializes.
     */
    public static final String DEFAULT_SETTING = ResourceBundleBase.getDefaultSetting();

    /**
     * The one text: the message of a RemoteException made without one.
     */
    protected static final Object contents[][] = {
        {
            DEFAULT_SETTING, "Unknown remote error"
        }
    };

    public DefaultSettings() {
    }

    public final Object[][] getContents() {
        return contents;
    }
}
