/*
 * A table model for LogTablePanel in which no cell can be edited, whatever its row or column.
 */
package unnamed;

class ReadOnlyTableModel extends SafeTableModel{
	private final LogTablePanel owner;
	ReadOnlyTableModel(LogTablePanel owner){
		this.owner = owner;
	}
	public final boolean isCellEditable(int row, int column){ return false; }
}
