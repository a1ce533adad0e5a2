package com.ixdaria.afc.net;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Base64;

import unnamed.ServerSettings;

/**
 * Plain sockets through HTTP proxies (CONNECT) and SOCKS servers, the handshakes themselves (also
 * used under SSL sockets), and the secure server socket of a receiver. A SOCKS server with no
 * user name is spoken to in SOCKS 4a, with a user name in SOCKS 5 with user/password login.
 */
public class IXProtocol
{
    private IXProtocol()
    {
    }

    /**
     * SSL server socket on the settings' host, port and backlog. The key store file is the one
     * named by getKeystoreType (default "keystore", read as JKS), its password getKeystorePassword
     * (default "changeit"); getKeystoreFile holds the proxy password of a sender.
     */
    public static final ServerSocket getSecureServerSocket(ServerSettings config) throws IOException
    {
        InputStream keyStore = new FileInputStream(config.getKeystoreType());
        try
        {
            return SSLSocket.getInstance().getSSLServerSocket(config.getHost(), config.getPort(),
                    config.getMaxConnections(), keyStore, config.getKeystorePassword());
        }
        catch (ClassNotFoundException e)
        {
            throw new IOException("[IXProtocol.getSecureServerSocket] " + e.getMessage());
        }
        catch (InstantiationException e)
        {
            throw new IOException("[IXProtocol.getSecureServerSocket] " + e.getMessage());
        }
        catch (IllegalAccessException e)
        {
            throw new IOException("[IXProtocol.getSecureServerSocket] " + e.getMessage());
        }
        finally
        {
            keyStore.close();
        }
    }

    public static final Socket getSocketThruProxy(String host, int port, String proxyHost,
            int proxyPort, String proxyUser, String proxyPswd) throws IOException
    {
        Socket s = new Socket(proxyHost, proxyPort);
        try
        {
            doProxyHandshake(s, host, port, proxyUser, proxyPswd);
        }
        catch (IOException e)
        {
            s.close();
            throw e;
        }
        return s;
    }

    public static final Socket getSocketThruSocks(String host, int port, String socksHost,
            int socksPort, String socksUser, String socksPswd) throws IOException
    {
        Socket s = new Socket(socksHost, socksPort);
        try
        {
            doSocksHandshake(s, host, port, socksUser, socksPswd);
        }
        catch (IOException e)
        {
            s.close();
            throw e;
        }
        return s;
    }

    /**
     * Asks the HTTP proxy on the socket to open a tunnel to host:port, with Basic proxy
     * authorization when a user is given. Any reply other than 200 is an IOException.
     */
    public static final void doProxyHandshake(Socket s, String host, int port, String user,
            String pswd) throws IOException
    {
        StringBuffer request = new StringBuffer(256);
        request.append("CONNECT ").append(host).append(':').append(port).append(" HTTP/1.0\r\n");
        request.append("Host: ").append(host).append(':').append(port).append("\r\n");
        if (user != null && user.length() > 0)
        {
            String login = user + ":" + (pswd == null ? "" : pswd);
            request.append("Proxy-Authorization: Basic ")
                    .append(Base64.getEncoder().encodeToString(login.getBytes("UTF8"))).append("\r\n");
        }
        request.append("\r\n");

        OutputStream out = s.getOutputStream();
        out.write(request.toString().getBytes("ISO-8859-1"));
        out.flush();

        // The reply is read byte by byte, so nothing after its header is taken from the tunnel.
        InputStream in = s.getInputStream();
        String status = readLine(in);
        for (String line = status; line != null && line.length() > 0; )
        {
            line = readLine(in);
        }
        String[] parts = status == null ? new String[0] : status.trim().split("\\s+");
        if (parts.length < 2 || !parts[0].startsWith("HTTP/") || !"200".equals(parts[1]))
        {
            throw new IOException("[IXProtocol.doProxyHandshake] Proxy refused the connection to "
                    + host + ":" + port + ". Reply='" + status + "'");
        }
    }

