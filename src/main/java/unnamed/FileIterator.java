/*
 * Walks the records of a DataFileSet, starting at offset 16. hasNext reads one record ahead: it
 * makes a fresh root node from the set's template, and insertRecord returns the next offset.
 * Reaching -1 or the set's length ends the walk. next hands out the cached item and clears it, or
 * returns null once the records run out. An IOException becomes a RuntimeException that carries
 * its message.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;

public class FileIterator implements Iterator {
    private DataFileSet source;
    private AbstractItemSource nextItem = null;
    private int offset;

    public FileIterator(DataFileSet item) {
        source = item;
        offset = 16;
    }

    public final synchronized boolean hasNext() {
        if (nextItem != null)
            return true;
        if (offset == -1)
            return false;
        if (source.getLength() <= offset)
            return false;
        try {
            AbstractItemSource newItem = (AbstractItemSource) DataFileSet.getTemplateOf(source).getRootNode();
            offset = source.insertRecord(offset, newItem);
            if (offset == -1)
                return false;
            nextItem = newItem;
            return true;
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public final synchronized Object next() {
        if (hasNext()) {
            AbstractItemSource item = nextItem;
            nextItem = null;
            return item;
        } else {
            return null;
        }

    }

    public final void remove() {

    }
}
