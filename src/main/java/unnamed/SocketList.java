/*
 * Keeps a pool of open sockets, each recorded with its connection type and the host and port it
 * was opened against, and hands one out per request. getSocket reuses an available entry whose
 * type matches and whose host and port equal the gateway's for types N and NS, or the proxy's for
 * the proxy and SOCKS types. A reused entry is marked unavailable. When nothing matches, a new
 * socket is opened for the type and added to the pool. Sockets that fail a stream check during the
 * search are closed and dropped. Every access to the pool happens under this object's monitor:
 * getSocket is synchronized, and the two static methods lock the list before marking or removing a
 * socket.
 */
package unnamed;

import com.ixdaria.afc.net.IXProtocol;
import com.ixdaria.afc.net.SSLSocket;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Iterator;

public class SocketList 
{
  private ArrayList sockets = new ArrayList();

  /**
   * Type, host and port comparisons ignore case, and the proxy login and password play no part in
   * matching. For example, a request of type "p" through proxy port 8080 reuses an available P
   * entry recorded for that proxy host and port, even when the gateway differs.
   */
  public final synchronized Socket getSocket(String gatewayhost, String gatewayport, String proxyhost, String proxyport, String proxylogin, String proxypassword, String connectionType)
    throws LocalizedIOException
  {
    // iterate over a copy, broken sockets are removed from the list while looping
    Iterator iterator = new ArrayList(this.sockets).iterator();
    while (iterator.hasNext())
    {
      SocketEntry entry = (SocketEntry)iterator.next();
      boolean available = entry.isAvailable();
      Socket socket = entry.getSocket();
      if (!available)
      {
        // An in-use socket is skipped unless it looks broken; a broken one is closed and dropped
        // even though a caller holds it.
        if (!isSocketBroken(socket)) {
            continue;
        }
        removeSocket(socket, true);
      }
      else
      {
        String host = entry.getHost();
        String port = entry.getPort();
        String type = entry.getConnectionType();
        if (type.equalsIgnoreCase(connectionType))
        {
          if ((type.equalsIgnoreCase("N")) || (type.equalsIgnoreCase("NS")))
          {
            if (host.equalsIgnoreCase(gatewayhost))
            {
              if (port.equalsIgnoreCase(gatewayport))
              {
                // A matching socket is checked again before reuse. A broken one is discarded, and
                // the search goes on to the next entry.
                if (isSocketBroken(socket))
                {
                  removeSocket(socket, true);
                  continue;
                }
                if (DebugFlag.enabled)
                {
                  String message = "[SocketList.getSocket]" + connectionType + " Found Matched";
                  System.out.println(message);
                }
                // Marking the entry unavailable keeps a second caller from receiving the same
                // socket until it is marked available again.
                entry.updateLastUsed();
                entry.setAvailable(false);
                return socket;
              }
            }
          }
          else if ((type.equalsIgnoreCase("P")) || (type.equalsIgnoreCase("PS")) || (type.equalsIgnoreCase("S4")) || (type.equalsIgnoreCase("S4S")) || (type.equalsIgnoreCase("S5")) || (type.equalsIgnoreCase("S5S")))
          {
            if (host.equalsIgnoreCase(proxyhost))
            {
              if (port.equalsIgnoreCase(proxyport))
              {
                if (isSocketBroken(socket))
                {
                  removeSocket(socket, true);
                  continue;
                }
                if (DebugFlag.enabled)
                {
                  String message = "[SocketList.getSocket]" + connectionType + " Found Matched";
                  System.out.println(message);
                }
                entry.updateLastUsed();
                entry.setAvailable(false);
                return socket;
              }
            }
          }
        }
      }
    }
    Socket newSocket = createSocket(gatewayhost, gatewayport, proxyhost, proxyport, proxylogin, proxypassword, connectionType);
    return newSocket;
  }

  /**
   * A plain socket with the 2 KB buffers HttpClient2.configureSocket gives it, set before it
   * connects: a receive buffer made smaller once connected is smaller than the window already
   * offered to the server, which then overruns it, and a long reply crawls in at a few KB/s.
   */
  private static final Socket openSocket(String host, int port) throws IOException
  {
    Socket socket = new Socket();
    socket.setReceiveBufferSize(1024 * 2);
    socket.setSendBufferSize(1024 * 2);
    socket.connect(new InetSocketAddress(host, port));
    return socket;
  }