    /**
     * Asks the SOCKS server on the socket to connect to host:port: SOCKS 4a without a user name,
     * SOCKS 5 with user/password login otherwise. A refusal is an IOException.
     */
    public static final void doSocksHandshake(Socket s, String host, int port, String user,
            String pswd) throws IOException
    {
        InputStream in = s.getInputStream();
        OutputStream out = s.getOutputStream();

        if (user == null || user.length() == 0)
        {
            // SOCKS 4a: a numeric IPv4 host goes in the address field; a name goes after the
            // empty user id, with 0.0.0.1 as the address.
            byte[] address = { 0, 0, 0, 1 };
            byte[] name = null;
            InetAddress numeric = toNumericAddress(host);
            if (numeric instanceof Inet4Address)
                address = numeric.getAddress();
            else
                name = host.getBytes("ISO-8859-1");
            out.write(4);
            out.write(1);
            out.write((port >> 8) & 0xff);
            out.write(port & 0xff);
            out.write(address);
            out.write(0);
            if (name != null)
            {
                out.write(name);
                out.write(0);
            }
            out.flush();

            byte[] reply = new byte[8];
            readFully(in, reply);
            if (reply[1] != 0x5a)
            {
                throw new IOException("[IXProtocol.doSocksHandshake] SOCKS server refused the connection to "
                        + host + ":" + port + ". Code=" + (reply[1] & 0xff));
            }
            return;
        }

        // SOCKS 5 greeting: offers "no authentication" and "user/password".
        out.write(new byte[] { 5, 2, 0, 2 });
        out.flush();
        byte[] choice = new byte[2];
        readFully(in, choice);
        if (choice[0] != 5 || (choice[1] != 0 && choice[1] != 2))
        {
            throw new IOException("[IXProtocol.doSocksHandshake] SOCKS server accepts none of the login methods");
        }
        if (choice[1] == 2)
        {
            byte[] u = user.getBytes("UTF8");
            byte[] p = (pswd == null ? "" : pswd).getBytes("UTF8");
            out.write(1);
            out.write(u.length);
            out.write(u);
            out.write(p.length);
            out.write(p);
            out.flush();
            byte[] status = new byte[2];
            readFully(in, status);
            if (status[1] != 0)
            {
                throw new IOException("[IXProtocol.doSocksHandshake] SOCKS login failed for user '" + user + "'");
            }
        }

        byte[] name = host.getBytes("ISO-8859-1");
        out.write(new byte[] { 5, 1, 0, 3 });
        out.write(name.length);
        out.write(name);
        out.write((port >> 8) & 0xff);
        out.write(port & 0xff);
        out.flush();

        byte[] head = new byte[4];
        readFully(in, head);
        if (head[1] != 0)
        {
            throw new IOException("[IXProtocol.doSocksHandshake] SOCKS server refused the connection to "
                    + host + ":" + port + ". Code=" + (head[1] & 0xff));
        }
        // Skips the bound address (IPv4, name or IPv6) and port.
        int length;
        if (head[3] == 1)
            length = 4;
        else if (head[3] == 4)
            length = 16;
        else
            length = readByte(in);
        readFully(in, new byte[length + 2]);
    }

    /**
     * The address of a numeric IPv4 host, null for a name (which is not looked up here).
     */
    private static final InetAddress toNumericAddress(String host) throws IOException
    {
        if (!host.matches("\\d{1,3}(\\.\\d{1,3}){3}"))
            return null;
        return InetAddress.getByName(host);
    }

    private static final String readLine(InputStream in) throws IOException
    {
        StringBuffer line = new StringBuffer(80);
        int c;
        while ((c = in.read()) != -1)
        {
            if (c == '\n')
                break;
            if (c != '\r')
                line.append((char) c);
        }
        if (c == -1 && line.length() == 0)
            return null;
        return line.toString();
    }

    private static final int readByte(InputStream in) throws IOException
    {
        int c = in.read();
        if (c == -1)
            throw new EOFException("[IXProtocol] Connection closed during the handshake");
        return c;
    }

    private static final void readFully(InputStream in, byte[] b) throws IOException
    {
        for (int i = 0; i < b.length; i++)
        {
            b[i] = (byte) readByte(in);
        }
    }
}
