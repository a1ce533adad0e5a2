/*
 * Log entry of type 5 that appends one long value after the fields the superclass writes.
 * transform always yields null.
 */
package unnamed;

import java.io.IOException;

class LongValueRecord extends LogEntry2 {
    long value;

    public LongValueRecord(long seqNo, long totalSpace, String groupID) {
        // The value defaults to 0 when none is given.
        this(seqNo, totalSpace, groupID, 0);
    }

    public LongValueRecord(long seqNo, long totalSpace, String groupID, long value) {
        super(seqNo, totalSpace, groupID);
        this.value = value;
    }

    final int getSize() {
        // Eight extra bytes for the long that writeEntry appends.
        return super.getSize() + 8;
    }

    final byte getType() {
        return 5;
    }

    final Object transform(Object input) {
        return null;
    }

    public final void writeEntry(DataStream endDataStream)
        throws IOException {
        super.writeEntry(endDataStream);
        endDataStream.writeLong(value);
    }

    protected final void readBody(DataStream startDataStream)
            throws IOException {
        // Reads only the trailing long that writeEntry appends.
        value = startDataStream.readLong();
    }
}
