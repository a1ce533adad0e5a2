/*
 * Collects the values of one key's chain in an AftIndexFile into 1024-int blocks, then returns
 * them in reverse order of collection. The constructor follows links from the header slot for the
 * key's hash until a zero link; hasNext and next walk back through the blocks.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

class RecordIdIterator implements Iterator {
    private ArrayList blocks = new ArrayList(64);
    /**
     * Block index and next free slot. After construction it points past the last value, e.g. 3
     * values give {0, 3} and 1025 give {1, 1}.
     */
    private int[] position = new int[]{0, 0};

    public RecordIdIterator(AftIndexFile indexFile, String key) {
        try {
            int hashKey = AftIndexFile.hashKeyOf(indexFile, key);
            int[] currentBlock = new int[1024];
            this.blocks.add(currentBlock);

            PageRange entry;
            for(int headerBlockCount = AftIndexFile.getHeaderOf(indexFile).getValue(hashKey); headerBlockCount != 0; headerBlockCount = entry.getEnd()) {
                entry = AftIndexFile.getEntryOf(indexFile, headerBlockCount);
                if (this.position[1] == 1024) {
                    currentBlock = new int[1024];
                    this.blocks.add(currentBlock);
                    ++this.position[0];
                    this.position[1] = 0;
                }

                currentBlock[this.position[1]++] = PageRange.getPages(entry);
            }
        } catch (IOException e) {
            // Only the message of the IOException is kept in the unchecked exception.
            throw new RuntimeException(e.getMessage());
        }
    }

    public final synchronized boolean hasNext() {
        if (this.position[0] == 0 && this.position[1] == 0) {
            // Once exhausted, the blocks are released, so the iterator cannot be reused.
            this.blocks.clear();
            return false;
        } else {
            if (this.position[1] == 0) {
                --this.position[0];
                this.position[1] = 1024;
            }

            return true;
        }
    }

    public final synchronized Object next() {
        int[] currentBlock = (int[])this.blocks.get(this.position[0]);
        // next relies on hasNext having just run; with the slot at 0 it would read index -1.
        --this.position[1];
        int nextId = currentBlock[this.position[1]];
        return new Integer(nextId);
    }

    public final void remove() {
    }
}
