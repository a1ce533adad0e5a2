package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import unnamed.XorOutputStream;

/**
 * A reply body. Status replies are one line with no XML declaration, as the client compares the
 * first line as it stands. Replies that the client reads through its ReplyStream (file lists, job
 * lists, checksum data) are scrambled with the client's XorOutputStream, the twin of ReplyStream.
 */
final class Reply
{
    static final String OK = "<Reply><OK/></Reply>";

    private final byte[] bytes;
    private final String contentType;

    private Reply(byte[] bytes, String contentType)
    {
        this.bytes = bytes;
        this.contentType = contentType;
    }

    static Reply ok()
    {
        return text(OK);
    }

    static Reply error(String message)
    {
        return text("<Reply><Err>" + Xml.escape(message.replace('\r', ' ').replace('\n', ' ')) + "</Err></Reply>");
    }

    static Reply text(String text)
    {
        return new Reply(text.getBytes(StandardCharsets.UTF_8), "text/xml; charset=UTF-8");
    }

    /** A reply read through the client's ReplyStream. */
    static Reply scrambled(byte[] plain)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream(plain.length);
        try (XorOutputStream xor = new XorOutputStream(out))
        {
            xor.write(plain, 0, plain.length);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
        return new Reply(out.toByteArray(), "application/octet-stream");
    }

    static Reply scrambledText(String text)
    {
        return scrambled(text.getBytes(StandardCharsets.UTF_8));
    }

    boolean isOk()
    {
        return OK.equals(new String(bytes, StandardCharsets.UTF_8));
    }

    byte[] bytes()
    {
        return bytes;
    }

    String contentType()
    {
        return contentType;
    }
}
