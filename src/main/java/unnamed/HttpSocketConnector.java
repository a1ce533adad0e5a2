package unnamed;

import java.net.Socket;

/**
 * Client variant whose sockets go through a SOCKS4 proxy and whose URLs use the http scheme; the
 * plain counterpart of HttpsSocketConnector.
 */
public class HttpSocketConnector extends HttpClient2 {
    public HttpSocketConnector(String h, String p) {
        super(h, p);
    }

    /**
     * SOCKS4 has no login, so the two credential strings are empty.
     */
    protected final Socket connect(String host, String port) throws LocalizedIOException {
        return HttpClient2.connectionPool.getSocket(host, port, this.host, this.port, "", "", "S4");
    }
}
