/*
 * Abstract record stored at a fixed byte offset in a DataStream, framed as a start marker byte, a
 * flags byte, the subclass body and an end marker byte. Subclasses supply only the body through
 * writeBody and readBody. write and read seek to the offset, handle the framing and check both
 * markers. The offset must be set to a non-negative value before either call.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

public abstract class DataRow implements Marker, Serializable {
    private int offset;
    private byte flags;

    protected abstract void writeBody(DataOutput output)
            throws IOException;

    protected abstract void readBody(DataInput input)
            throws IOException;

    public DataRow() {
        // Offset -1 marks an unplaced row: write and read throw IOException until setOffset
        // supplies a non-negative value.
        this(-1, (byte) 0);
    }

    public DataRow(int offset, byte flags) {
        this.offset = offset;
        this.flags = flags;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final int getOffset() {
        return offset;
    }

    public final boolean isFlagSet() {
        return (flags & 0x1) != 0;
    }

    /**
     * Sets bit 0 of this row's flags and writes the row.
     *
     * @throws IOException if unable to write to specified output.
     */
    public final void markAndWrite(DataOutput dataOutput)
        throws IOException
    {
        // The bit stays set in memory even if the write that follows fails.
        flags |= (byte)0x01;
        write(dataOutput);
    }

    public final void write(DataOutput dataOutput)
        throws IOException
    {
        if (offset < 0)
        {
            throw new IOException(
                "[AFTDataFile.Row.write] Seeking Negative Offset." +
                "  Offset=0x" + Integer.toHexString(offset));
        }

        // Seeking needs a DataStream, so any other DataOutput fails here with ClassCastException.
        DataStream dataStream = (DataStream)dataOutput;
        dataStream.seekTo(offset);
        // Row layout: start marker, flags, body, end marker.
        dataStream.writeByte(85);
        dataStream.writeByte(flags);
        writeBody(dataStream);
        dataStream.writeByte(-86);
    }

    public final void read(DataInput dataInput)
        throws IOException
    {
        if (offset < 0)
        {
            throw new IOException(
                "[AFTDataFile.Row.read] Seeking Negative Offset." +
                "  Offset=0x" + Integer.toHexString(offset));
        }

        DataStream dataStream = (DataStream)dataInput;
        dataStream.seekTo(offset);
        if (85 != dataStream.readByte())
        {
            // The marker byte has already been consumed, so one is subtracted to report the bad
            // byte's own position: a row at 0x10 reports 0x10, not 0x11.
            long newOffset = dataStream.getPosition() - 1;
            String message =
                "[AFTDataFile.Row.read] START_OF_ROW not found. " +
                "Offset=0x" + Long.toHexString(newOffset);
            throw new IOException(message);
        }

        flags = dataStream.readByte();
        readBody(dataStream);

        if (-86 != dataStream.readByte())
        {
            long newOffset = dataStream.getPosition() - 1;
            String message =
                "[AFTDataFile.Row.read] END_OF_ROW not found. " +
                "Offset=0x" + Long.toHexString(newOffset);
            throw new IOException(message);
        }
    }

    public boolean equals(Object object)
    {
        if (!(object instanceof DataRow))
            return false;
        // Only offsets are compared, so rows of different subclasses at the same offset are equal.
        return offset == ((DataRow)object).offset;
    }

    public abstract Marker copyMarker();
}
