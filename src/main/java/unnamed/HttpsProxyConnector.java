package unnamed;

import java.net.Socket;

/**
 * Connects to a host with the https protocol through a SOCKS5 proxy that takes a user name and
 * password; the https counterpart of S5Connection.
 */
public class HttpsProxyConnector extends SecureHttpClient
{
	/**
	 * @param host
	 *		Host name or IP address of the SOCKS5 proxy
	 */
	public HttpsProxyConnector(String host, String port,
			String username, String password)
	{
		super(host, port, username, password);
	}

	protected final Socket connect(String host, String port)
			throws LocalizedIOException
	{
		return HttpClient2.connectionPool.getSocket(
				host, port, this.host, this.port,
				this.username, this.password, "S5S");
	}

	protected final String protocolPrefix()
	{
		return "https://";
	}
}
