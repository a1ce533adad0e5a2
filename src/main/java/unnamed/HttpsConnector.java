package unnamed;

import java.net.Socket;

/**
 * Connects to a host with the https protocol and returns the connected Socket.
 */
public class HttpsConnector extends SecureHttpClient
{
	/**
	 * Constructs an https connector.
	 *
	 * @param host
	 *		Host name or IP address of the destination https server
	 */
	public HttpsConnector(String host, String username,
			String password, String port)
	{
		super(host, username, password, port);
	}

	protected final Socket connect(String host, String port)
			throws LocalizedIOException
	{
		// Uses the target host and port given here and this connector's own host, port and
		// credentials.
		return HttpClient2.connectionPool.getSocket(
				host, port, this.host, this.port,
				this.username, this.password, "PS");
	}

	protected final String protocolPrefix()
	{
		return "https://";
	}
}
