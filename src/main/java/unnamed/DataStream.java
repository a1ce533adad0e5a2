/*
 * Provides buffered random access to one file through the DataInput and DataOutput interfaces.
 * Every primitive read and write comes down to readBytes or write on a byte array. One block,
 * aligned to a power-of-two size, is held in memory. Position and length are tracked logically and
 * can run ahead of the underlying RandomAccessFile until flushBuffer writes the dirty block back.
 * seek, readBytes and write flush the current block and then load the next one with fillBuffer, so
 * reads see bytes written earlier through the same object. Call sync or close to get pending
 * writes into the file, and close must come last.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;

public class DataStream implements DataOutput, DataInput {
    private java.io.File file;
    private java.io.RandomAccessFile raf;
    private String mode;
    /**
     * Holds one block of 1 << bufLen bytes; only the first bufferLength bytes are valid file data.
     */
    private byte[] buffer;
    /**
     * Number of valid bytes in buffer, starting at file offset bufferStart; it is less than
     * buffer.length when the block reaches the end of the file.
     */
    private int bufferLength;
    /**
     * Set when buffer holds writes not yet sent to raf; flushBuffer and fillBuffer clear it.
     */
    private boolean dirty;
    private boolean closed = false;
    /**
     * Logical read/write offset returned by getFilePointer; raf's own pointer only moves when a
     * block is flushed or loaded.
     */
    private long position;
    /**
     * File offset of buffer[0], a multiple of the block size once a block is loaded; it is -1
     * before the first load.
     */
    private long bufferStart;
    /**
     * Logical file length, including bytes written to the buffer but not yet flushed; seek never
     * moves past it.
     */
    private long length;
    /**
     * Has every bit above the block size set, so position & bufferMask rounds down to the block
     * start.
     */
    private long bufferMask;

    /**
     * Uses a block size of 1 << 12 = 4096 bytes.
     */
    public DataStream(java.io.File file, String mode) throws IOException {
        this(file, mode, 12);
    }

    public DataStream(String fileName, String mode, int bufLen) throws IOException {
        this(new java.io.File(fileName), mode, bufLen);
    }

    /**
     * bufLen is a power-of-two exponent, not a byte count: 12 gives bufferSize 4096 and bufferMask
     * ~4095, so offset 5000 maps to block start 4096. Missing parent directories are created
     * before the file is opened with the given RandomAccessFile mode.
     */
    public DataStream(java.io.File file, String mode, int bufLen) throws IOException {
        this.file = file;
        this.mode = mode;
        if (bufLen <= 0) throw new IllegalArgumentException("iBufferBitLength must be greater than zero");
        int bufferSize = 1 << bufLen;
        bufferMask = ~(bufferSize - 1);
        buffer = new byte[bufferSize];
        File parentDir = file.getParentFile();
        if ((parentDir != null) && !parentDir.exists()) parentDir.mkdirs();
        this.raf = new java.io.RandomAccessFile(file, this.mode);
        this.dirty = false;
        // position and bufferStart start at -1 so the seek(0) below is not treated as a no-op; it
        // falls through to flushBuffer and fillBuffer and loads the first block.
        this.position = -1;
        this.bufferStart = -1;
        this.bufferLength = 0;
        // Read from the file only here; after this, write alone keeps length up to date.
        this.length = file.length();
        seek(0);
    }

    public final void readFully(byte[] b) throws IOException {
        readFully(b, 0, b.length);
    }

    /**
     * Throws EOFException when fewer than len bytes remain; any bytes that were available have
     * already been copied into b and position has moved past them.
     */
    public final void readFully(byte[] b, int off, int len) throws IOException {
        if (readBytes(b, off, len) < len) throw new EOFException("[BufferedRandomAccessFile][EOFException] " + this.file.getAbsolutePath());
    }

    public final int skipBytes(int n) {
        return -1;
    }

    public final boolean readBoolean() throws IOException {
        byte[] byte1 = new byte[1];
        if (readBytes(byte1, 0, 1) == -1) {
            throw new EOFException("[BufferedRandomAccessFile][EOFException] " + this.file.getAbsolutePath());
        }
        // Any byte other than 1 reads as false, which matches writeBoolean writing 1 or 0.
        return byte1[0] == 1;
    }

    public final byte readByte() throws IOException {
        byte[] byte1 = new byte[1];
        if (readBytes(byte1, 0, 1) == -1) {
            throw new EOFException("[BufferedRandomAccessFile][EOFException] " + this.file.getAbsolutePath());
        }
        return byte1[0];
    }

    public final int readUnsignedByte() throws IOException {
        byte[] byte1 = new byte[1];
        if (readBytes(byte1, 0, 1) == -1) {
            throw new EOFException("[BufferedRandomAccessFile][EOFException] " + this.file.getAbsolutePath());
        }
        return byte1[0] & 0xFF;
    }

    public final short readShort() throws IOException {
        byte[] byte2 = new byte[2];
        if (readBytes(byte2, 0, byte2.length) < byte2.length) {
            throw new EOFException("[BufferedRandomAccessFile][EOFException] " + this.file.getAbsolutePath());
        }
        // Big-endian: bytes 0x01, 0x02 give 0x0102 = 258, and the cast to short keeps the sign, so
        // 0xFF, 0xFE gives -2.
        return (short) (((byte2[0] & 0xFF) << 8) | ((byte2[1] & 0xFF) << 0));
    }

    public final int readUnsignedShort() throws IOException {
        byte[] byte2 = new byte[2];
        if (readBytes(byte2, 0, byte2.length) < byte2.length) {
            throw new EOFException("[BufferedRandomAccessFile][EOFException] " + this.file.getAbsolutePath());
        }
        // Same byte order as readShort but without the cast, so 0xFF, 0xFE gives 65534.
        return ((byte2[0] & 0xFF) << 8) | ((byte2[1] & 0xFF) << 0);
    }

    public final char readChar() throws IOException {
        byte[] byte2 = new byte[2];
        if (readBytes(byte2, 0, byte2.length) < byte2.length) {
            throw new EOFException("[BufferedRandomAccessFile][EOFException] " + this.file.getAbsolutePath());
        }
        return (char) (((byte2[0] & 0xFF) << 8) | ((byte2[1] & 0xFF) << 0));
    }

    public final int readInt() throws IOException {
        byte[] byte4 = new byte[4];
        if (readBytes(byte4, 0, byte4.length) < byte4.length) {
            throw new EOFException("[BufferedRandomAccessFile][EOFException] " + this.file.getAbsolutePath());
        }
        // Most significant byte first, the order writeInt produces.
        return ((byte4[0] & 0xFF) << 24) | ((byte4[1] & 0xFF) << 16) | ((byte4[2] & 0xFF) << 8) | ((byte4[3] & 0xFF) << 0);
    }

    public final long readLong() throws IOException {
        byte[] byte8 = new byte[8];
        if (readBytes(byte8, 0, byte8.length) < byte8.length) {
            throw new EOFException("[BufferedRandomAccessFile][EOFException] " + this.file.getAbsolutePath());
        }
        // Each byte is widened to long before shifting, because an int shift of 32 or more would
        // wrap the shift count.
        return (((long) (byte8[0] & 0xFF)) << 56)
                | (((long) (byte8[1] & 0xFF)) << 48)
                | (((long) (byte8[2] & 0xFF)) << 40)
                | (((long) (byte8[3] & 0xFF)) << 32)
                | (((long) (byte8[4] & 0xFF)) << 24)
                | (((long) (byte8[5] & 0xFF)) << 16)
                | (((long) (byte8[6] & 0xFF)) << 8)
                | (((long) (byte8[7] & 0xFF)) << 0);
    }

    public final float readFloat() throws IOException {
        return Float.intBitsToFloat(readInt());
    }

    public final double readDouble() throws IOException {
        return Double.longBitsToDouble(readLong());
    }

    /**
     * Each byte becomes one char directly, with no charset decoding. A line ends at \n, at \r, or
     * at end of file. For \r the next byte is read, and if it is not \n the position is moved back
     * so that byte starts the next line.
     */
    public final String readLine() throws IOException {
        StringBuffer lineBuffer = new StringBuffer();
        int cb = -1;
        boolean eol = false;
        while (!eol) {
            switch (cb = readRawByte()) {
                case -1:
                case '\n':
                    eol = true;
                    break;
                case '\r':
                    eol = true;
                    long cur = getFilePointer();
                    if ((readRawByte()) != '\n') {
                        seek(cur);
                    }
                    break;
                default:
                    lineBuffer.append((char) cb);
                    break;
            }
        }
        // Returns null only when end of file comes before any byte of the line; a last line
        // without a terminator is still returned.
        if ((cb == -1) && (lineBuffer.length() == 0)) {
            return null;
        }
        return lineBuffer.toString();
    }

    /**
     * Reads a two-byte big-endian length and then that many bytes decoded as UTF-8, the layout
     * writeUTF produces.
     */
    public final String readUTF() throws IOException {
        int len = readUnsignedShort();
        if (len == 0) {
            return "";
        }
        byte[] b = new byte[len];
        readFully(b, 0, len);
        return new String(b, "UTF8");
    }

    /**
     * Only the low 8 bits of b are written.
     */
    public final void write(int b) throws IOException {
        byte[] byte1 = new byte[1];
        byte1[0] = (byte) b;
        write(byte1, 0, byte1.length);
    }

    public final void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    public final void writeByte(int v) throws IOException {
        byte[] byte1 = new byte[1];
        byte1[0] = (byte) v;
        write(byte1, 0, byte1.length);
    }

    public final void writeBoolean(boolean v) throws IOException {
        byte b = (v) ? (byte) 1 : (byte) 0;
        byte[] byte1 = new byte[1];
        byte1[0] = b;
        write(byte1, 0, byte1.length);
    }

    /**
     * Writes the low 16 bits, high byte first, for readShort or readUnsignedShort to read back.
     */
    public final void writeShort(int v) throws IOException {
        byte[] byte2 = new byte[2];
        byte2[0] = (byte) (0xFF & (v >>> 8));
        byte2[1] = (byte) (0xFF & (v >>> 0));
        write(byte2, 0, byte2.length);
    }

    public final void writeChar(int v) throws IOException {
        byte[] byte2 = new byte[2];
        byte2[0] = (byte) (0xFF & (v >>> 8));
        byte2[1] = (byte) (0xFF & (v >>> 0));
        write(byte2, 0, byte2.length);
    }

    public final void writeInt(int v) throws IOException {
        byte[] byte4 = new byte[4];
        byte4[0] = (byte) (0xFF & (v >>> 24));
        byte4[1] = (byte) (0xFF & (v >>> 16));
        byte4[2] = (byte) (0xFF & (v >>> 8));
        byte4[3] = (byte) (0xFF & (v >>> 0));
        write(byte4, 0, byte4.length);
    }

    public final void writeLong(long v) throws IOException {
        byte[] byte8 = new byte[8];
        byte8[0] = (byte) (0xFF & (v >>> 56));
        byte8[1] = (byte) (0xFF & (v >>> 48));
        byte8[2] = (byte) (0xFF & (v >>> 40));
        byte8[3] = (byte) (0xFF & (v >>> 32));
        byte8[4] = (byte) (0xFF & (v >>> 24));
        byte8[5] = (byte) (0xFF & (v >>> 16));
        byte8[6] = (byte) (0xFF & (v >>> 8));
        byte8[7] = (byte) (0xFF & (v >>> 0));
        write(byte8, 0, byte8.length);
    }

    public final void writeFloat(float v) throws IOException {
        writeInt(Float.floatToIntBits(v));
    }

    public final void writeDouble(double v) throws IOException {
        writeLong(Double.doubleToLongBits(v));
    }

    /**
     * Each char is written as its low byte, all in one call to write.
     */
    public final void writeBytes(String s) throws IOException {
        int count = s.length();
        byte[] b = new byte[count];
        for (int i = 0; i < count; i++) {
            b[i] = (byte) s.charAt(i);
        }
        write(b, 0, count);
    }

    /**
     * Each char is written as two bytes, high byte first, all in one call to write so the block
     * logic runs once for the whole string.
     */
    public final void writeChars(String s) throws IOException {
        int count = s.length();
        byte[] b = new byte[count * 2];
        char[] charArray = new char[count];
        s.getChars(0, count, charArray, 0);
        int j = 0;
        for (int i = 0; i < count; i++) {
            b[j++] = (byte) (charArray[i] >>> 8);
            b[j++] = (byte) (charArray[i] >>> 0);
        }
        this.write(b, 0, b.length);
    }

    /**
     * Writes a two-byte length prefix followed by the UTF-8 bytes. Null and the empty string both
     * write only a zero length, which readUTF returns as an empty string.
     */
    public final void writeUTF(String s) throws IOException {
        if ((s != null) && !"".equals(s)) {
            byte[] b = s.getBytes("UTF8");
            writeShort(b.length);
            write(b);
        } else {
            writeShort(0);
        }
    }

    /**
     * Returns the next byte as 0..255, or -1 at end of file, so callers such as readLine can tell
     * the end apart from a 0xFF byte; for example, byte -1 becomes 256 + -1 = 255.
     */
    public final int readRawByte() throws IOException {
        byte[] byte1 = new byte[1];
        if (readBytes(byte1, 0, 1) == -1) {
            return -1;
        }
        return (byte1[0] < 0) ? (256 + byte1[0]) : byte1[0];
    }

    /**
     * A target past length is clamped to length. If the target lies inside the loaded block, only
     * position changes. Otherwise the dirty block is flushed first and the block holding the
     * target is loaded.
     */
    public final void seek(long pos) throws IOException {
        if (pos == this.position) return;
        if (pos > length) pos = length;
        if ((bufferStart <= pos) && (pos < (bufferStart + bufferLength))) this.position = pos;
        else if ((bufferStart <= pos) && (pos < (bufferStart + bufferLength))) this.position = length;
        else {
            flushBuffer();
            this.position = pos;
            fillBuffer();
        }
    }

    /**
     * Copies straight from the buffer when the whole request lies in the loaded block. Otherwise
     * it copies what the block still holds, flushes, moves to the next block boundary, loads that
     * block and recurses for the rest. It returns the count copied, which is below len when the
     * file ends, or -1 when position is already at or past length. Example with 4096-byte blocks:
     * position 4090 and len 10 copy 6 bytes, move to 4096, then read 4 bytes from the new block.
     */
    public final int readBytes(byte[] b, int off, int len) throws IOException {
        if (len <= 0) return 0;
        if (position >= length) return -1;
        long bytesEnd = position + len;
        if (bytesEnd <= bufferStart + bufferLength) {
            int bufferOffset = (int) (position - bufferStart);
            System.arraycopy(buffer, bufferOffset, b, off, len);
            position = bytesEnd;
            return len;
        }
        int bufferOffset = (int) (position - bufferStart);
        int firstLen = bufferLength - bufferOffset;
        System.arraycopy(buffer, bufferOffset, b, off, firstLen);
        flushBuffer();
        position += firstLen;
        fillBuffer();
        // A result of -1 here means the file ended exactly at the block boundary, so only the
        // first part counts.
        int secondLen = readBytes(b, off + firstLen, len - firstLen);
        if (secondLen == -1) return firstLen;
        return firstLen + secondLen;
    }

    /**
     * There are three cases. The bytes may fall inside the block's valid data. They may go past
     * the valid data but still fit the buffer's capacity, so the block and the file grow. Or they
     * overflow the buffer, so the block is filled to capacity and flushed, the next block is
     * loaded and the rest is written by recursion.
     */
    public final void write(byte[] b, int off, int len) throws IOException {
        if (len <= 0) return;
        long bytesEnd = position + len;
        long bufferEnd = bufferStart + bufferLength;
        int bufferOffset = (int) (position - bufferStart);
        if (bytesEnd <= bufferEnd) {
            System.arraycopy(b, off, buffer, bufferOffset, len);
            position = bytesEnd;
            dirty = true;
            if (position > length) length = position;
        } else if (bytesEnd <= bufferStart + buffer.length) {
            System.arraycopy(b, off, buffer, bufferOffset, len);
            position = bytesEnd;
            dirty = true;
            length = position;
            bufferLength = (int) (position - bufferStart);
        } else {
            // firstLen fills the buffer to its full capacity, and bufferLength is set to that
            // capacity so flushBuffer writes the whole block.
            int firstLen = buffer.length - bufferOffset;
            System.arraycopy(b, off, buffer, bufferOffset, firstLen);
            dirty = true;
            bufferLength = buffer.length;
            flushBuffer();
            position += firstLen;
            // Grows length before fillBuffer, so when the write runs past the old end of file,
            // fillBuffer sees length equal to the new block start and skips reading.
            if (position > length) length = position;
            fillBuffer();
            write(b, off + firstLen, len - firstLen);
        }
    }

    /**
     * Writes the block's valid bytes back at bufferStart, and only when the block is dirty. The
     * raf seek is skipped when raf's pointer is already there, as after a previous sequential
     * flush.
     */
    private final void flushBuffer() throws IOException {
        if (dirty) {
            if (raf.getFilePointer() != bufferStart) raf.seek(bufferStart);
            if (bufferLength > 0) raf.write(buffer, 0, bufferLength);
            dirty = false;
        }
    }

    // Loads the buffer-aligned block that contains the current position.
    private final void fillBuffer() throws IOException {
        // Rounds position down to its block: with 4096-byte blocks, position 5000 gives 4096.
        bufferStart = position & bufferMask;
        // A block starting exactly at the end of the file has nothing to read, so it starts empty
        // and writes append into it.
        if (length == bufferStart) bufferLength = 0;
        else {
            raf.seek(bufferStart);
            // bufferLength becomes the count raf.read returns, which is below the capacity for the
            // file's final block.
            bufferLength = raf.read(buffer);
        }
        dirty = false;
    }

    /**
     * Returns the logical position, which can differ from raf's own pointer while data is
     * buffered.
     */
    public final long getFilePointer() {
        return position;
    }

    public final long getPosition() {
        return getFilePointer();
    }

    public final void seekTo(int pos) throws IOException {
        seek(pos);
    }

    /**
     * Writes the dirty block to the RandomAccessFile; no OS-level disk sync is requested here.
     */
    public final void sync() throws IOException {
        flushBuffer();
    }

    /**
     * Calls after the first do nothing. The dirty block is flushed before raf is closed, so
     * buffered writes are not dropped.
     */
    public final void close() throws IOException {
        if (closed) return;
        try {
            flushBuffer();
        } finally {
            raf.close();
            closed = true;
        }
    }

    public final void closeFile() throws IOException {
        close();
    }
}
