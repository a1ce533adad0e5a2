/*
 * A log entry with type code 22 that carries one string value, "rw" unless a value is given. The
 * value is written with writeUTF after the parent's fields and read back the same way. transform
 * opens a DataStream on the entry's name, resolved through owner when there is one, creating any
 * missing parent directories first. The stream is registered with the owner, or closed again when
 * there is none.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

class StringFieldRecord extends LogEntry2 {
    String value;

    public StringFieldRecord(long reserved, long ownerOid, String child, String prevValue) {
        this(reserved, ownerOid, child);
        value = prevValue;
    }

    public StringFieldRecord(long reserved, long ownerOid, String child) {
        super(reserved, ownerOid, child);
        value = "rw";
    }

    /**
     * Adds 2 for writeUTF's length prefix plus the UTF-8 byte count. The default "rw" adds 4 bytes
     * to the parent size.
     */
    final int getSize() {
        int extra;
        try {
            byte[] bytes = value.getBytes("UTF8");
            extra = bytes.length;
        } catch (UnsupportedEncodingException e) {
            extra = value.getBytes().length;
        }
        return super.getSize() + 2 + extra;
    }

    final byte getType() {
        return (byte) 22;
    }

    final Object transform(Object source) throws IOException {
        // When owner is null the name is used as given, and the stream is closed again, as no
        // owner takes it.
        String name = owner == null ? getName() : owner.resolvePath(getName());
        File f = new File(name);
        File p = f.getParentFile();
        // Missing parent directories are created so that opening the stream does not fail on a new
        // path.
        if (p != null && !p.exists()) p.mkdirs();
        DataStream ds = new DataStream(name, "rw", 14);
        if (owner != null) {
            owner.registerStream(name, ds);
        } else {
            ds.close();
        }
        return null;
    }

    public final void writeEntry(DataStream ds) throws IOException {
        super.writeEntry(ds);
        ds.writeUTF(value);
    }

    protected final void readBody(DataStream ds) throws IOException {
        value = ds.readUTF();
    }
}
