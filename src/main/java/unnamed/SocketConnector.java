/*
 * A thread that opens the connection for a SendHandler and stores the socket and its wrapped
 * streams back through SendHandler's static accessors. The settings choose an SSL or a plain
 * socket, either direct or through an HTTP or SOCKS proxy. The thread then sets the read timeout
 * and TCP_NODELAY, buffers both directions and marks the handler connected before calling
 * startSession. Checked failures are not thrown; their type and message are appended to the error
 * buffer given at construction.
 */
package unnamed;

import com.ixdaria.afc.net.IXProtocol;
import com.ixdaria.afc.net.SSLSocket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;

class SocketConnector extends Thread
{
    private final StringBuffer errorLog;
    private final SendHandler owner;
    
    SocketConnector(SendHandler owner, StringBuffer errorLog)
    {
        super();
        this.owner = owner;
        this.errorLog = errorLog;
    }

    public final void run()
    {
        // All settings are read once, before any connection attempt. Each local holds the getter
        // named on its own line, and proxyType must be exactly "HTTP" or "SOCK" to use a proxy.
        String host = SendHandler.settingsOf(owner).getHost();
        int port = SendHandler.settingsOf(owner).getPort();
        String localBindAddress = SendHandler.settingsOf(owner).getBindAddress();
        int portBind = SendHandler.settingsOf(owner).getProxyPort();
        String proxyType = SendHandler.settingsOf(owner).getProxyUser();
        String proxyUser = SendHandler.settingsOf(owner).getProxyPassword();
        String proxyPassword = SendHandler.settingsOf(owner).getKeystoreFile();
        try {
            // isUseCompression selects the SSL factory. Both branches then make the same three-way
            // proxy choice.
            if (SendHandler.settingsOf(owner).isUseCompression()) {
                SSLSocket socketFactory = SSLSocket.getInstance();
                if ("HTTP".equals(proxyType)) {
                    SendHandler.setSocketOf(owner, socketFactory.getSSLSocketThruProxy(host, port, localBindAddress, portBind, proxyUser, proxyPassword));
                } else if ("SOCK".equals(proxyType)) {
                    SendHandler.setSocketOf(owner, socketFactory.getSSLSocketThruSocks(host, port, localBindAddress, portBind, proxyUser, proxyPassword));
                } else {
                    // Any other proxyType, null included, connects directly.
                    SendHandler.setSocketOf(owner, socketFactory.getSSLSocket(host, port));
                }
            } else if ("HTTP".equals(proxyType)) {
                SendHandler.setSocketOf(owner, IXProtocol.getSocketThruProxy(host, port, localBindAddress, portBind, proxyUser, proxyPassword));
            } else if ("SOCK".equals(proxyType)) {
                SendHandler.setSocketOf(owner, IXProtocol.getSocketThruSocks(host, port, localBindAddress, portBind, proxyUser, proxyPassword));
            } else {
                SendHandler.setSocketOf(owner, new Socket(host, port));
            }
            // The long timeout is cast to int, which keeps the low 32 bits. A value of 0 means
            // reads wait with no timeout.
            SendHandler.socketOf(owner).setSoTimeout((int) SendHandler.settingsOf(owner).getTimeoutMillis());
            SendHandler.socketOf(owner).setTcpNoDelay(true);
            // Each step wraps the stream stored by the previous step, so the order matters. The
            // result is a BufferedCipherStream tied to the send wait object, over a 32 KB buffer,
            // over the socket's output.
            SendHandler.setOutputOf(owner, SendHandler.socketOf(owner).getOutputStream());
            SendHandler.setOutputOf(owner, new BufferedOutputStream(SendHandler.outputOf(owner), 32768));
            SendHandler.setOutputOf(owner, new BufferedCipherStream(SendHandler.outputOf(owner), SendHandler.sendWaitOf(owner)));
            // Input is wrapped only in a 32 KB buffer over the socket stream.
            SendHandler.setInputOf(owner, SendHandler.socketOf(owner).getInputStream());
            SendHandler.setInputOf(owner, new BufferedInputStream(SendHandler.inputOf(owner), 32768));
            // The handler is marked connected only after both streams are in place, and before
            // startSession runs.
            SendHandler.setConnectedOf(owner, true);
            owner.startSession(SendHandler.settingsOf(owner), SendHandler.sendWaitOf(owner), SendHandler.recvWaitOf(owner));
        } catch (ClassNotFoundException e) {
            errorLog.append("[ClassNotFoundException] Reason=").append(e.getMessage());
        } catch (InstantiationException e) {
            errorLog.append("[InstantiationException] Reason=").append(e.getMessage());
        } catch (IllegalAccessException e) {
            errorLog.append("[IllegalAccessException] Reason=").append(e.getMessage());
        } catch (IOException e) {
            errorLog.append("[IOException] Reason=").append(e.getMessage());
        }
    }
}
