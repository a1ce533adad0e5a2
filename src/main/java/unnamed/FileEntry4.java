/*
 * A log entry of type 23 that adds a last-modified time, a flag byte and a length to the LogEntry2
 * fields. transform works through the inherited owner field to finish a file. It maps the entry's
 * name to a path, closes any stream the owner holds for that path, stamps the file's modification
 * time and drops the owner's mapping. writeEntry and readBody must keep the same field order.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

class FileEntry4 extends LogEntry2
{
    byte flags;
    long lastModified;
    long length;

    public FileEntry4(long txnId, long offset, String path)
    {
        // The offset argument goes in as the sequence, with zero time, zero length and the default
        // flags.
        this(txnId, offset, path, 0, EntryFlags.DEFAULT, 0);
    }

    public FileEntry4(long txnId, long sequence, String path, long lastModified, byte flags, long length)
    {
        super(txnId, sequence, path);
        this.lastModified = lastModified;
        this.flags = flags;
        this.length = length;
    }

    final byte getType()
    {
        return 23;
    }

    final int getSize()
    {
        // 8 + 1 + 8 adds 17 bytes for the long time, the flag byte and the long length written by
        // writeEntry.
        return super.getSize() + 8 + 1 + 8;
    }

    final Object transform(Object owner)
            throws IOException
    {
        String path;
        // With no owner, the entry name is used as the path unchanged and no stream lookup is
        // made.
        if(this.owner == null) {
            path = getName();
        } else {
            path = this.owner.transformKey(getName());
        }
        Object stream = this.owner == null ? null : this.owner.get(path);
        // A DataStream is closed through closeFile and an OutputStream through close; any other
        // object is left alone.
        if(stream instanceof DataStream) {
            ((DataStream)stream).closeFile();
        } else
        if(stream instanceof OutputStream) {
            ((OutputStream)stream).close();
        }
        File file = new File(path);
        // The time is set only on a file that exists; a missing file is skipped without error.
        if(file.exists()) {
            file.setLastModified(lastModified);
        }
        if(this.owner != null) {
            this.owner.remove(path);
        }
        // Always returns null.
        return null;
    }

    final void writeEntry(DataStream store)
            throws IOException
    {
        // The base fields come first, then long, byte, long, which is the order readBody expects.
        super.writeEntry(store);
        store.writeLong(lastModified);
        store.writeByte(flags);
        store.writeLong(length);
    }

    /**
     * Reads only the fields added here; the base fields are read before this method is called.
     */
    protected final void readBody(DataStream store)
            throws IOException
    {
        lastModified = store.readLong();
        flags = store.readByte();
        length = store.readLong();
    }
}
