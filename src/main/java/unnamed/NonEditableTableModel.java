package unnamed;

/**
 * Table model for the log table: every cell is read-only.
 */
class NonEditableTableModel extends SafeTableModel
{
   private final LogTablePane owner;

   NonEditableTableModel(LogTablePane logPane)
   {
      this.owner = logPane;
   }

   /**
    * Always false, whatever the row and column are.
    */
   public final boolean isCellEditable(int rowIndex, int colIndex)
   {
      // Note: no cell is editable for log table
      return(false);
   }
}
