/*
 * Chooses an I/O buffer size, either fixed by the caller or scaled to a data length. A fixed size
 * is kept only if it appears in BLOCK_SIZES; -1 or any rejected value switches to automatic mode,
 * where getBufferSizeForLength grows the size with the length and getBufferSize reports 8192. The
 * output stream is only stored and handed back.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.File;

/**
* <p>Buffer size class that maps a file or a data length to a buffer size.
*
*/

public class BufferSizer implements BlockSizes
{
    /**
     * -1 marks automatic sizing; any other value has passed validateBufferSize.
     */
    private int                 bufferSize;
    private DataOutputStream    outputStream;

    /**
    * Constructor for BufferSizer
    */
    public BufferSizer()
    {
        this(-1);
    }

    /**
    * Constructor for BufferSizer
    *
    * @param    bufferSize bufferSize
    */
    public BufferSizer(int bufferSize)
    {
        this(bufferSize, null);
    }

    /**
    * Constructor for BufferSizer
    *
    * @param    bufferSize bufferSize
    * @param    outputStream outputStream
    */
    public BufferSizer(int bufferSize, DataOutputStream outputStream)
    {
        setBufferSize(bufferSize);
        this.outputStream = outputStream;
    }

    /**
    * Method setBufferSize
    *
    * @param    bufferSize bufferSize
    */
    public final void setBufferSize(int bufferSize)
    {
        try
        {
            // -1 skips validation and selects automatic sizing.
            if (bufferSize == -1) this.bufferSize = -1;
            else
            {
                validateBufferSize(bufferSize);
                this.bufferSize = bufferSize;
            }
        }
        catch (InvalidBlockSizeException ex)
        {
            // A size not in BLOCK_SIZES is silently replaced by automatic sizing rather than
            // rejected.
            this.bufferSize = -1;
        }
    }

    /**
    * Method getBufferSize
    *
    * @return Returns buffer size
    */
    public final int getBufferSize()
    {
        // In automatic mode 8192 is reported as a general default, whatever the data length.
        return bufferSize == -1 ? 8192 : bufferSize;
    }

    /** The block size of the delta generator: the buffer size. */
    public final int getBlockSize() { return getBufferSize(); }

    /** Other names of getBufferSizeForLength and getBufferSizeForFile used by the callers. */
    public final int allocateBlocks(long length) { return getBufferSizeForLength(length); }
    public final int calculateBlockCount(File file) { return getBufferSizeForFile(file); }

    /**
    * Method getBufferSizeForFile
    *
    * @param    file file
    * @return Returns buffer size
    */
    public final int getBufferSizeForFile(File file)
    {
        // File.length() is 0 for a missing file, which gives the smallest size, 4096.
        return getBufferSizeForLength(file.length());
    }

    /**
    * Method getOutputStream
    *
    * @return Returns output stream
    */
    public final DataOutputStream getOutputStream()
    {
        return outputStream;
    }

    /**
    * Method getBufferSizeForLength
    *
    * @param    length length
    * @return Returns buffer size
    */
    public final int getBufferSizeForLength(long length)
    {
        if (bufferSize != -1) return bufferSize;

        // Thresholds are strict, e.g. 3000000000 bytes exceeds 2147483648 but not 8589934592, so
        // gets 16384; exactly 524288000 still gets 4096.
        return length > 16106127360L ? 65536 : length > 8589934592L ? 32768 : length > 2147483648L ? 16384 : length > 524288000L ? 8192 : 4096;
    }

    /**
    * Method validateBufferSize
    *
    * @param    bufferSize bufferSize
    * @throws InvalidBlockSizeException
    */
    public final void validateBufferSize(int bufferSize) throws InvalidBlockSizeException
    {
        boolean validated = false;

        for (int i = 0; i < BLOCK_SIZES.length; i++)
        {
            if (BLOCK_SIZES[i] == bufferSize)
            {
                // Also stores the size, so a direct call that passes validation changes the
                // current setting.
                this.bufferSize = bufferSize;
                validated = true;

                break;
            }
        }

        if (!validated)
        {
            // Nothing is stored when the size is rejected.
            throw new InvalidBlockSizeException(bufferSize);
        }
    }
}
