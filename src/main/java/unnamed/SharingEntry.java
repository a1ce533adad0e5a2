/*
 * Holds one share record made of an id, path, owner and access mode, with accessModes listing the
 * two mode labels.
 */
package unnamed;

public class SharingEntry {
    public static final String[] accessModes = { "Read Only", "Read/Write" };

    private String id;
    private String path;
    private String owner;
    private String accessMode;

    /**
     * Default record: id "-1", empty path and owner, and read-only mode.
     */
    public SharingEntry() {
        this("-1", "", "", "Read Only");
    }

    public SharingEntry(String id, String path, String owner, String accessMode) {
        this.id = id;
        this.path = path;
        this.owner = owner;
        this.accessMode = accessMode;
    }

    public final String getId() {
        return id;
    }

    public final String getPath() {
        return path;
    }

    public final String getOwner() {
        return owner;
    }

    public final String getAccessMode() {
        return accessMode;
    }

    /**
     * Equality ignores id, so entries with the same owner, access mode and path are equal. owner,
     * accessMode and path on this object must be non-null.
     */
    public final boolean equals(Object object) {
        if ((object == null) || !(object instanceof SharingEntry)) return false;

        SharingEntry target = (SharingEntry) object;
        return (owner.equals(target.getOwner()) && accessMode.equals(target.getAccessMode()) && path.equals(target.getPath()));
    }

    public final int hashCode() {
        return java.util.Objects.hash(owner, accessMode, path);
    }

    /**
     * Returns a fixed label, not the record's contents.
     */
    public final String toString() {
        return "Sharing";
    }
}
