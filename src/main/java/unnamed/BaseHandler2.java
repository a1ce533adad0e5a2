package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Common base of the replication sender (SendHandler) and receiver (ReceiveHandler): the message
 * framing both ends use, the sender's connection state and its bandwidth throttling.
 * <p>
 * A frame is the type byte, an option byte (0 for commands, the caller's value for writeData),
 * the payload length as a 4-byte big-endian int and the payload.
 */
class BaseHandler2
{
    /**
     * Bandwidth rule types of the settings' ScheduleRules; a rule's allowed value is the rate in
     * bits per second.
     */
    static final byte RULE_SEND = 0;
    static final byte RULE_RECEIVE = 1;

    /** Set by markInterrupted; checked before every command. */
    protected boolean interrupted = false;

    /** True when the server's version supports the reconnect command. */
    protected boolean reconnectSupported = false;

    /** Version string the server sent in the handshake, null before the first one. */
    protected String serverVersion = null;

    protected int reconnectCount = 0;

    public BaseHandler2()
    {
    }

    /**
     * Starts a session on a new connection: the bandwidth rules in force now are applied.
     */
    final void startSession(ServerSettings settings, Cursor2 sendWait, Cursor2 recvWait)
    {
        throttle(settings, recvWait, sendWait);
    }

    /**
     * Sets both rate limiters from the bandwidth rules that cover the current time; with no rule,
     * the limiter is turned off.
     */
    static final void throttle(ServerSettings settings, Cursor2 recvWait, Cursor2 sendWait)
    {
        ScheduleRules rules = settings.getBandwidthRules();
        if (rules == null)
            return;
        recvWait.setRate(Math.max(0L, rules.getAllowedRate(RULE_RECEIVE)));
        sendWait.setRate(Math.max(0L, rules.getAllowedRate(RULE_SEND)));
    }

    static final void sendMessage(SendHandler handler, Message msg, boolean flush) throws IOException
    {
        writeFrame(handler.getOutputStream(), msg, (byte) 0, flush);
    }

    /**
     * Writes the message and flushes the stream, so a reply can be waited for.
     */
    static final void flushMessage(SendHandler handler, Message msg) throws IOException
    {
        writeFrame(handler.getOutputStream(), msg, (byte) 0, true);
    }

    static final void writeData(SendHandler handler, Message msg, boolean flush, byte option) throws IOException
    {
        writeFrame(handler.getOutputStream(), msg, option, flush);
    }

    /**
     * Writes the message straight to the stream and flushes it.
     */
    static final void writeMessage(OutputStream out, Message msg) throws IOException
    {
        writeFrame(out, msg, (byte) 0, true);
    }

    static final void writeRaw(OutputStream out, Message msg, boolean flush) throws IOException
    {
        writeFrame(out, msg, (byte) 0, flush);
    }

    /**
     * Reads one frame into reply, growing its buffer when the payload does not fit. Returns the
     * payload length, or -1 when the stream ends before a frame starts.
     */
    static final int readMessage(InputStream in, Message reply) throws IOException
    {
        int type = in.read();
        if (type == -1)
            return -1;
        readByte(in); // option
        int length = (readByte(in) << 24) | (readByte(in) << 16) | (readByte(in) << 8) | readByte(in);
        if (length < 0)
            throw new RemoteException("[BaseHandler2.readMessage] Invalid message length " + length);
        if (reply.data == null || reply.data.length < length)
            reply.data = new byte[length];
        int done = 0;
        while (done < length)
        {
            int n = in.read(reply.data, done, length - done);
            if (n == -1)
                throw new EOFException("[BaseHandler2.readMessage] Connection closed inside a message");
            done += n;
        }
        reply.type = (byte) type;
        reply.offset = 0;
        reply.length = length;
        return length;
    }

    private static final void writeFrame(OutputStream out, Message msg, byte option, boolean flush) throws IOException
    {
        int length = msg.length;
        byte[] head = { msg.type, option, (byte) (length >>> 24), (byte) (length >>> 16), (byte) (length >>> 8), (byte) length };
        // One frame at a time per stream, so a keep-alive flush never splits a frame.
        synchronized (out)
        {
            out.write(head);
            out.write(msg.data, msg.offset, length);
            if (flush)
                out.flush();
        }
    }

    private static final int readByte(InputStream in) throws IOException
    {
        int b = in.read();
        if (b == -1)
            throw new EOFException("[BaseHandler2.readMessage] Connection closed inside a message");
        return b;
    }
}
