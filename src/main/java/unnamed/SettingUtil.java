package unnamed;

/**
 * Another name of the bundle base, kept by the class bundles that extend it (ExceptionMessages).
 */
public class SettingUtil extends ResourceBundleBase
{
}
