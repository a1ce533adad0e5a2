/*
 * Adds no behaviour to MacAwareFile and only passes the parent directory and name to its
 * constructor.
 */
package unnamed;

import java.io.File;

public class LocalFileTarget extends MacAwareFile {

	public LocalFileTarget(File path, String name) {
		super(path, name);
	}

}
