/*
 * MacAwareFile subtype whose only member is a constructor passing the file and name through.
 */
package unnamed;

import java.io.File;

public class LogFile extends MacAwareFile {
    public LogFile(File file, String name) {
        super(file, name);
    }
}
