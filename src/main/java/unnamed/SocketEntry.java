package unnamed;

import java.net.Socket;

/**
 * One pooled socket of SocketList with the connection type and the host and port it was matched
 * on. A new entry is in use (not available) until SocketList marks it free again.
 */
class SocketEntry
{
	private Socket socket;
	private String connectionType;
	private String host;
	private String port;
	private boolean available = false;
	private long lastUsed;

	SocketEntry(Socket socket, String connectionType, String host, String port)
	{
		this.socket = socket;
		this.connectionType = connectionType;
		this.host = host;
		this.port = port;
		this.lastUsed = System.currentTimeMillis();
	}

	public final boolean isAvailable()
	{
		return available;
	}

	public final void setAvailable(boolean available)
	{
		this.available = available;
	}

	public final Socket getSocket()
	{
		return socket;
	}

	public final String getHost()
	{
		return host;
	}

	public final String getPort()
	{
		return port;
	}

	public final String getConnectionType()
	{
		return connectionType;
	}

	public final void updateLastUsed()
	{
		lastUsed = System.currentTimeMillis();
	}
}
