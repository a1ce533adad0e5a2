package stubs.server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BodyWriter;
import unnamed.ParameterList40;

/**
 * The body of a command: the start marker, name/value blocks read with the client's
 * ParameterList40, and the end marker. A block named FILE1, FILE2... holds a file record, which is
 * itself marker, blocks, marker. A name given twice keeps its last value.
 */
final class Body
{
    private final Map<String, byte[]> values = new HashMap<>();
    private final List<Body> files = new ArrayList<>();

    static Body parse(byte[] data) throws IOException
    {
        PushbackInputStream in = new PushbackInputStream(new ByteArrayInputStream(data), 1);
        Body body = read(in);
        if (in.read() != -1)
        {
            throw new IOException("Bytes after the end marker");
        }
        return body;
    }

    private static Body read(PushbackInputStream in) throws IOException
    {
        if (in.read() != (BodyWriter.startMarker[0] & 0xff))
        {
            throw new IOException("Start marker missing");
        }
        Body body = new Body();
        while (true)
        {
            int next = in.read();
            if (next == -1)
            {
                throw new IOException("End marker missing");
            }
            if (next == (BodyWriter.endMarker[0] & 0xff))
            {
                return body;
            }
            in.unread(next);
            ParameterList40 block = ParameterList40.read(in);
            if (block == null)
            {
                throw new IOException("End marker missing");
            }
            String name = block.getName();
            if (name.matches("FILE[0-9]+"))
            {
                PushbackInputStream record = new PushbackInputStream(new ByteArrayInputStream(block.getValue()), 1);
                body.files.add(read(record));
            }
            else
            {
                body.values.put(name, block.getValue());
            }
        }
    }

    /** The value as UTF-8 text, or null when the block is absent. */
    String get(String name)
    {
        byte[] v = values.get(name);
        return v == null ? null : new String(v, StandardCharsets.UTF_8);
    }

    String get(String name, String otherwise)
    {
        String v = get(name);
        return v == null ? otherwise : v;
    }

    byte[] bytes(String name)
    {
        return values.get(name);
    }

    List<Body> files()
    {
        return files;
    }
}
