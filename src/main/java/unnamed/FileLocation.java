/*
 * Creates a file path from a parent directory and a child name through MacAwareFile.
 */
package unnamed;

import java.io.File;

public class FileLocation extends MacAwareFile
{
    public FileLocation(File parent, String child)
    {
        super(parent, child);
    }
}
