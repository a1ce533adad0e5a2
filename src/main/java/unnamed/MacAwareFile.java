/*
 * Adds no behaviour of its own: each constructor hands its arguments unchanged to the matching
 * BaseFile constructor, so one can be built from a File, a NamedEntry2, a FileEntry5 or a
 * MacFileList.MacFile.
 */
package unnamed;

import com.ixdaria.afc.util.MacFileList;

import java.io.File;

public class MacAwareFile extends BaseFile {

	public MacAwareFile(File file) {
		super(file);
	}

	public MacAwareFile(NamedEntry2 fileEntry, String sourcePath) {
		super(fileEntry, sourcePath);
	}

	public MacAwareFile(File file, String sourcePath) {
		super(file, sourcePath);
	}

	public MacAwareFile(FileEntry5 fileEntry) {
		super(fileEntry);
	}

	public MacAwareFile(FileEntry5 fileEntry, String sourcePath) {
		super(fileEntry, sourcePath);
	}

	public MacAwareFile(MacFileList.MacFile macFile) {
		super(macFile);
	}
}
