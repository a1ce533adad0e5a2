/*
 * Empty interface with no members, implemented only to tag a type.
 */
package unnamed;

public interface Marker {
}
