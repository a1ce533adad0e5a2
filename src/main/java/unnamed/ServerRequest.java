package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base for requests posted to the server; the request body and its parameters come from
 * BodyWriter, and subclasses supply only the URL path.
 */
public abstract class ServerRequest
    extends BodyWriter
{
  private AppConfigContext profile;

  /**
   * Shared by all instances and not synchronized; it only numbers the debug dump files.
   */
  private static int blockCounter = 0;

  public abstract String getUrlPath();

  public ServerRequest(AppConfigContext profile)
  {
    // With no account, placeholder credentials and sequence 0 are sent.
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
    // The protocol version is sent as the SEQ parameter, in decimal text.
    setParameter("SEQ", Integer.toString(protocolVersion));
  }

  /***************************************************************************
   * Construct InputStream that returns the server response.
   **************************************************************************/
  public final InputStream openStream()
  {
    try
    {
      ServerConfig serverConfig = this.profile.getServerConfig();

      String serverName = null;
      String serverPort = null;

      ServerConnector connector = null;

      if ("https".equals(serverConfig.getProtocol()))
      {
        // Default port for https; a port given in the server address overrides it.
        serverPort = "443";

        if (serverConfig.getProxyHost() != null)
        {
          serverName = serverConfig.getProxyHost();
          String proxyUserName = serverConfig.getProxyUserName();
          String proxyPassword = serverConfig.getProxyPassword();
          String proxyDomain = serverConfig.getProxyDomain();

          connector = new HttpsProxyConnector(serverName, proxyUserName, proxyPassword, proxyDomain);
        }
        else if (serverConfig.getTunnelHost() != null)
        {
          serverName = serverConfig.getTunnelHost();
          String proxyUserName = serverConfig.getTunnelUserName();

          connector = new HttpsSocketConnector(serverName, proxyUserName);
        }
        else if (serverConfig.getHttpsNtlmHost() != null)
        {
          serverName = serverConfig.getHttpsNtlmHost();
          String ntlmUserName = serverConfig.getHttpsNtlmUserName();
          // The NTLM route reuses the proxy password and domain, not separate NTLM settings.
          String ntlmPassword = serverConfig.getProxyPassword();
          String ntlmDomain = serverConfig.getProxyDomain();

          connector = new HttpsConnector(serverName, ntlmUserName, ntlmPassword, ntlmDomain);
        }
        else
        {
          connector = new SecureHttpClient();
        }
      }
      else
      {
        // Default port for plain http; a port given in the server address overrides it.
        serverPort = "80";

        if (serverConfig.getProxyHost() != null)
        {
          serverName = serverConfig.getProxyHost();
          String proxyUserName = serverConfig.getProxyUserName();
          String proxyPassword = serverConfig.getProxyPassword();
          String proxyDomain = serverConfig.getProxyDomain();

          connector = new HttpProxyConnector(serverName, proxyUserName, proxyPassword, proxyDomain);
        }
        else if (serverConfig.getTunnelHost() != null)
        {
          serverName = serverConfig.getTunnelHost();
          String proxyUserName = serverConfig.getTunnelUserName();

          connector = new HttpSocketConnector(serverName, proxyUserName);
        }
        else if (serverConfig.getHttpNtlmHost() != null)
        {
          serverName = serverConfig.getHttpNtlmHost();
          String ntlmUserName = serverConfig.getHttpNtlmUserName();
          String ntlmPassword = serverConfig.getProxyPassword();
          String ntlmDomain = serverConfig.getProxyDomain();
          connector = new HttpNtlmConnector(serverName, ntlmUserName, ntlmPassword, ntlmDomain);
        }
        else
        {
          connector = new ServerConnector();
        }
      }

      String serverAddress = serverConfig.getServerAddress();
      String urlPath = getUrlPath();

      // "host:8080" splits into host "host" and port "8080". Only the first colon is used, so an
      // IPv6 literal would split wrongly.
      int colon = serverAddress.indexOf(":");
      if (colon != -1)
      {
        serverPort = serverAddress.substring(colon + 1);
        serverAddress = serverAddress.substring(0, colon);
      }

      // In debug mode the body is also written to debug/blockN, N counting up per request, before
      // the real post, so writeTo runs twice.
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

      return connector.postWithWriter(serverAddress, serverPort, urlPath, this);
    }
    catch (Throwable e)
    {
      // Checked exceptions leave this method undeclared, so callers must still expect IOException
      // and similar exceptions.
      throw sneakyThrow(e);
    }
  }

  protected final String getAgentName()
  {

    return SystemInfo.hostAddress;
  }

  // Rethrows any exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
