package unnamed;

import java.io.File;

/**
 * A simple object representation of a file/folder.
 */
public class FileBackedSource extends MacAwareFile {

	/**
	 * Creates a FileBackedSource instance from a file/folder and the name to be set for it.
	 * 
	 * @param path
	 *            the target file/folder.
	 * @param name
	 *            the name to set as this instance's name.
	 */
	public FileBackedSource(File path, String name) {
		// All behaviour comes from the parent class.
		super(path, name);
	}

}
