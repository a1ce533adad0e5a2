/*
 * A request body writer that posts itself to the backup server and returns the response stream.
 * The constructors put the login name, password and sequence number into the request parameters,
 * and subclasses supply the URL path. openStream chooses an HTTP client from the protocol and the
 * configured proxy, checking SOCKS5, then SOCKS4, then an http(s) proxy, and connecting directly
 * otherwise. It then posts to the server address, whose port comes from the address itself or
 * defaults to 443 for https and 80 for anything else.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class ServerRequest
    extends BodyWriter
{
  private AppConfigContext profile;

  /**
   * Shared by all instances; it numbers the debug dump files block0, block1 and so on.
   */
  private static int blockCounter = 0;

  public abstract String getUrlPath();

  public ServerRequest(AppConfigContext profile)
  {
    // Fills the login parameters with placeholder values and sequence 0.
    this("dummy", "dummy", 0, profile);
  }

  public ServerRequest(String userName, String password, AppConfigContext profile)
  {
    this(userName, password, 0, profile);
  }

  public ServerRequest(String userName, String password, int protocolVersion, AppConfigContext profile)
  {
    this.profile = profile;
    setParameter("LOGIN_NAME", userName);
    setParameter("PASSWORD", password);
    setParameter("SEQ", Integer.toString(protocolVersion));
  }

  /***************************************************************************
   * Construct InputStream that returns the server response.
   **************************************************************************/
  public final InputStream openStream()
  {
    try
    {
      Credentials serverConfig = this.profile.getServerConfig();

      String serverName = null;
      String serverPort = null;

      HttpClient2 connector = null;

      // Any protocol value other than https, null included, takes the plain HTTP branch with
      // default port 80.
      if ("https".equals(serverConfig.getProtocol()))
      {
        serverPort = "443";

        if (serverConfig.getSock5Host() != null)
        {
          serverName = serverConfig.getSock5Host();
          String proxyPort = serverConfig.getSock5Port();
          String proxyUserName = serverConfig.getProxyUsername();
          String proxyPassword = serverConfig.getProxyPassword();

          connector = new HttpsProxyConnector(serverName, proxyPort, proxyUserName, proxyPassword);
        }
        else if (serverConfig.getSock4Host() != null)
        {
          serverName = serverConfig.getSock4Host();
          String proxyPort = serverConfig.getSock4Port();

          connector = new HttpsSocketConnector(serverName, proxyPort);
        }
        else if (serverConfig.getHttpsProxyHost() != null)
        {
          serverName = serverConfig.getHttpsProxyHost();
          String proxyPort = serverConfig.getHttpsProxyPort();
          // An http(s) proxy and an authenticated SOCKS proxy share one proxy user name and password.
          String proxyUserName = serverConfig.getProxyUsername();
          String proxyPassword = serverConfig.getProxyPassword();

          connector = new HttpsConnector(serverName, proxyPort, proxyUserName, proxyPassword);
        }
        else
        {
          // With no proxy configured, a direct secure client is used.
          connector = new SecureHttpClient();
        }
      }
      else
      {
        serverPort = "80";

        if (serverConfig.getSock5Host() != null)
        {
          serverName = serverConfig.getSock5Host();
          String proxyPort = serverConfig.getSock5Port();
          String proxyUserName = serverConfig.getProxyUsername();
          String proxyPassword = serverConfig.getProxyPassword();

          connector = new S5Connection(serverName, proxyPort, proxyUserName, proxyPassword);
        }
        else if (serverConfig.getSock4Host() != null)
        {
          serverName = serverConfig.getSock4Host();
          String proxyPort = serverConfig.getSock4Port();

          connector = new HttpSocketConnector(serverName, proxyPort);
        }
        else if (serverConfig.getHttpProxyHost() != null)
        {
          serverName = serverConfig.getHttpProxyHost();
          String proxyPort = serverConfig.getHttpProxyPort();
          String proxyUserName = serverConfig.getProxyUsername();
          String proxyPassword = serverConfig.getProxyPassword();
          // A plain HTTP proxy goes through the NTLM-capable connector with the shared proxy user
          // name and password.
          connector = new HttpNtlmConnector(serverName, proxyPort, proxyUserName, proxyPassword);
        }
        else
        {
          connector = new HttpClient2();
        }
      }

      String serverAddress = serverConfig.getServerAddress();
      String urlPath = getUrlPath();

      // An explicit port in the server address overrides the protocol default; for example,
      // host:8443 gives address host and port 8443.
      int colon = serverAddress.indexOf(":");
      if (colon != -1)
      {
        serverPort = serverAddress.substring(colon + 1);
        serverAddress = serverAddress.substring(0, colon);
      }

      // In debug mode the whole request is also written to debug/blockN and its header size is
      // printed, before the same writer is posted.
      if (SystemInfo.afcDebug)
      {
        File dumpFile = new File("debug" + File.separator + "block" + blockCounter++);
        File dumpDir = dumpFile.getParentFile();

        if (dumpDir != null)
        {
          if (!dumpDir.exists())
          {
            dumpDir.mkdirs();
          }
        }

        System.out.println(dumpFile.getPath() + " header-size=" + Integer.toString(getHeaderSize()));

        OutputStream dumpOut = new FileOutputStream(dumpFile);
        try
        {
          writeTo(dumpOut);
        }
        finally
        {
          dumpOut.close();
        }
      }

      // The connector gets this object as the body writer and returns the response stream.
      return connector.postWithWriter(serverAddress, serverPort, urlPath, this);
    }
    catch (Throwable e)
    {
      // Rethrows any failure, IOException included, unchecked and unwrapped.
      throw sneakyThrow(e);
    }
  }

  protected final String getAgentName()
  {

    // The agent name is this machine's host address taken from SystemInfo.
    return SystemInfo.hostAddress;
  }

  // Rethrows any exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
