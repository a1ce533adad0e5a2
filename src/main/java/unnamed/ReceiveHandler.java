/*
 * Listens on a server socket and hands each accepted connection to a single Connection2 handler,
 * started on a new thread in a shared thread group. Only one handler is active at a time: while it
 * is unfinished, new connections are closed. A handler in reconnect state is given the next socket
 * instead of being replaced. stopReceiving sets the stop flag, stops the handler and closes the
 * socket, which makes a blocked accept fail so that run exits quietly; run also calls it on its
 * own way out.
 */
package unnamed;

import com.ixdaria.afc.net.IXProtocol;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * <b>Description:</b><br>
 *            This is a server socket thread. It creates and runs a server socket to listen to requests.
 *            Whenever a request comes, it starts a request handler thread to process it.
 * 
 */
public class ReceiveHandler extends BaseHandler2 implements Runnable
{
	private AbstractOptions config;

	private LogDispatcher listener;

	private ServerSocket serverSocket;

	/**
	 * Every request thread is created in this group.
	 */
	private ThreadGroup threadGroup = new ThreadGroup("[TrdGrp][RecvHdlr]");

	private String threadName;

	private Thread me;

	/**
	 * Set by run. stopReceiving does nothing before run has started, which also keeps it from
	 * touching me while that is still null.
	 */
	private boolean running = false;

	private boolean stopRequested = false;

	private Connection2 requestHandler = null;

	public ReceiveHandler(AbstractOptions config, LogDispatcher listener)
	{
		super();
		this.config = config;
		this.listener = listener;
	}

	public final void run()
	{
		Socket client;
		running = true;
		stopRequested = false;
		me = Thread.currentThread();
		threadName = me.getName();
		try
		{
			try
			{
				if (DebugFlags.enabled)
				{
					listener.debug(threadName + " starting ...");
				}
				openServerSocket();
				try
				{
					for (;;)
					{
						if (DebugFlags.enabled)
							listener.debug("[ReceiveHandler.run]Loop Begins");
						if (this.requestHandler != null && DebugFlags.enabled)
						{
							listener
									.info("[ReceiveHandler.run]Wait for socket + ReconnectStatus: " + " Resume Status: "
								+ this.requestHandler.getResumeStatus() + " IsReconnect: "
								+ this.requestHandler.isReconnect());
						}
						// The flag is checked before each accept, so a stop requested between
						// connections ends the loop without waiting for another client.
						if (stopRequested || (client = serverSocket.accept()) == null)
						{
							if (DebugFlags.enabled)
							{
								listener
										.info("[ReceiveHandler.run]Interrupted");
							}
							return;
						}

						// 10 minutes read timeout
						client.setSoTimeout(600000);
						if (DebugFlags.enabled)
							listener.info("[ReceiveHandler.run]accept socket");

						if (this.requestHandler != null && !this.requestHandler.isFinished())
						{
							if (DebugFlags.enabled)
								listener
										.info("[ReceiveHandler.run]"
											+ "Thread not ended. Close new connection."
											+ this.requestHandler.getSocket()
													.toString());

							// A stale handler that is not waiting for a reconnect is closed and
							// stopped. The new socket is still dropped below, so that client must
							// connect again.
							if (!this.requestHandler.isReconnect())
							{
								if (this.requestHandler.isStale())
								{
									listener
											.info("[ReceiveHandler.run]Close the previous handler");
									this.requestHandler.getSocket().close();
									this.requestHandler.stop();
								}
							}
							if (DebugFlags.enabled)
								listener
										.info("[ReceiveHandler.run]Drop new Connection");
							client.close();
							continue;
						}
						try
						{
							if (this.requestHandler != null && this.requestHandler.isReconnect())
							{
								if (DebugFlags.enabled)
									listener
											.info("[ReceiveHandler.run]Using old requestHandler");
								// The existing handler takes over the new socket and is then
								// started again on a fresh thread below, keeping its state.
								this.requestHandler.reconnect(client);
							}
							else
							{
								if (DebugFlags.enabled)
									listener.info("[ReceiveHandler.run]" + "Create new Request Handler");

								this.requestHandler = new Connection2(this.config, client, this.threadGroup, this.listener);
							}
							// Thread names combine the config name with the current timestamp.
							String thrName = "[" + this.config.getLabel() + "][RecvHdlr.PMode.MTH]" + DateUtil.currentTimestamp();

							Thread requestThread = new Thread(this.threadGroup, this.requestHandler, thrName);

							requestThread.setPriority(Thread.NORM_PRIORITY);
							requestThread.start();
						}
						catch (java.io.IOException ex)
						{
							// Failures from reconnect or from the Connection2 constructor are
							// reported and the loop keeps accepting, unless a stop is under way.
							if (stopRequested)
								return;
							RemoteException rex = new RemoteException(threadName + " " + ex.getMessage());
							this.listener.error(rex);
						}
					}
				}
				finally
				{
					stopReceiving();
				}
			}
			catch (Exception ex)
			{
				// Closing the socket in stopReceiving makes accept throw; with the flag set, that
				// is treated as a normal shutdown and not reported.
				if (ReceiveHandler.this.stopRequested)
				{
					return;
				}
				RemoteException rex = new RemoteException(threadName + " " + ex.getMessage());
				this.listener.error(rex);
			}
		}
		finally
		{
			if (DebugFlags.enabled)
				this.listener.debug(threadName + " stopped");
		}
	}

	public void stopReceiving()
	{
		if (!running)
			return;
		stopRequested = true;
		if (requestHandler != null)
			requestHandler.stop();
		try
		{
			// Interrupting the thread alone does not unblock ServerSocket.accept; closing the
			// socket is what makes accept return with an exception.
			me.interrupt();
			if (serverSocket != null)
				serverSocket.close();
		}
		catch (java.io.IOException ex)
		{
			this.listener.error(new RemoteException(ex.getMessage()));
		}
	}

	private final void openServerSocket() throws IOException
	{
		// Secure sockets are built by IXProtocol from the whole config; plain sockets use the
		// port, the backlog and an optional host from it.
		if (this.config.isUseCompression())
		{
			serverSocket = IXProtocol.getSecureServerSocket(this.config);
		}
		else
		{
			InetAddress inetAddr;
			int backlog;
			int port = this.config.getPort();

			backlog = this.config.getMaxConnections();
			String isName = this.config.getHost();
			// With no host, the socket binds to all local addresses; otherwise the name is
			// resolved and only that address is bound.
			if (isName == null || "".equals(isName))
				serverSocket = new ServerSocket(port, backlog);
			else
			{
				inetAddr = InetAddress.getByName(isName);
				serverSocket = new ServerSocket(port, backlog, inetAddr);
			}
		}

	}
}
