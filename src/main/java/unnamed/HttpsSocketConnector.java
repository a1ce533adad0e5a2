package unnamed;

import java.net.Socket;

/**
 * Client variant whose sockets come from the shared connection pool and whose URLs use the https
 * scheme.
 */
public class HttpsSocketConnector extends SecureHttpClient {
    public HttpsSocketConnector(String h, String p) {
        super(h, p);
    }

    /**
     * The two empty strings and "S4S" are passed through to the pool as they stand.
     */
    protected final Socket connect(String host, String protocol) throws LocalizedIOException {
        return HttpClient2.connectionPool.getSocket(host, protocol, this.host, this.port, "", "", "S4S");
    }

    protected final String protocolPrefix() {
        return "https://";
    }
}
