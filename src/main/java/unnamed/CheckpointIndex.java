/*
 * Fixed grid of element slots, 10 rows of 16 columns by default, with a fill count per row. The
 * iterator and the static accessors expose the sizes and the raw cells to GridIterator.
 */
package unnamed;

import java.util.Iterator;

public class CheckpointIndex {
   private Object[][] cells;
   private int columnCount;
   private int rowCount;
   private int[] rowFill;
   private int currentRow;

   public CheckpointIndex() {
      this(16, 10);
   }

   public CheckpointIndex(int columnCount, int rowCount) {
      this.columnCount = columnCount;
      this.rowCount = rowCount;
      this.currentRow = 0;
      this.cells = new Object[rowCount][columnCount];
      this.rowFill = new int[rowCount];
   }

   /**
    * currentRow goes back to 0 after each placement. When a row is full, its count resets, the
    * element overwrites cell 0, and the row's last cell is carried into the next row. With 2
    * columns, a and b fill row 0. Then c replaces a, row 0's count drops to 1, and b is copied
    * into row 1. DelimitedTokenReader is thrown if the carry passes the last row.
    */
   public final void addElement(Object element) throws DeltaException {
      if(this.rowFill[this.currentRow] < this.columnCount) {
         this.cells[this.currentRow][this.rowFill[this.currentRow]] = element;
         ++this.rowFill[this.currentRow];
         this.currentRow = 0;
      } else {
         this.rowFill[this.currentRow] = 0;
         this.cells[this.currentRow][this.rowFill[this.currentRow]] = element;
         ++this.rowFill[this.currentRow];

         ++this.currentRow;
         if(this.currentRow == this.rowCount) {
            this.currentRow = 0;
            throw new DeltaException("[DiscreteElementTable] Element out of bound");
         }

         this.addElement(this.cells[this.currentRow - 1][this.columnCount - 1]);
      }

   }

   public final Iterator iterator() {
      return new GridIterator(this);
   }

   static final int getColumnCount(CheckpointIndex index) {
      return index.columnCount;
   }

   static final int getRowCount(CheckpointIndex index) {
      return index.rowCount;
   }

   static final Object[][] getCells(CheckpointIndex index) {
      return index.cells;
   }
}
