/*
 * An IOException for file-table failures, with a fixed default message when none is given.
 */
package unnamed;

import java.io.IOException;

public class FileTableException extends IOException
{
    public FileTableException()
    {
        this("UnkownFileTableExpt");
    }

    public FileTableException(String message)
    {
        super(message);
    }
}
