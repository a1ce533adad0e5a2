package unnamed;

/**
 * Debug switch of the replication classes and the file scanners. The three names are synonyms
 * and follow the AFC debug flag, read once when the interface is loaded.
 */
public interface DebugFlags
{
	public static final boolean debug = SystemInfo.afcDebug;

	public static final boolean DEBUG = debug;

	public static final boolean enabled = debug;
}
