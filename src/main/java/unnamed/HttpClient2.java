/*
 * Sends HTTP POST requests by writing the request line, headers and body straight onto a socket
 * taken from a pool shared by every instance. It then reads the response headers byte by byte and
 * returns the rest of the response as a ChunkedSocketInputStream set up from those headers.
 * postForm URL-encodes a map and goes through postBytes, while postWithWriter streams the body
 * from a BodyWriter. Each attempt in either method runs connect, configureSocket,
 * buildRequestHeader, write and flush, readHeader and header parsing, in that order. The static
 * block changes JVM-wide network and DNS cache settings as soon as the class loads.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.security.Security;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 소켓에 직접 HTTP 요청을 써서 보내는 클라이언트.
 * 실패하면 잠시 쉬었다가 재시도한다.
 */

public class HttpClient2 implements DebugFlag {

    /**
     * Static, so every HttpClient2 instance and subclass draws sockets from this same pool and
     * reports failures to it.
     */
    protected static SocketList connectionPool = new SocketList();

    protected String host = "";

    protected String port = "";
    protected String username;
    protected String password;
    protected String userAgent;
    /**
     * Socket read timeout in milliseconds, applied by configureSocket: 15 * 60 * 1000 = 900000 ms.
     * A blocking read that waits longer throws, and the post methods count that as a failed
     * attempt.
     */
    protected int timeout = 15 * 60 * 1000; // 15min

    static {
        // These system properties are read by the JDK's built-in URL connection handler, not by
        // the raw sockets used here. They set 180000 ms connect and 1800000 ms read limits for
        // other HTTP code in the same JVM.
        System.setProperty("sun.net.client.defaultConnectTimeout", "180000"); // 3min
        System.setProperty("sun.net.client.defaultReadTimeout", "1800000"); // 30min

        // Successful DNS lookups are cached for 10800 seconds (3 hours) across the whole JVM, so a
        // host whose address changes can keep resolving to the old address for up to that long.
        Security.setProperty("sun.net.inetaddr.ttl", "10800"); // 3hour
        Security.setProperty("networkaddress.cache.ttl", "10800"); // 3hour
        // A negative TTL of 0 means failed lookups are not cached, so a host that was briefly
        // unresolvable is looked up again on the next connect.
        Security.setProperty("sun.net.inetaddr.negative.ttl", "0");
        Security.setProperty("networkaddress.cache.negative.ttl", "0");
    }

    public HttpClient2() {
        this(15 * 60 * 1000);
    }

    public HttpClient2(int timeout) {
        this("", "0", timeout);
    }

    public HttpClient2(String host, String port) {
        this(host, port, 15 * 60 * 1000); // 15min
    }

    public HttpClient2(String host, String port, int timeout) {
        // An empty username makes buildRequestHeader treat the proxy credentials as absent.
        this(host, port, "", "", timeout);
    }

    public HttpClient2(String host, String port, String username,
                       String password) {
        this(host, port, username, password, 15 * 60 * 1000); // 15min
    }

    public HttpClient2(String host, String port, String username,
                       String password, int timeout) {
        // Of these fields, only username and password reach a request, as the proxy credentials
        // given to buildRequestHeader. The post methods use their own host and port arguments.
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
        this.timeout = timeout;
        // Built the way the JDK's own HTTP client builds its agent; if the properties cannot be
        // read, the fallback builds a similar string from the vendor and version.
        try {
            // 해당 오브젝트가 없을 수 있음.
            userAgent = (System.getProperty("http.agent") == null ? "" : System.getProperty("http.agent") + " ") + "Java/" + System.getProperty("java.version");
        } catch (Exception e) {
            // Reached only if a property read throws, for example a SecurityException under a
            // security manager.
            userAgent =
                    "Java vendor=" + SystemInfo.javaVendor
                            + " version="
                            + SystemInfo.javaVersion;
        }
    }

    /**
     * @param url request path
     * @return InputStream
     */

public final InputStream postForm(String host, String port, String url, HashMap params) throws IOException {

	// The params become a query-style string, then bytes in the platform default charset. The byte
	// count, not the character count, becomes Content-length.
	return postBytes(host, port, url, encodeParams(params).getBytes());
    }


