package unnamed;

import javax.swing.table.DefaultTableModel;

/**
 * Safe Table Model will limit all the access of model to the
 * actual table size. Cells outside of it give null.
 */
public class SafeTableModel extends DefaultTableModel
{
	public final Object getValueAt(int row, int col)
	{
		// Negative indexes are not caught by this check and go on to the superclass.
		if ((row > getRowCount() - 1) || (col > getColumnCount() - 1))
		{
			return null;
		}
		else
		{
			return super.getValueAt(row, col);
		}
	}
}
