/*
 * Holds a name, a path and a key that are set once by the constructor and only read afterwards
 * through getters.
 */
package unnamed;

public class ArchiveInfo {
    private String name;
    private String path;
    private String key;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getKey() {
        return key;
    }

    public ArchiveInfo(String name, String path, String key) {
        this.name = name;
        this.path = path;
        this.key = key;
    }
}
