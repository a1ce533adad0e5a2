/*
 * Creates TLS client sockets, either directly or tunnelled through a proxy or SOCKS server using
 * IXProtocol handshakes, as well as TLS server sockets loaded from a JKS key store. All client
 * sockets share one static SSLSocketFactory built at class load with a CertTrustManager as its
 * only trust manager. Server sockets get a fresh SSLContext on each call.
 */
package unnamed;

import com.ixdaria.afc.net.IXProtocol;
import com.ixdaria.afc.net.SSLSocket;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Security;

import javax.net.ServerSocketFactory;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocketFactory;

public class SslSocketHelper extends SSLSocket {

    private static SSLSocketFactory sslSocketFactory;

    static {

        // If this setup throws, sslSocketFactory stays null and every client method then fails
        // with a NullPointerException.
        try {
            // This sets a JVM-wide system property, so it affects URL handling in the whole
            // process and not only this class.
            System.setProperty("java.protocol.handler.pkgs", "com.sun.net.ssl.internal.www.protocol");

            TrustManager trustManagers[] = new TrustManager[] { new CertTrustManager() };
            SSLContext sslCx = SSLContext.getInstance("TLS");
            // No key managers are given, so client sockets present no certificate of their own.
            sslCx.init(null, trustManagers, new SecureRandom());
            sslSocketFactory = sslCx.getSocketFactory();

        } catch (Exception ex) {
            // SSL client sockets stay unavailable if the setup fails
        }
    }

    /**
     * Returns a SSL socket connecting directly to the given host on the given
     * port.
     */
    public final Socket getSSLSocket(String host, int port) throws IOException {
        javax.net.ssl.SSLSocket socket = (javax.net.ssl.SSLSocket) sslSocketFactory.createSocket(host, port);
        // The handshake is forced here, so certificate or protocol failures surface from this call
        // rather than at the first read or write.
        socket.startHandshake();
        return socket;
    }

    /**
     * Returns a SSL socket proxying the given host on the given port through
     * the given proxy.
     */
    public final Socket getSSLSocketThruProxy(String host, int port, String proxyHost,
            int proxyPort, String proxyUser, String proxyPswd) throws IOException {
        Socket socket = new Socket(proxyHost, proxyPort);
        try {
            IXProtocol.doProxyHandshake(socket, host, port, proxyUser, proxyPswd);
            // autoClose is true, so closing the TLS socket also closes the tunnelled plain socket
            // underneath it.
            socket = (javax.net.ssl.SSLSocket) sslSocketFactory.createSocket(socket, host, port, true);
            ((javax.net.ssl.SSLSocket) socket).startHandshake();
            return socket;
        } catch (IOException e) {
            // socket may already be the TLS wrapper at this point. Closing it closes the tunnel as
            // well, because autoClose was set.
            socket.close();
            throw e;
        }
    }

    /**
     * Returns a SSL socket proxying the given host on the given port through
     * the given socks server.
     */
    public final Socket getSSLSocketThruSocks(String host, int port, String socksHost,
            int socksPort, String socksUser, String socksPswd) throws IOException {
        Socket socket = new Socket(socksHost, socksPort);
        try {
            IXProtocol.doSocksHandshake(socket, host, port, socksUser, socksPswd);
            socket = (javax.net.ssl.SSLSocket) sslSocketFactory.createSocket(socket, host, port, true);
            ((javax.net.ssl.SSLSocket) socket).startHandshake();
            return socket;
        } catch (IOException e) {
            socket.close();
            throw e;
        }
    }

    private final static String protocol          = "TLS";
    private final static String keyStoreType      = "JKS";
    private final static String keyManagerType    = "SunX509";

    /**
     * One passphrase opens both the key store and its keys. A null or empty host name binds all
     * local addresses. Client authentication is off. Any Throwable, including the
     * NullPointerException from a null password, leaves through sneakyThrow unchecked.
     */
    public final ServerSocket getSSLServerSocket(String hostName, int port, int backlog, InputStream keyStore,
                                                 String password) {
        try {

            char[] passphrase = password.toCharArray();

            SSLContext sslCx = SSLContext.getInstance(protocol);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(keyManagerType);          
            KeyStore ks  = KeyStore.getInstance(keyStoreType);
            ks.load(keyStore, passphrase);
            kmf.init(ks, passphrase);

            sslCx.init(kmf.getKeyManagers(), null, new SecureRandom());

            ServerSocketFactory factory = sslCx.getServerSocketFactory();
            SSLServerSocket ss;

            if (hostName == null || "".equals(hostName)) {
                ss = (SSLServerSocket) factory.createServerSocket(port, backlog);
            }
            else {
                //  Extract InetAddress from the hostName String. may be host name
                // or it's ip address. E.g. 127.0.0.1 in string should be an IP address
                InetAddress host  = InetAddress.getByName(hostName);
                ss = (SSLServerSocket) factory.createServerSocket(port, backlog, host);
            }

            ss.setNeedClientAuth(false);
            return ss;
        }

        catch (Throwable exc) {
            throw sneakyThrow(exc);
        }
    }

    // rethrows the original exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
