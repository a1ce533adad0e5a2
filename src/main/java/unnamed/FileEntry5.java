/*
 * A File that also carries metadata fixed at construction: a major/minor/revision version triple,
 * a compression flag, a creation time and a length. All are read back through final getters.
 * Instances order themselves by comparing their stored path strings.
 */
package unnamed;

import java.io.File;

public class FileEntry5 extends File
        implements Comparable<File> {

    private String path;
    private int majorVersion;
    private int minorVersion;
    private int revision;
    private boolean compressed;
    private long createdTime;
    /**
     * getLength returns this stored value. The inherited File.length() is separate and asks the
     * file system.
     */
    private long length;

    public FileEntry5(String filePath, boolean compressed, long createdTime, long fileLen) {
        // -1 for all three version parts marks an entry built without version data.
        this(filePath, -1, -1, -1, compressed, createdTime, fileLen);
    }

    public FileEntry5(String filePath, int majorVersion, int minorVersion, int revision, boolean compressed,
                      long createdTime, long fileLen) {
        super(filePath);
        path = filePath;
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.revision = revision;
        this.compressed = compressed;
        this.createdTime = createdTime;
        length = fileLen;
    }

    public final String getPath() {
        return path;
    }

    public final int getMajorVersion() {
        return majorVersion;
    }

    public final int getMinorVersion() {
        return minorVersion;
    }

    public final int getRevision() {
        return revision;
    }

    public final boolean isCompressed() {
        return compressed;
    }

    public final long getCreatedTime() {
        return createdTime;
    }

    public final long getLength() {
        return length;
    }

    /**
     * Orders by String.compareTo on the stored paths. For example, "a/b" against "a/c" gives a
     * negative result.
     */
    public final int compareTo(File retrieve) {
        if (retrieve == null) {
            return 0;
        }
        FileEntry5 compareFileEntry = (FileEntry5) retrieve;
        String comparePath = compareFileEntry.path;

        return path.compareTo(comparePath);
    }

}
