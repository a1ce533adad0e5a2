/*
 * Each call maps a table row to the tree node currently shown on that row and passes that node,
 * with the column, to the ExtTreeModel. Column count, names and classes come straight from that
 * model.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

/*
 * TreeTableAdapterModel is a TableModel that provides a "table"-
 * like view of the visible rows of a TreeTable's tree.
 */

class TreeTableAdapterModel extends AbstractTableModel {

    private final TreeTable treeSource;
	ExtTreeModel columnProvider;

    public TreeTableAdapterModel (final TreeTable owner, final ExtTreeModel owningTreeModel) {
        super();
        treeSource = owner;
        columnProvider = owningTreeModel;
    }

    public final int getColumnCount() {
        return (columnProvider.getColumnCount());
    }

    public final String getColumnName( final int index ) {
        return (columnProvider.getColumnName( index ));
    }

    public final Class getColumnClass( final int index ) {
        return (columnProvider.getColumnClass( index ));
    }

    /**
     * Counts only the rows the tree currently shows, so the count changes as nodes expand or
     * collapse.
     */
    public final int getRowCount() {
        return (treeSource.tree.getRowCount());
    }

    /**
     * The row must be one of the visible rows, and the same index can refer to a different node
     * after the tree expands or collapses.
     */
    protected final Object getNodeAtRow( final int currentRow ) {
        return (treeSource.tree.getPathForRow( currentRow ).getLastPathComponent());
    }

    public final Object getValueAt( final int currentRow, final int currentCol ) {
        return (columnProvider.getValueAt( getNodeAtRow( currentRow ), currentCol ));
    }

    public final boolean isCellEditable( final int currentRow, final int currentCol ) {
        return (columnProvider.isCellEditable( getNodeAtRow( currentRow ), currentCol ));
    }

    /**
     * The edit goes to whichever node occupies that row at the time of the call.
     */
    public final void setValueAt( final Object o, final int currentRow, final int currentCol ) {
        columnProvider.setValueAt( o, getNodeAtRow( currentRow ), currentCol );
    }

} // end of class TreeTableAdapterModel
