package unnamed;

import java.net.Socket;

public class SecureHttpClient extends HttpClient2
{
	public SecureHttpClient()
	{
		// Uses the superclass constructor that takes a single int.
		super(900000);
	}

	public SecureHttpClient(String host, String port)
	{
		super(host, port);
	}

	public SecureHttpClient(String host, String port, String proxyHost, String proxyPort)
	{
		super(host, port, proxyHost, proxyPort);
	}

	protected Socket connect(String host, String port) throws LocalizedIOException
	{
		// Builds the socket with empty strings for the four middle arguments and the "NS" mode.
		return connectionPool.getSocket(host, port, "", "", "", "", "NS");
	}

	protected String protocolPrefix()
	{
		return "https://";
	}
}
