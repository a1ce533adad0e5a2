/*
 * Reads or creates the fixed header at the start of an index file. The stream and header size are
 * stored on the owning IndexFile through its static accessors. The constructor opens the owner's
 * stream, so it must run before any other header or index I/O.
 */
package unnamed;

import java.io.IOException;

class FileHeader {

    private final IndexFile owner;

    public FileHeader(IndexFile owner, boolean existing)
        throws IOException
    {
        this.owner = owner;
        // An existing file keeps its contents, and only the header size is read back from it.
        if(existing)
        {
            IndexFile.setStream(owner, new DataStream(IndexFile.getFile(owner), "rw", IndexFile.getBufferSize(owner)));
            readHeader();
        } else
        {
            // The old file is deleted first so a new index starts from an empty file. Otherwise
            // stale bytes would remain after the 16-byte header.
            IndexFile.getFile(owner).delete();
            IndexFile.setStream(owner, new DataStream(IndexFile.getFile(owner), "rw", IndexFile.getBufferSize(owner)));
            initHeader();
        }
    }

    /**
     * Writes back only the first int, the header size. The three reserved ints written by
     * initHeader are left as they are.
     */
    public final void flushHeader()
        throws IOException
    {
        writeHeader();
    }

    private final void writeHeader()
        throws IOException
    {
        IndexFile.getStream(owner).seek(0L);
        IndexFile.getStream(owner).writeInt(IndexFile.getHeaderSize(owner));
    }

    private final void readHeader()
        throws IOException
    {
        IndexFile.getStream(owner).seek(0L);
        // Overwrites the owner's header size with the stored value. The following three ints are
        // not read.
        IndexFile.setHeaderSize(owner, IndexFile.getStream(owner).readInt());
    }

    private final void initHeader()
        throws IOException
    {
        IndexFile.getStream(owner).seek(0L);
        // Header is four ints: the header size followed by three zeroed fields
        IndexFile.setHeaderSize(owner, 16);
        IndexFile.getStream(owner).writeInt(IndexFile.getHeaderSize(owner));
        IndexFile.getStream(owner).writeInt(0);
        IndexFile.getStream(owner).writeInt(0);
        IndexFile.getStream(owner).writeInt(0);
    }
}
