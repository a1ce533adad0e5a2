/*
 * Adds nothing to PathBase. Its one constructor passes the child string straight through.
 */
package unnamed;

class PathEntry extends PathBase {
    public PathEntry(String child) {
        super(child);
    }
}
