package com.ixdaria.afc.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Factory of SSL client and server sockets. getInstance loads the implementation class by name
 * the first time, so this package does not depend on it at compile time.
 */
public abstract class SSLSocket
{
    private static final String IMPLEMENTATION = "unnamed.SslSocketHelper";

    private static SSLSocket instance = null;

    public static final synchronized SSLSocket getInstance()
        throws ClassNotFoundException, InstantiationException, IllegalAccessException
    {
        if (instance == null)
        {
            instance = (SSLSocket) Class.forName(IMPLEMENTATION).newInstance();
        }
        return instance;
    }

    /**
     * An SSL socket connected directly to the host.
     */
    public abstract Socket getSSLSocket(String host, int port) throws IOException;

    /**
     * An SSL socket to the host, tunnelled through an HTTP proxy.
     */
    public abstract Socket getSSLSocketThruProxy(String host, int port, String proxyHost,
            int proxyPort, String proxyUser, String proxyPswd) throws IOException;

    /**
     * An SSL socket to the host, tunnelled through a SOCKS server.
     */
    public abstract Socket getSSLSocketThruSocks(String host, int port, String socksHost,
            int socksPort, String socksUser, String socksPswd) throws IOException;

    /**
     * An SSL server socket whose certificate comes from the given key store.
     */
    public abstract ServerSocket getSSLServerSocket(String hostName, int port, int backlog,
            InputStream keyStore, String password) throws IOException;
}