    /**
     * @param post_data post data byte array to be written to Raw Socket
     */
    public final InputStream postBytes(String host, String port, String url, byte[] post_data) throws IOException {
        OutputStream os = null;
        InputStream is = null;
        Socket socket = null;

        // Counts failed attempts. The loop runs while trial is 0 to 3, so a request is sent at
        // most four times.
        int trial = 0;

        for (;trial <= 3;) {

            try {
                socket = connect(host, port);
                if (debug) {
                    System.out.println("[HTTP.doPost]Sock used : " + socket);
                }

                configureSocket(socket);

                // 데이터를 보내면서 헤더를 보낸다
                String prefix = protocolPrefix();
                String url_with_host =
                    prefix + host + ":" + port + url;
                // The fixed flags true and false select a POST and skip the proxy-authorization
                // branch. A null body is declared as length 0.
                String requestedHeader =
                    buildRequestHeader(url_with_host,
                              host,
                              port,
                              username,
                              password,
                              true,
                              false,
                              post_data == null ? 0 : post_data.length);
                // Header and body are gathered in a 2 KiB buffer; the header string is encoded
                // with the platform default charset.
                os = new BufferedOutputStream(socket.getOutputStream(), 2 * 1024);
                os.write(requestedHeader.getBytes());
                if (post_data != null) {
                    os.write(post_data);
                }
                // The flush must come before reading. Otherwise part of the request could stay in
                // the buffer, the server would not reply, and readHeader would block until the
                // socket timeout.
                os.flush();
                is = socket.getInputStream();

                // 받아온 데이터를 stream 형태로 전환한다
                is = new BufferedInputStream(is, 1024 * 2);
                is = new ChunkedSocketInputStream(socket, is, os);

                if (debug) {
                    System.out.println("[DOPOST1]before read header");
                }

                // header 내용을 읽는다
                String[] header = readHeader(is);
                // readHeader leaves the stream at the first body byte. If it returns null,
                // getContentLength and isChunked fall back to their defaults, but isKeepAlive
                // throws on the null array, so the catch treats it as a failed attempt.
                int cLen = getContentLength(header);
                boolean keepAlive = isKeepAlive(header);
                boolean chunked = isChunked(header);

                // A declared length wins over Transfer-Encoding. With "Content-Length: 10" the
                // stream is unchunked with 10 bytes left; with no length plus "Transfer-Encoding:
                // chunked" it decodes chunks; with neither it is unchunked with -1 left.
                if (cLen < 0) { // not specified
                    ((ChunkedSocketInputStream) is).setChunked(chunked);
                } else { // if content length specified ignore chunked tag
                    ((ChunkedSocketInputStream) is).setChunked(false);
                }

                if (debug) {
                    System.out.println("KeepAlive: " + keepAlive
                                       + " Chunked: " + chunked
                                       + " ContentLength: " + cLen);
                }

                ((ChunkedSocketInputStream) is).setChunkLeft(cLen);
                ((ChunkedSocketInputStream) is).setKeepAlive(keepAlive);
                // check connection
                if (!keepAlive) {
                    // A close header means the server will not take another request on this
                    // socket. Here the socket is passed to removeSocketStatic with false, while
                    // the failure path passes true.
                    SocketList.removeSocketStatic(connectionPool, socket, false);
                }
                if (debug) {
                    System.out.println("SocketLength: " +
                                       ((ChunkedSocketInputStream) is).
                                       getChunkLeft());
                }
                // On success the loop exits with is pointing at the ChunkedSocketInputStream, from
                // which the caller reads the body.
                break;
            } catch (Exception e) {
                if (debug) {
                    System.out.println("[Http.Post Method 1]HTTP post 1try again" +
                                       e.getMessage());
                }

                // Close errors are swallowed so that the original exception still drives the retry
                // or the final message.
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException ioe) {
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ioe) {
                    }
                }

                SocketList.removeSocketStatic(connectionPool, socket, true);

                // The 200 ms pause runs after every failure, including the fourth, just before the
                // exception is thrown.
                trial++;

                // wait retry
                (new Sleeper()).sleep(200);

                // Failures move trial to 1, 2 and 3, and each one loops again. The fourth failure
                // makes it 4 and throws an IOException carrying only the last error's message.
                if (trial <= 3) {
                    if (debug) {
                        System.out.println(
                            "[Http.doPost 1]IS Error: " + e.getMessage()
                            +
                            " Retry Once More!!!!");
                    }
                } else {
                    if (debug) {
                        System.out.println(
                            "[Http.doPost 1]IS Error: " + e.getMessage() +
                            " Still Fail After Retry!!!!");
                    }
                    throw new IOException("[HTTP]Error in Retrying " +
                                          e.getMessage());
                }
            }
        }
        // Only reachable through the break, so is is never null here; every other exit is the
        // thrown IOException.
        return is;
    }

    /**
     * @param url request path
     * @return InputStream
     */
    public final InputStream postWithWriter(String host,
            String port,
            String url,
            BodyWriter writer) throws IOException {
        OutputStream os = null;
        InputStream is = null;
        Socket socket = null;
        int trial = 0;

        for (;trial <= 3;) {

            try {
                socket = connect(host, port);

                configureSocket(socket);
                // 데이터를 보내면서 헤더를 보낸다
                String prefix = protocolPrefix();
                String url_with_host =
                    prefix + host + ":" + port + url;
                // length() is sent as Content-length before writeTo runs, so it must equal the
                // exact number of bytes writeTo writes. Otherwise the server reads too few bytes
                // or waits for more.
                int len = writer.length();
                String requestedHeader =
                    buildRequestHeader(url_with_host,
                              host,
                              port,
                              username,
                              password,
                              true,
                              false,
                              len);

                os = new BufferedOutputStream(socket.getOutputStream(), 2 * 1024);
                os.write(requestedHeader.getBytes());
                writer.writeTo(os);
                os.flush();
                is = socket.getInputStream();

                // 받아온 데이터를 stream 형태로 전환한다
                is = new BufferedInputStream(is, 1024 * 2);
                is = new ChunkedSocketInputStream(socket, is, os);

                if (debug) {
                    System.out.println("[DOPOST2]before read header");
                }

                // header 내용을 읽는다
                String[] header = readHeader(is);

                // Same header handling as postBytes: a declared length turns off chunked decoding,
                // and a close header sends the socket to removeSocketStatic.
                int cLen = getContentLength(header);
                boolean keepAlive = isKeepAlive(header);
                boolean chunked = isChunked(header);

                if (cLen < 0) { // not specified
                    ((ChunkedSocketInputStream) is).setChunked(chunked);
                } else { // if content length specified ignore chunked tag
                    ((ChunkedSocketInputStream) is).setChunked(false);
                }
                ((ChunkedSocketInputStream) is).setChunkLeft(cLen);
                ((ChunkedSocketInputStream) is).setKeepAlive(keepAlive);
                // check connection
                if (!keepAlive) {
                    SocketList.removeSocketStatic(connectionPool, socket, false);
                }
                break;
            } catch (Exception e) {
                if (debug) {
                    System.out.println("[Http.Post Method 2]Try again" +
                                       e.getMessage());
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException ioe) {
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ioe) {
                    }
                }
                // Failure handling matches postBytes: close quietly, pass the socket with true,
                // count the attempt and wait 200 ms.
                SocketList.removeSocketStatic(connectionPool, socket, true);
                trial++;
                (new Sleeper()).sleep(200);

                if (trial <= 3) {
                    if (debug) {
                        System.out.println(
                            "[Http.doPost]IS Error: " + e.getMessage()
                            +
                            " Retry Once More!!!!");
                    }
                } else {
                    if (debug) {
                        System.out.println("[Http.doPost]IS Error: " +
                                           e.getMessage() +
                                           " Still Fail After Retry!!!!");
                    }
                    throw new IOException("[HTTP]Error in Retrying " +
                                          e.getMessage());
                }
            }
        }
        // As in postBytes, reached only after a successful attempt.
        return is;
    }

    /**
     * Protocol prefix put in front of the request URL.
     *
     * @return protocolPrefix
     */
    protected String protocolPrefix() {
        // Overriding this changes only the scheme text in the request-line URL; the socket itself
        // comes from the pool in connect.
        return "http://";
    }

    /**
     * Connect to host and port
     */
    protected synchronized Socket connect(String host, String port) throws
            SocketException, LocalizedIOException {
        // Only host and port vary from call to call; the other arguments are fixed. The method
        // locks this instance, while connectionPool is static and shared by all instances.
        Socket socket = connectionPool.getSocket(host, port, "", "", "", "", "N");
        configureSocket(socket);
        return socket;
    }

    final protected void configureSocket(Socket socket)
            throws SocketException {
        // The read timeout comes from the instance field, and the receive and send buffers are
        // hinted at 2048 bytes each.
        socket.setSoTimeout(timeout);
        socket.setReceiveBufferSize(1024 * 2);
        socket.setSendBufferSize(1024 * 2);
    }

    /**
     * @return request header
     */
    final protected String buildRequestHeader(String url,
            String tHost,
            String tPort,
            String proxyUsername,
            String proxyPassword,
            boolean doPost,
            boolean transparentProxy,
            int requestLength) {

        // proxy authorization 무시
        boolean proxyOff = proxyUsername == null || "".equals(proxyUsername.trim());

        // proxyOff is true for a null or blank username. Otherwise the token is "Basic " plus the
        // Base64 of "user:password" in the default charset; user "u" with password "p" encodes
        // "u:p".
        String proxyToken = null;
        if (proxyOff == false) {
            String token = proxyUsername + ":" + proxyPassword;
            proxyToken = "Basic " +
                Base64Encoder.encode(token.getBytes());
        }

        StringBuffer sb = new StringBuffer();
        if (doPost) {
            sb.append("POST"
                      + " " + url + " "
                      + "HTTP/1.1" + "\r\n");
            if (transparentProxy) {
                sb.append("User-Agent: " + userAgent +
                          "\r\n");
                sb.append(proxyOff ? "" :
                          "Proxy-Authorization: " +
                          proxyToken + "\r\n");
                sb.append("Pragma: no-cache\r\n");
            } else {
                sb.append("User-Agent: " + userAgent +
                          "\r\n");
            }
            sb.append("Content-type: application/x-www-form-urlencoded\r\n");
            // requestLength is written as given; the caller must pass the exact byte length of the
            // body it writes after this header.
            sb.append("Content-length: "
                      + Integer.toString(requestLength) + "\r\n");
            sb.append("Accept: * /*\r\n");
            sb.append("Accept-Language: en-us\r\n");
            sb.append("Connection: Keep-Alive" + "\r\n");
            sb.append("Proxy-Connection: Keep-Alive" + "\r\n");
            // Host carries the port explicitly, for example "Host: a.b:8080", matching the
            // absolute URL in the request line.
            sb.append("Host: " + tHost + ":" + tPort + "\r\n");
        } else { // doGet
            sb.append("GET"
                      + " " + url + " "
                      + "HTTP/1.1" + "\r\n");
            if (transparentProxy) {
                sb.append("User-Agent: " + userAgent +
                          "\r\n");
                sb.append(proxyOff ? "" :
                          "Proxy-Authorization: " +
                          proxyToken + "\r\n");
                sb.append("Pragma: no-cache\r\n");
            } else {
                sb.append("User-Agent: " + userAgent +
                          "\r\n");
            }
            sb.append("Content-type: application/x-www-form-urlencoded" +
                      "\r\n");
            sb.append("Content-Length: 0" + "\r\n");
            sb.append("Accept: * /*\r\n");
            sb.append("Accept-Language: en-us\r\n");
            sb.append("Host: " + tHost + ":" + tPort + "\r\n");
            sb.append("Connection: Keep-Alive" + "\r\n");
            sb.append("Proxy-Connection: Keep-Alive" + "\r\n");
        }
        // The empty line ends the header block; without it the server would keep waiting for more
        // headers.
        sb.append("\r\n");

        return sb.toString();
    }

    // 빈 줄까지 헤더를 읽어 줄 단위로 나눈다. 그 전에 스트림이 끝나면 null
    private final static String[] readHeader(InputStream is) throws IOException {
        StringBuffer sb = new StringBuffer(256);
        // sum4, sum3 and sum2 hold the three characters before c, oldest first, so together with c
        // they form a four-character window.
        char sum4 = 0, sum3 = 0, sum2 = 0;
        int i = 0;
        try {
            while ((i = is.read()) != -1) {
                // Each byte becomes one char with the same 0–255 value, so multi-byte UTF-8 header
                // text is not decoded.
                char c = (char) i;
                sb.append(c);
                // For "HTTP/1.1 200 OK\r\nA: b\r\n\r\nbody", the window matches on the last '\n'
                // before "body", and "body" stays unread in the stream.
                if (sum4 == '\r'
                    && sum3 == '\n'
                    && sum2 == '\r'
                    && c == '\n') {
                    break;
                }
                sum4 = sum3;
                sum3 = sum2;
                sum2 = c;

            }
            // After a break, i holds the final '\n', so -1 here means the stream ended before a
            // blank line, even if partial header text was read.
            if (i == -1) {
                return null;
            }
            // The buffered text includes the status line and the trailing CRLFCRLF;
            // StringUtil.split cuts it at each CRLF.
            return StringUtil.split(sb.toString(), "\r\n");
        } finally {
            if (debug) {
                System.out.println("[readHttpHeader] End Read Header");
            }
        }
    }


    /**
     * map으로부터 uri encoded param 스트링을 만들어 냄
     */
    final protected static String encodeParams(HashMap params) {
        StringBuffer sb = new StringBuffer(256);
        // A null map and an empty map both give "", which postForm sends as a zero-length body.
        if (params == null) {
            return "";
        }
        if (params.isEmpty()) {
            return "";
        }
        int i = 0;
        Iterator iter = params.keySet().iterator();
        // Order follows HashMap iteration, which is unspecified, so {a=1, b=2} may give "a=1&b=2"
        // or "b=2&a=1". The & is written before every pair but the first.
        for (; iter.hasNext();) {
            if (i != 0) {
                sb.append("&");
            }
            Object key = iter.next();
            // Keys and values are turned into text with toString before encoding, so a null key or
            // value throws NullPointerException.
            Object value = params.get(key);
            // encoding
            sb.append(UrlEncoder.encode(key.toString()));
            sb.append("=");
            sb.append(UrlEncoder.encode(value.toString()));
            i++;
        }
        return sb.toString();
    }

    private final static boolean isKeepAlive(String[] header) {
        for (int i = 0; i < header.length; i++) {
            if (debug) {
                System.out.println("[isKeepAlive]: " + header[i]);
            }
            // Matching is on the whole line, ignoring case. "proxy-connection: CLOSE" ends
            // keep-alive, but "Connection:close" without the space, or a value with extra tokens,
            // does not.
            if ("Connection: close".equalsIgnoreCase(header[i])
                || "Proxy-Connection: close".equalsIgnoreCase(header[i])) {
                if (debug) {
                    System.out.println("[isKeepAlive]: Die");
                }
                return false;
            }
        }
        // With no close header the connection is assumed reusable. The header array must not be
        // null here.
        return true;
    }

    private final static boolean isChunked(String[] header) {
        for (int i = 0; header != null && i < header.length; i++) {
            // Whole-line match ignoring case, so a value listing several encodings, such as "gzip,
            // chunked", is not recognised.
            if ("Transfer-Encoding: chunked".equalsIgnoreCase(header[i])) {
                return true;
            }
        }
        return false;
    }

    private final static int getContentLength(String[] header) {
        for (int i = 0; header != null && i < header.length; i++) {
            // The search is case-sensitive and can match anywhere in a line, so "content-length:
            // 5" is missed and the method returns -1.
            int pos = header[i].indexOf("Content-Length: ");
            if (pos >= 0) {
                // "Content-Length: 42" has pos 0, and the text after the 16-character label is
                // "42", giving 42. A non-numeric value throws NumberFormatException, which the
                // post methods treat as a failed attempt.
                return Integer.parseInt(header[i].substring(pos +
                        "Content-Length: ".length(),
                        header[i].length()).
                                        trim());
            }
        }
        // -1 means no length header was found; the post methods then let isChunked decide how the
        // body is read.
        return -1;
    }

}
