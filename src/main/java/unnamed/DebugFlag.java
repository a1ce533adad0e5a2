/*
 * Computes the debug switch once, when the interface is loaded.
 */
package unnamed;

public interface DebugFlag
{
	/**
	 * With SystemInfo.afcDebug true, an unset property counts as on; otherwise only a
	 * case-insensitive "true" does.
	 */
	public static final boolean	debugEnabled = SystemInfo.afcDebug
		?(System.getProperty("com.ixdaria.afc.net.http.debug") == null
		?true :"true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.net.http.debug")))
		:"true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.net.http.debug"));

	/** Other names of debugEnabled used by the http classes. */
	public static final boolean	debug = debugEnabled;
	public static final boolean	enabled = debugEnabled;
}
