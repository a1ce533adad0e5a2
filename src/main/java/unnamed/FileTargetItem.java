/*
 * A MacAwareFile built from a parent directory and child name.
 */
package unnamed;

import java.io.File;

public class FileTargetItem extends MacAwareFile
{
    public FileTargetItem(File parent, String child)
    {
        super(parent, child);
    }
}
