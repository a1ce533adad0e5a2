/*
 * Delta exception whose message embeds the rejected block size in decimal.
 */
package unnamed;

public class InvalidBlockSizeException extends DeltaException
{
    public InvalidBlockSizeException(int blockSize)
    {
        super("[DeltaExpt.InvalidBlockSize] BlockSize=" +
              Integer.toString(blockSize) + " is invalid");
    }
}
