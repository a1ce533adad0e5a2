/*
 * Tree model that also describes columns, letting each node supply, and optionally accept, one
 * value per column like the cells of a table row.
 */
package unnamed;

import javax.swing.tree.TreeModel;

public abstract interface ExtTreeModel extends TreeModel
{

	public abstract int getColumnCount();
	
	
	public abstract String getColumnName(int column);
	
	
	public abstract Class getColumnClass(int column);
	
	
	public abstract Object getValueAt(Object node, int column);
	
	
	public abstract boolean isCellEditable(Object node, int column);
	
	
	public abstract void setValueAt(Object value, Object node, int column);
	
}
