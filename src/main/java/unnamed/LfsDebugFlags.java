package unnamed;

public interface LfsDebugFlags
{
    /*
     * Set by the com.ixdaria.afc.io.lfs.debug property; when the property is
     * absent it follows the AFC debug flag.
     */
    public static final boolean lfsDebug         = (SystemInfo.afcDebug && (System.getProperty("com.ixdaria.afc.io.lfs.debug") == null)) ? true : "true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.io.lfs.debug"));

    public static final boolean LFS_DEBUG = lfsDebug;
}
