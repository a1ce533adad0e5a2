package unnamed;

import java.util.Iterator;

class GridIterator implements Iterator {
   private final CheckpointIndex index;
   private int position;

   public final synchronized boolean hasNext() {
      int nextPos = this.position + 1;
      if (nextPos == CheckpointIndex.getColumnCount(this.index) * CheckpointIndex.getRowCount(this.index)) {
         return false;
      } else {
         return CheckpointIndex.getCells(this.index)[nextPos / CheckpointIndex.getColumnCount(this.index)][nextPos % CheckpointIndex.getColumnCount(this.index)] == null ? false : true;
      }
   }

   public final synchronized Object next() {
      if (this.hasNext()) {
         this.position++;
         return CheckpointIndex.getCells(this.index)[this.position / CheckpointIndex.getColumnCount(this.index)][this.position % CheckpointIndex.getColumnCount(this.index)];
      }
      return null;
   }

   public final void remove() {
   }

   public GridIterator(CheckpointIndex index) {
      this.index = index;
      this.position = -1;
   }
}
