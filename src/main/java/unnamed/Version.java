/*
 * Public version strings, with full joining major and minor.
 */
package unnamed;

public class Version {
    public static String major = "5.1";
    public static String minor = "0.8";
    /**
     * Set once at class load, giving 5.1.0.8. Reassigning major or minor later leaves it
     * unchanged.
     */
    public static String full = Version.major + "." + Version.minor;
}
