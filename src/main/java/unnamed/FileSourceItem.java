/*
 * A MacAwareFile built from a parent directory and child name.
 */
package unnamed;

import java.io.File;

public class FileSourceItem extends MacAwareFile
{
    public FileSourceItem(File parent, String child)
    {
        super(parent, child);
    }

}
