/*
 * Holds one append unit of a delta stream: a target offset, a byte count and the literal bytes.
 * write emits tag byte 1 and then the body, but readBody and readBodyOrSkip read only the body, so
 * the caller must consume the tag first.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.MessageFormat;

public class AppendDeltaUnit extends DeltaUnit {
    private long offset;
    private long length;
    private byte[] data;

    public AppendDeltaUnit() {}

    public final long getOffset() {
        return this.offset;
    }

    public final long getLength() {
        return this.length;
    }

    public final byte[] getData() {
        return this.data;
    }

    public AppendDeltaUnit(long offset, long length, byte[] data) {
        this.offset = offset;
        this.length = length;
        this.data = data;
    }

    public final void write(DataOutput output) throws IOException {
        output.writeByte(1);
        output.writeLong(this.offset);
        output.writeLong(this.length);
        output.write(this.data);
    }

    protected final void readBody(DataInput input) throws IOException {
        this.offset = input.readLong();
        this.length = input.readLong();
        // The length is narrowed to int, so one unit's data must fit in a single array. readFully
        // throws if the stream ends early.
        this.data = new byte[(int) this.length];
        input.readFully(this.data);
    }

    public final String toString() {
        String pattern = "[DeltaUnit.Append][New] Offset=0x{0}, Length=0x{1}";
        // Offset 4096 and length 255 give Offset=0x1000, Length=0xff. Passing hex strings keeps
        // MessageFormat from grouping digits.
        return MessageFormat.format(pattern, Long.toHexString(this.offset), Long.toHexString(this.length));
    }

    /**
     * Reads the unit, keeping the data only when readPos plus length passes from.
     * Otherwise it skips past the data and returns false.
     */
    protected final boolean readBodyOrSkip(RandomAccessFile input, long readPos, long from) throws IOException {
        this.offset = input.readLong();
        this.length = input.readLong();
        // With readPos 100 and length 50, a from of 120 keeps the data and a from of 150 skips it,
        // since the test is strict.
        if (readPos + this.length > from) {
            this.data = new byte[(int) this.length];
            input.readFully(this.data);
            return true;
        } else {
            input.skipBytes((int) this.length);
            return false;
        }
    }
}
