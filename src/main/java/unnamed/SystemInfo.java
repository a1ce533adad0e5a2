package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * <p>Title: SystemInfo</p>
 *
 * <p>Description: The SystemInfo class contains the definition of flags used to identify the
 * Java version, the operating system and the local host.</p>
 *
 */
public class SystemInfo
{
  /**
   * The get system properties identifying the name and version. Based on these values the other
   * support flags are created.
   */
  public static final String javaVersion = System.getProperty("java.version");
  public static final String javaVendor = System.getProperty("java.vendor");

  /**
   * The major revisions of the JDK.
   */
  public static final boolean isJava11 = javaVersion.startsWith("1.1");
  public static final boolean isJava12 = javaVersion.startsWith("1.2");
  public static final boolean isJava13 = javaVersion.startsWith("1.3");
  public static final boolean isJava14 = javaVersion.startsWith("1.4");
  public static final boolean isJava15 = javaVersion.startsWith("1.5");

  /**
   * The get OS properties identifying the name and version. Based on these values the other
   * support flags are created.
   */
  public static final String osName = System.getProperty("os.name");
  public static final String osVersion = System.getProperty("os.version");

  /**
   * Windows operating systems. Notice, that the distinction between 9x, NT and
   * 2000 based systems is made.
   */
  public static final boolean isWindows = osName.startsWith("Windows");

  /**
   * Human readable OS description; the version is left out on Windows.
   */
  public static final String osDescription = isWindows ? osName : osName + " " + osVersion;

  public static final boolean isWindows95 = isWindows && osName.indexOf("95") != -1;
  public static final boolean isWindows98 = isWindows && osName.indexOf("98") != -1;
  /**
   * Matches "Me" anywhere in the name, so any Windows name containing those letters sets this
   * flag.
   */
  public static final boolean isWindowsMe = isWindows && osName.indexOf("Me") != -1;
  public static final boolean isWindows9x = isWindows95 || isWindows98 || isWindowsMe;
  public static final boolean isWindowsNt = isWindows && osName.indexOf("NT") != -1;
  public static final boolean isWindows2000 = isWindows && osName.indexOf("2000") != -1;
  public static final boolean isWindowsXp = isWindows && osName.indexOf("XP") != -1;
  public static final boolean isWindows2003 = isWindows && osName.indexOf("2003") != -1;
  /**
   * Any Windows that is not 95, 98 or Me counts as NT family, including releases unknown to these
   * checks.
   */
  public static final boolean isWindowsNtFamily = isWindows && !isWindows9x;

  /**
   * Macintosh operating systems.
   */
  public static final boolean isMac = System.getProperty("os.name").startsWith("Mac");
  public static final boolean isMacOs102 = isMac && osVersion.startsWith("10.2");
  public static final boolean isMacOs103 = isMac && osVersion.startsWith("10.3");
  public static final boolean isMacOs104 = isMac && osVersion.startsWith("10.4");
  /**
   * Mac OS X 10.2 or later; major and minor are compared as numbers, so 10.10 counts too.
   */
  public static final boolean isMacOs102OrLater = isMac && isVersionAtLeast(osVersion, "10.2");

  /**
   * Compares dotted version strings part by part as numbers; missing parts count as 0.
   */
  static boolean isVersionAtLeast(String version, String minimum)
  {
    String[] a = version.trim().split("\\.");
    String[] b = minimum.split("\\.");
    for (int i = 0; i < Math.max(a.length, b.length); i++)
    {
      long x = versionPart(a, i);
      long y = versionPart(b, i);
      if (x != y)
        return x > y;
    }
    return true;
  }

  private static long versionPart(String[] parts, int i)
  {
    if (i >= parts.length) return 0;
    String d = parts[i].trim().replaceFirst("\\D.*$", "");
    try { return d.length() == 0 ? 0 : Long.parseLong(d); }
    catch (NumberFormatException e) { return Long.MAX_VALUE; }
  }

  /**
   * Novell NetWare operating systems.
   */
  public static final boolean isNetWare = osName.startsWith("NetWare");

  /**
   * UNIX-like operating systems: FreeBSD, Linux and any OS whose name contains "unix".
   */
  public static final boolean isFreeBsd = osName.startsWith("FreeBSD");
  public static final boolean isLinux = osName.startsWith("Linux");
  /**
   * Case-insensitive search, so any OS name containing "unix" matches.
   */
  public static final boolean isUnix = osName.toLowerCase().indexOf("unix") != -1;
  public static final boolean isUnixLike = isFreeBsd || isLinux || isUnix;

  /**
   * Debug flags read from the system properties. The AFC debug flag follows the general debug
   * flag unless it is set explicitly.
   * */
  public static boolean debug =  "true".equalsIgnoreCase(System.getProperty("com.ixdaria.debug"));
  /**
   * The AFC flag follows the general debug flag only when debug is on and the AFC property is
   * unset; otherwise only the AFC property decides.
   */
  public static boolean afcDebug = (
  		debug && System.getProperty("com.ixdaria.afc.debug") == null ? true :
  		"true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.debug")));

  /**
   * Defaults used when the host cannot be resolved.
   */
  public static String hostName = "localhost";
  public static String hostAddress = "127.0.0.1";

  static
  {
    try
    {
      InetAddress[] ipArray = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
      for (int i = 0; ((ipArray != null) && (i < ipArray.length)); i++)
      {
        hostName = ipArray[i].getHostName();
        hostAddress = ipArray[i].getHostAddress();
        if (!"127.0.0.1".equals(hostAddress))
        {
          break;
        }
      }
    }
    catch (UnknownHostException ex)
    {
      /* Keep the last values found if the host cannot be resolved */
    }
  }
}
