/*
 * Holds one file's name, current path, temporary path, original path and modification time, tied
 * to the FileScanner2 that owns it.
 */
package unnamed;

import java.io.File;

public class FileEntry {
    private final FileScanner2 owner;
    private String name;
    private String path;
    private String tempPath;
    private String originalPath;
    private long lastModified;

    public FileEntry(FileScanner2 owner, File file) {
        // Copies the owner's entry for the file's absolute path. That entry must not be null, or
        // the copy constructor throws NullPointerException.
        this(owner, owner.getEntry(file.getAbsolutePath()));
    }

    public FileEntry(FileScanner2 owner, FileEntry fileEntry) {
        this(owner, fileEntry.originalPath, fileEntry.path, fileEntry.tempPath, fileEntry.name, fileEntry.lastModified);
    }

    public FileEntry(FileScanner2 owner, String orginalPath, String path, String tempPath, String name, long lastModified) {
        this.owner = owner;
        this.originalPath = orginalPath;
        this.path = path;
        this.tempPath = tempPath;
        this.name = name;
        this.lastModified = lastModified;
    }

    public final File getPathFile() {
        return new File(this.path);
    }

    public final File getTempFile() {
        return new File(this.tempPath);
    }

    public final String getName() {
        return this.name;
    }

    public final String getOriginalPath() {
        return this.originalPath;
    }

    public final String getPath() {
        return this.path;
    }

    public final long getLastModified() {
        return this.lastModified;
    }

    public final boolean isRenamed() {
        // A null original path counts as not renamed. For example, original /a/x.txt with current
        // path /a/y.txt gives true.
        return this.originalPath != null && !this.originalPath.equals(this.path);
    }
}
