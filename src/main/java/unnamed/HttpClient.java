package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Posts a form to a page of the backup server, through the same connector and proxy settings that
 * ServerRequest uses for the command scripts.
 */
public class HttpClient
{
  private AppConfigContext context;

  public HttpClient(AppConfigContext context)
  {
    this.context = context;
  }

  /**
   * Sends the parameters form-encoded to the path and returns the reply body.
   */
  public final InputStream sendRequest(String path, HashMap params)
    throws IOException
  {
    Credentials serverConfig = this.context.getServerConfig();
    String serverPort;
    HttpClient2 connector;

    if ("https".equals(serverConfig.getProtocol()))
    {
      serverPort = "443";
      if (serverConfig.getSock5Host() != null)
      {
        connector = new HttpsProxyConnector(serverConfig.getSock5Host(), serverConfig.getSock5Port(),
          serverConfig.getProxyUsername(), serverConfig.getProxyPassword());
      }
      else if (serverConfig.getSock4Host() != null)
      {
        connector = new HttpsSocketConnector(serverConfig.getSock4Host(), serverConfig.getSock4Port());
      }
      else if (serverConfig.getHttpsProxyHost() != null)
      {
        connector = new HttpsConnector(serverConfig.getHttpsProxyHost(), serverConfig.getHttpsProxyPort(),
          serverConfig.getProxyUsername(), serverConfig.getProxyPassword());
      }
      else
      {
        connector = new SecureHttpClient();
      }
    }
    else
    {
      serverPort = "80";
      if (serverConfig.getSock5Host() != null)
      {
        connector = new S5Connection(serverConfig.getSock5Host(), serverConfig.getSock5Port(),
          serverConfig.getProxyUsername(), serverConfig.getProxyPassword());
      }
      else if (serverConfig.getSock4Host() != null)
      {
        connector = new HttpSocketConnector(serverConfig.getSock4Host(), serverConfig.getSock4Port());
      }
      else if (serverConfig.getHttpProxyHost() != null)
      {
        connector = new HttpNtlmConnector(serverConfig.getHttpProxyHost(), serverConfig.getHttpProxyPort(),
          serverConfig.getProxyUsername(), serverConfig.getProxyPassword());
      }
      else
      {
        connector = new HttpClient2();
      }
    }

    // "host:8080" gives host "host" and port "8080", as in ServerRequest.
    String serverAddress = serverConfig.getServerAddress();
    int colon = serverAddress.indexOf(":");
    if (colon != -1)
    {
      serverPort = serverAddress.substring(colon + 1);
      serverAddress = serverAddress.substring(0, colon);
    }

    return connector.postForm(serverAddress, serverPort, path, params);
  }
}
