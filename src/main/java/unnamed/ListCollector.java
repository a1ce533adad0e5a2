/*
 * Collects item strings in Vector-backed lists; addItem records an item both in the added list and
 * in the combined list, and getAllItems returns that live combined collection rather than a copy.
 */
package unnamed;

import java.util.Collection;
import java.util.Vector;

public class ListCollector {
    private int port;
    private Collection addedItems = new Vector(128);
    private Collection removedItems = new Vector(128);
    private Collection allItems = new Vector(128);

    public final void setPort(int port) {
        this.port = port;
    }

    public final void addItem(String item) {
        this.addedItems.add(item);
        this.allItems.add(item);
    }

    public final void removeItem(String item) {
        this.removedItems.add(item);
        this.allItems.add(item);
    }

    public final Collection getAllItems() {
        return this.allItems;
    }
}
