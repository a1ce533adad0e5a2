/*
 * Produces a delta of a local file against a set of block signatures: the subclass supplies the
 * signatures and takes each emitted unit. generate() first sorts the signatures so pairs that
 * share the low 16 bits of their checksum sit together, and records in hashTable where each group
 * starts. encode() then streams the file through a rolling checksum over a one-block ring buffer.
 * A window whose checksum and length match a signature is confirmed by a strong digest and becomes
 * a CopyUnit, and the bytes skipped since the previous match go out as AppendDeltaUnits read
 * through a second stream.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

public abstract class DeltaGenerator implements Runnable, BlockSizes
{
    private boolean aborted = false;

    /**
     * Maps a 16-bit bucket (0 to 0xFFFF) to the index in pairs of the first pair in that bucket,
     * or -1 when the bucket is empty.
     */
    private int[] hashTable = new int[0x10000];

    private ArrayList matches = new ArrayList(1024);

    private String filePath;

    private long totalSize;

    private EventNotifier notifier;

    /**
     * Signatures from getFullPairs, sorted in place; the indexes in hashTable are valid only for
     * this order.
     */
    private RecordVector pairs;

    private BufferSizer source;

    private InputStreamWindow input;

    private OutputEncoder output;

    /**
     * Creates a new DeltaGenerator instance.
     */
    public DeltaGenerator(BufferSizer source, String filePath,
        long totalSize, EventNotifier notifier)
    {
        this.source = source;
        this.filePath = filePath;
        this.totalSize = totalSize;
        this.notifier = notifier;

        // Initialize this table to all -1.
        for (int i = 0; i < hashTable.length; i++)
        {
            // -1 marks an empty bucket, because 0 is a valid pair index and the default zeros
            // could not be told apart from it.
            hashTable[i] = -1;
        }
    }

    /**
     * Generates the delta, reporting any error to the notifier.
     */
    public final void run()
    {
        try
        {
            generate();
        }
        catch (Exception e)
        {
            notifier.fireError(e);
        }
    }

    /**
     * Generates the delta for the source.
     */
    public final void generate()
        throws IOException, DeltaException
    {
        // The order matters: encode finds candidates through hashTable, which sortPairs fills only
        // after sorting.
        pairs = getFullPairs(source);
        sortPairs();
        encode();
    }

    /**
     * Sorts the pairs and records the first index of each masked key.
     */
    private final void sortPairs()
    {
        // Sorting by the masked key turns each bucket into one contiguous run, which lets
        // findMatches stop at the first pair with a different mask.
        Collections.sort(pairs, new PairComparator(null));

        int index = 0;

        HashPair pair;
        int mask;

        for (Iterator i = pairs.iterator(); i.hasNext(); index++)
        {
            pair = (HashPair) i.next();
            mask = hashMask(pair);

            // Only the first index of a run is kept; the later pairs in the run are reached by
            // scanning forward.
            if (hashTable[mask] == -1)
            {
                hashTable[mask] = index;
            }
        }
    }

    /**
     * Encodes the source information.
     */
    private final void encode()
        throws IOException, DeltaException
    {
        int blockSize = source.getBlockSize();
        // Used as a modulo for ring positions, which equals offset % blockSize only when blockSize
        // is a power of two; for 8 the mask is 7.
        long mask = (blockSize - 1);
        byte[] buffer = new byte[blockSize];

        HashState hashState = new RollingChecksum(blockSize);

        input = new InputStreamWindow(filePath);

        output = new OutputEncoder(
            input, source.getOutputStream(), blockSize);

        // Number of bytes in the current window since the start or the last match, never more than
        // blockSize.
        int histogram = 0;
        int maxLength = pairs.getLastKey();

        // offset is the position of the last byte consumed, and currentNumber is the last position
        // already covered by emitted units; both start at -1 so that the first byte is position 0.
        long offset = -1;
        long currentNumber = -1; 

        int start = 0;
        int current = 0;
        int toRead = 0;
        int bytesLeftOver = 0; 
        int index;
        int checksum;

        int total = 0;

        try
        {
            long notifiySize = totalSize / 10;
            long count = notifiySize;

            notifier.fireFinished(new Integer(0));

            // Emit the DeltaHeader.
            DeltaHeader header = new DeltaHeader();
            emitUnit(this.source, header);

            byte[] inputBuffer = new byte[32768];

            while (true)
            {
                // start and toRead track the unconsumed part of inputBuffer, which is refilled
                // once it is used up.
                if (toRead <= 0)
                {
                    bytesLeftOver = output.read(inputBuffer);

                    if (bytesLeftOver == -1)
                    {
                        // Finished the File.
                        notifier.fireFinished(new Integer(100));

                        // Ensure any leftover bytes at the
                        // end are flushed.
                        long unit = (offset - currentNumber);

                        // Everything after the last copied block goes out literally: for offset 99
                        // and currentNumber 89, that is 10 bytes starting at position 90.
                        if (unit > 0)
                        {
                            emitFileRange(currentNumber + 1, unit);
                        }

                        // Emit the DeltaCloseUnit.
                        DeltaCloseUnit closeUnit = new DeltaCloseUnit();
                        emitUnit(this.source, closeUnit);

                        break;
                    }
                    else
                    {
                        toRead = bytesLeftOver;
                        start = 0;
                    }
                }

                // For totalSize 1000, a notification fires once offset passes 100, then 200, and
                // so on, each reporting offset*100/totalSize percent.
                if (count < offset)
                {
                    notifier.fireFinished(new Integer((int)((offset * 100) / totalSize)));
                    count += notifiySize;
                }

                // The window is first grown to exactly maxLength bytes, so it is checked once at
                // that length before it grows toward a full block.
                if ((histogram < maxLength)
                    && (maxLength <= histogram + toRead))
                {
                    current = maxLength - histogram;

                    hashState.update(inputBuffer, start, current);

                    // mod is the ring slot for the next byte, and the copy wraps to slot 0 when
                    // too few slots remain: for blockSize 8, offset 5 and current 5, mod is 6 and
                    // retain is 2, so 2 bytes go to slots 6 and 7 and 3 bytes to slots 0 to 2.
                    int mod = (int) ((offset + 1) & mask);
                    int retain = buffer.length - mod;

                    if (retain >= current)
                    {
                        System.arraycopy(inputBuffer, start,
                            buffer, mod, current);
                    }
                    else
                    {
                        int remains = current - retain;

                        System.arraycopy(inputBuffer, start,
                            buffer, mod, retain);

                        System.arraycopy(inputBuffer, start + retain,
                            buffer, 0, remains);
                    }

                    offset += current;
                    histogram = maxLength;
                    start += current;
                    toRead -= current;
                }
                else
                {
                    // The buffered bytes cannot fill a block, so all of them are absorbed and
                    // continue skips the match lookup.
                    if (histogram + toRead < blockSize)
                    {
                        hashState.update(inputBuffer, start, toRead);

                        int mod = (int) ((offset + 1) & mask);
                        int retain = buffer.length - mod;

                        if (retain >= toRead)
                        {
                            System.arraycopy(inputBuffer, start,
                                buffer, mod, toRead);
                        }
                        else
                        {
                            int remains = toRead - retain;

                            System.arraycopy(inputBuffer, start,
                                buffer, mod, retain);

                            System.arraycopy(inputBuffer, start + retain,
                                buffer, 0, remains);
                        }

                        offset += toRead;
                        histogram += toRead;
                        toRead = 0;

                        continue;
                    }

                    // Tops the window up to exactly blockSize bytes and leaves the rest of
                    // inputBuffer for sliding.
                    if ((histogram < blockSize)
                        && (blockSize <= histogram + toRead))
                    {
                        current = blockSize - histogram;

                        hashState.update(inputBuffer, start, current);

                        int mod = (int) ((offset + 1) & mask);
                        int retain = buffer.length - mod;

                        if (retain >= current)
                        {
                            System.arraycopy(inputBuffer, start,
                                buffer, mod, current);
                        }
                        else
                        {
                            int remains = current - retain;

                            System.arraycopy(inputBuffer, start,
                                buffer, mod, retain);

                            System.arraycopy(inputBuffer, start + retain,
                                buffer, 0, remains);
                        }

                        offset += current;
                        histogram = blockSize;
                        start += current;
                        toRead -= current;
                    }
                    else
                    {
                        // The window is full, so it slides by one byte, and the new byte
                        // overwrites the slot of the byte blockSize positions earlier.
                        index = inputBuffer[start];

                        hashState.updateByte((byte) index);
                        buffer[(int)(++offset & mask)] = (byte) index;

                        start++;
                        toRead--;
                    }
                }

                total++;
                // The cheap checksum narrows the candidates; the strong digest below is computed
                // only when some pair matches both the checksum and the window length.
                checksum = hashState.digest();
                findMatches(checksum, histogram);

                if (matches.isEmpty())
                {
                    continue;
                }

                byte[] slice;

                // In a full ring the oldest byte sits in the slot after the newest, so the window
                // is read from (offset+1) & mask; a partial window starts histogram bytes back.
                if (histogram == blockSize)
                {
                    slice = windowBytes(buffer,
                        (int)((offset + 1) & mask), blockSize);
                }
                else
                {
                    slice = windowBytes(buffer,
                        (int)((offset + 1 - histogram) & mask), histogram);
                }

                for (Iterator i = matches.iterator(); i.hasNext();)
                {
                    if (this.aborted)
                    {
                        throw new DeltaException("interrrupt!!!");
                    }

                    HashPair pair = (HashPair) i.next();

                    // Equal checksums can collide, so a pair is used only when its stored hash
                    // equals the window's digest.
                    if (!Arrays.equals(slice, pair.getHash()))
                    {
                        continue;
                    }

                    // Bytes between the last emitted position and the matched block are sent
                    // literally first: with currentNumber -1, blockSize 4 and offset 9, positions
                    // 0 to 5 (6 bytes) are appended and positions 6 to 9 become a copy.
                    long unit = ((offset - currentNumber) - blockSize);

                    if (unit > 0)
                    {
                        emitFileRange(currentNumber + 1, unit);
                    }

                    CopyUnit copyUnit = new CopyUnit(pair.getFileOffset(), pair.getLength());
                    emitUnit(this.source, copyUnit);

                    // The window restarts empty after a match, so matches never overlap and the
                    // search resumes right after the copied block.
                    currentNumber = offset;

                    histogram = 0;
                    hashState.reset();

                    break;
                }
            }
        }
        finally
        {
            output.close();
        }
    }

    /**
     * The second argument is a byte count: that many bytes from start are read through a separate
     * stream and emitted in chunks of at most blockSize, each as an AppendDeltaUnit that carries
     * its own file position.
     */
    private final void emitFileRange(long start, long end)
        throws IOException, DeltaException
    {
        int blockSize = source.getBlockSize();
        byte[] buffer = new byte[blockSize];

        // Saved so that the main window can be reopened at the same point afterwards.
        long currentPosition = input.getBytesRead();
        long read = -1;

        // Open a stream on the local file for copying.

        InputStream input;

        // Read the range through a second window stream on this platform.
        if (SystemInfo.isWindowsNtFamily)
        {
            // Close the current stream before creating a new one.
            output.close();
            // This local input shadows the field; this.input is replaced only in the Windows
            // branch at the end.
            input = new InputStreamWindow(filePath);
        }
        else
        {
            input = new FileInputStream(filePath);
        }

        try
        {
            input.skip(start);

            for (long i = end; i > 0; i -= read)
            {
                read = input.read(buffer, 0,
                    ((i > buffer.length) ? buffer.length : (int) i));

                // A file shorter than the range ends the loop early.
                if (read == -1)
                {
                    break;
                }

                // buffer is reused for the next read and the last chunk may be shorter, so each
                // unit gets its own exact-length copy.
                byte[] newBuffer = new byte[(int) read];
                System.arraycopy(buffer, 0, newBuffer, 0, newBuffer.length);

                // Append the bytes from the local source.
                AppendDeltaUnit unit =
                    new AppendDeltaUnit(start, (int) read, newBuffer);

                emitUnit(this.source, unit);
                start += read;
            }
        }
        finally
        {
            input.close();
        }

        // Recreate the streams at the saved position.
        if (SystemInfo.isWindowsNtFamily)
        {
            // Reopens the main window at the saved byte count and carries the old encoder's state
            // into the new one, so encode keeps reading where it stopped.
            this.input = new InputStreamWindow(filePath);
            this.input.skip(currentPosition);

            OutputEncoder old = this.output;

            this.output = new OutputEncoder(
                this.input, source.getOutputStream(), blockSize);

            this.output.copyStateFrom(old);
        }
    }

    private final void findMatches(int value, int histogram)
    {
        matches.clear();

        int mask = maskHash(value);
        int startIndex = hashTable[mask];

        if (startIndex == -1)
        {
            return;
        }

        // Scans forward from the first index of the bucket; both the full checksum and the window
        // length must match, which filters out pairs that only share the low 16 bits.
        for (int i = startIndex; i < pairs.size(); i++)
        {
            HashPair pair = (HashPair) pairs.get(i);

            if (mask != hashMask(pair))
            {
                break;
            }
            else if ((pair.getKey() == value)
                && (histogram == pair.getLength()))
            {
                matches.add(pair);
            }
        }
    }

    private static final int hashMask(HashPair param)
    {
        // Bucket index: the low 16 bits of the checksum, 0 to 65535, matching the size of
        // hashTable.
        return (0xffff & param.getKey());
    }

    /** The sort key of a pair for PairComparator: the low 16 bits of its checksum. */
    static final int hashOf(HashPair param)
    {
        return hashMask(param);
    }

    private static final int maskHash(int param)
    {
        // Same masking as hashMask, applied to a raw checksum so that windows and pairs land in
        // the same bucket.
        return (0xffff & param);
    }

    private static final byte[] windowBytes(
        byte[] bytes, int offset, int length)
    {
        // Digest over length bytes of the ring buffer starting at offset, compared against
        // HashPair.getHash().
        return StringUtil.md5Window(bytes, offset, length);
    }

    public abstract RecordVector getFullPairs(BufferSizer handle)
        throws DeltaException;

    /**
     * Receives the units in order: the header, then appends and copies as they are found, and the
     * close unit last.
     */
    public abstract void emitUnit(BufferSizer container, DeltaUnit value)
        throws DeltaException;
}
