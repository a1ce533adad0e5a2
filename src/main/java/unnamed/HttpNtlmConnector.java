package unnamed;

import java.net.Socket;

/**
 * Connects to a host with the http protocol through an http proxy; the absolute URL in the request
 * line tells the proxy where to send it.
 */
public class HttpNtlmConnector extends HttpClient2
{
	/**
	 * @param host
	 *		Host name or IP address of the proxy
	 */
	public HttpNtlmConnector(String host, String port,
			String username, String password)
	{
		super(host, port, username, password);
	}

	protected final Socket connect(String host, String port)
			throws LocalizedIOException
	{
		// The pool keeps proxy sockets by this connector's own host and port.
		return HttpClient2.connectionPool.getSocket(
				host, port, this.host, this.port,
				this.username, this.password, "P");
	}
}