  /**
   * Opens the kind of socket that connectionType names. P connects plainly to the proxy itself, S4
   * and S4S pass empty credentials to the SOCKS call, and S5 and S5S pass the proxy login and
   * password. Any failure, including a non-numeric port rejected by Integer.parseInt, is rethrown
   * as a LocalizedIOException that carries only the message.
   */
  private final Socket createSocket(String gatewayhost, String gatewayport, String proxyhost, String proxyport, String proxylogin, String proxypassword, String connectionType)
    throws LocalizedIOException
  {
    if (DebugFlag.enabled)
    {
      String message = "[SocketList.getNewSocket]Get New " + connectionType + " socket";
      System.out.println(message);
    }
    Socket socket = null;
    try
    {
      if (connectionType.equalsIgnoreCase("N"))
        socket = openSocket(gatewayhost, Integer.parseInt(gatewayport));
      else if (connectionType.equalsIgnoreCase("NS"))
        socket = SSLSocket.getInstance().getSSLSocket(gatewayhost, Integer.parseInt(gatewayport));
      else if (connectionType.equalsIgnoreCase("P"))
        socket = openSocket(proxyhost, Integer.parseInt(proxyport));
      else if (connectionType.equalsIgnoreCase("PS"))
        socket = SSLSocket.getInstance().getSSLSocketThruProxy(gatewayhost, Integer.parseInt(gatewayport), proxyhost, Integer.parseInt(proxyport), proxylogin, proxypassword);
      else if (connectionType.equalsIgnoreCase("S4"))
        socket = IXProtocol.getSocketThruSocks(gatewayhost, Integer.parseInt(gatewayport), proxyhost, Integer.parseInt(proxyport), "", "");
      else if (connectionType.equalsIgnoreCase("S4S"))
        socket = SSLSocket.getInstance().getSSLSocketThruSocks(gatewayhost, Integer.parseInt(gatewayport), proxyhost, Integer.parseInt(proxyport), "", "");
      else if (connectionType.equalsIgnoreCase("S5"))
        socket = IXProtocol.getSocketThruSocks(gatewayhost, Integer.parseInt(gatewayport), proxyhost, Integer.parseInt(proxyport), proxylogin, proxypassword);
      else if (connectionType.equalsIgnoreCase("S5S"))
        socket = SSLSocket.getInstance().getSSLSocketThruSocks(gatewayhost, Integer.parseInt(gatewayport), proxyhost, Integer.parseInt(proxyport), proxylogin, proxypassword);

      // Each entry is recorded under the address that getSocket later compares: the proxy for
      // every type except N and NS, and the gateway for those two.
      if ((!connectionType.equalsIgnoreCase("N")) && (!connectionType.equalsIgnoreCase("NS")))
        addSocket(socket, connectionType, proxyhost, proxyport);
      else
        addSocket(socket, connectionType, gatewayhost, gatewayport);
      return socket;
    }
    catch (Exception e)
    {
      LocalizedIOException exception = new LocalizedIOException(e.getMessage());

      throw exception;
    }
  }

  private final void addSocket(Socket socket, String connectionType, String host, String port)
  {
    SocketEntry entry = new SocketEntry(socket, connectionType, host, port);
    if (DebugFlag.enabled)
    {
      String message = "[SocketList.addNewSocket]add new " + connectionType + " socket" + socket;
      System.out.println(message);
    }
    this.sockets.add(entry);
  }

  /**
   * Sets availability on the first entry holding this same Socket object. If no entry holds it,
   * nothing changes.
   */
  private final void markSocket(Socket socket, boolean available)
  {
    Iterator iterator = this.sockets.iterator();
    while (iterator.hasNext())
    {
      SocketEntry entry = (SocketEntry)iterator.next();
      Socket entrySocket = entry.getSocket();
      if ((entrySocket != socket) || (socket.getLocalPort() != entrySocket.getLocalPort()))
        continue;
      entry.setAvailable(available);
      break;
    }
  }

  /**
   * Drops the first entry holding this Socket object, closing the socket first when close is true.
   * The iterator's own remove keeps the loop valid.
   */
  private final void removeSocket(Socket socket, boolean close)
  {
    Iterator iterator = this.sockets.iterator();
    while (iterator.hasNext())
    {
      SocketEntry entry = (SocketEntry)iterator.next();
      Socket entrySocket = entry.getSocket();
      if ((entrySocket != socket) || (socket.getLocalPort() != entrySocket.getLocalPort()))
        continue;
      if (DebugFlag.enabled)
      {
        String message = new String("[Socketlist.removeSocket]Removed Socket: " + socket);

        System.out.println(message);
      }
      if (close) {
        closeSocket(socket);
      }
      iterator.remove();
      break;
    }
  }

  /**
   * A failing close is swallowed and printed only in debug mode, so the caller's removal still
   * completes.
   */
  private final void closeSocket(Socket socket)
  {
    if (socket == null) {
      return;
    }
    try
    {
      socket.close();
    }
    catch (IOException e)
    {
      if (DebugFlag.enabled)
      {
        StringBuffer message = new StringBuffer("[Socketlist.closeSocket] Socket=");
        message.append(socket);
        System.out.println(message);
      }
    }
  }

  /**
   * Reports the socket as broken when asking for either stream throws, which java.net.Socket does
   * once the socket is closed, not connected, or has that direction shut down. No data is sent.
   */
  private final boolean isSocketBroken(Socket socket)
  {
    try
    {
      socket.getOutputStream();
      socket.getInputStream();
      return false;
    }
    catch (SocketException socketException)
    {
      return true;
    }
    catch (Exception e)
    {
      return true;
    }
  }

  /**
   * Takes the list's monitor, the same lock getSocket holds, so marking cannot interleave with a
   * search.
   */
  static final void markSocketStatic(SocketList list, Socket socket, boolean available)
  {
    synchronized (list)
    {
      list.markSocket(socket, available);
    }
  }

  /**
   * Locks the list the same way before removing the entry and optionally closing its socket.
   */
  static final void removeSocketStatic(SocketList list, Socket socket, boolean close)
  {
    synchronized (list)
    {
      list.removeSocket(socket, close);
    }
  }
}
