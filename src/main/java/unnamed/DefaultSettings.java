package unnamed;

class DefaultSettings extends ResourceBundleBase {
    /**
     * Read once, when the class initializes.
     */
    public static final String DEFAULT_SETTING = ResourceBundleBase.getDefaultSetting();

    public DefaultSettings() {
    }
}
