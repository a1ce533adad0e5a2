/*
 * A stand-in for the backup server, for trying and testing the client on one machine. It is not the
 * real server: it was written from what the client sends and expects, and it
 * answers only on 127.0.0.1, over plain HTTP. It keeps users (password, profile, status), backup
 * sets, jobs and their logs in a state folder, so that they survive a restart.
 *
 * Start: java -cp "target/classes:target/lib/*" stubs.server.BackupServer PORT STATE_DIR
 *
 * Paid add-on modules (MS SQL, MySQL, Oracle, in-file delta, shadow copy) are never turned on for
 * any account: every profile it stores or sends says they are not bought.
 */
package stubs.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BackupServer
{
    /** Largest request body taken, to bound memory; the client's blocks are far smaller. */
    private static final int MAX_BODY = 64 * 1024 * 1024;

    private final int requestedPort;
    private final Commands commands;
    private ServerSocket serverSocket;
    private Thread acceptThread;

    public BackupServer(int port, File stateDir) throws IOException
    {
        this.requestedPort = port;
        this.commands = new Commands(new Store(stateDir));
    }

    public static void main(String[] args) throws Exception
    {
        if (args.length != 2)
        {
            System.err.println("Usage: java stubs.server.BackupServer PORT STATE_DIR");
            System.exit(2);
        }
        BackupServer server = new BackupServer(Integer.parseInt(args[0]), new File(args[1]));
        int port = server.start();
        System.out.println("Stand-in backup server on http://127.0.0.1:" + port + "/ state " + new File(args[1]).getAbsolutePath());
        server.acceptThread.join();
    }

    /**
     * Binds 127.0.0.1 at the port given (0 picks a free one) and returns the port.
     */
    public synchronized int start() throws IOException
    {
        serverSocket = new ServerSocket(requestedPort, 50, InetAddress.getByName("127.0.0.1"));
        acceptThread = new Thread(this::acceptLoop, "backup-server-accept");
        acceptThread.start();
        return serverSocket.getLocalPort();
    }

    public int getPort()
    {
        return serverSocket.getLocalPort();
    }

    public synchronized void stop() throws IOException
    {
        serverSocket.close();
        try
        {
            acceptThread.join(5000);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }

    private void acceptLoop()
    {
        while (!serverSocket.isClosed())
        {
            try
            {
                Socket socket = serverSocket.accept();
                Thread t = new Thread(() -> serve(socket), "backup-server-conn");
                t.setDaemon(true);
                t.start();
            }
            catch (IOException e)
            {
                if (!serverSocket.isClosed())
                {
                    System.err.println("[BackupServer] accept: " + e.getMessage());
                }
            }
        }
    }

    /**
     * One request for each connection: the reply says "Connection: close", so the client takes the
     * socket out of its pool.
     */
    private void serve(Socket socket)
    {
        try (Socket s = socket)
        {
            s.setSoTimeout(15 * 60 * 1000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            Request request = readRequest(in);
            if (request == null)
            {
                return;
            }
            Reply reply;
            try
            {
                reply = dispatch(request);
            }
            catch (RuntimeException e)
            {
                e.printStackTrace();
                reply = Reply.error("Server error: " + e);
            }
            writeReply(out, reply);
        }
        catch (SocketException e)
        {
            // the client went away
        }
        catch (IOException e)
        {
            System.err.println("[BackupServer] " + e.getMessage());
        }
    }

    private Reply dispatch(Request request)
    {
        String path = request.path;
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.endsWith(".obc"))
        {
            return commands.command(name.substring(0, name.length() - 4), request.body);
        }
        if (path.startsWith("/obs/restore/obm51/") && name.endsWith(".do"))
        {
            return commands.page(name.substring(0, name.length() - 3), Forms.decode(request.body));
        }
        return Reply.error("Unknown path " + path);
    }

    static final class Request
    {
        String path;
        byte[] body;
    }

    /**
     * Reads the request line, the headers and exactly Content-length bytes of body. The target may be
     * in absolute form (http://host:port/path), as the client always sends it.
     */
    private static Request readRequest(InputStream in) throws IOException
    {
        String head = readHead(in);
        if (head == null)
        {
            return null;
        }
        String[] lines = head.split("\r\n");
        String[] first = lines[0].split(" ");
        if (first.length < 2)
        {
            throw new IOException("Bad request line: " + lines[0]);
        }
        Map<String, String> headers = new HashMap<>();
        for (int i = 1; i < lines.length; i++)
        {
            int colon = lines[i].indexOf(':');
            if (colon > 0)
            {
                headers.put(lines[i].substring(0, colon).trim().toLowerCase(Locale.ROOT), lines[i].substring(colon + 1).trim());
            }
        }
        String target = first[1];
        int scheme = target.indexOf("://");
        if (scheme >= 0)
        {
            int slash = target.indexOf('/', scheme + 3);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int query = target.indexOf('?');
        Request request = new Request();
        request.path = query < 0 ? target : target.substring(0, query);

        int length = 0;
        String cl = headers.get("content-length");
        if (cl != null)
        {
            length = Integer.parseInt(cl.trim());
        }
        if (length < 0 || length > MAX_BODY)
        {
            throw new IOException("Body too large: " + length);
        }
        byte[] body = new byte[length];
        int done = 0;
        while (done < length)
        {
            int n = in.read(body, done, length - done);
            if (n < 0)
            {
                throw new IOException("Body cut short");
            }
            done += n;
        }
        request.body = body;
        return request;
    }

    private static String readHead(InputStream in) throws IOException
    {
        ByteArrayOutputStream head = new ByteArrayOutputStream(512);
        int last4 = 0;
        int c;
        while ((c = in.read()) != -1)
        {
            head.write(c);
            if (head.size() > 64 * 1024)
            {
                throw new IOException("Header too large");
            }
            last4 = (last4 << 8) | c;
            if (last4 == 0x0d0a0d0a)
            {
                byte[] b = head.toByteArray();
                return new String(b, 0, b.length - 4, StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    /**
     * Always "200 OK", since the client never reads the status code; the length is spelled
     * "Content-Length: " exactly, the only form the client finds.
     */
    private static void writeReply(OutputStream out, Reply reply) throws IOException
    {
        byte[] body = reply.bytes();
        String head = "HTTP/1.1 200 OK\r\n"
            + "Content-Type: " + reply.contentType() + "\r\n"
            + "Content-Length: " + body.length + "\r\n"
            + "Connection: close\r\n"
            + "\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }
}
