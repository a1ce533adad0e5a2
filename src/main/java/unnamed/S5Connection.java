/*
 * An HTTP client whose sockets come from the shared connection pool. Each socket is requested with
 * type "S5" and this client's host, port and credentials, then configured before it is returned.
 */
package unnamed;

import java.net.Socket;
import java.net.SocketException;

public class S5Connection extends HttpClient2 {
    public S5Connection(String aValue, String anotherValue, String aString, String anotherString) {
        super(aValue, anotherValue, aString, anotherString);
    }

    protected final synchronized Socket connect(String remoteHost, String remotePort) throws SocketException, LocalizedIOException {
        Socket socket = HttpClient2.connectionPool.getSocket(remoteHost, remotePort, this.host, this.port, this.username, this.password, "S5");
        configureSocket(socket);
        return socket;
    }
}
