package unnamed;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeModel;

/**
 * The tree of a TreeTable, used as the renderer of its tree column. It is as tall as the whole
 * table and paints moved up by the row being drawn, so each cell shows one row of the tree.
 */
public class TreeTableCellRenderer extends JTree implements TableCellRenderer
{
	private final TreeTable treeTable;

	protected int visibleRow = 0;

	public TreeTableCellRenderer(TreeTable treeTable)
	{
		super(new DefaultTreeModel(null));
		this.treeTable = treeTable;
	}

	/**
	 * Keeps the table rows as high as the tree rows.
	 */
	public final void setRowHeight(int rowHeight)
	{
		if (rowHeight <= 0)
		{
			return;
		}
		super.setRowHeight(rowHeight);
		// The look and feel sets a row height while JTree is built, before treeTable is set.
		if (treeTable != null && treeTable.getRowHeight() != rowHeight)
		{
			treeTable.setRowHeight(getRowHeight());
		}
	}

	public final void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, 0, w, treeTable.getHeight());
	}

	public final void paint(Graphics g)
	{
		g.translate(0, -visibleRow * getRowHeight());
		super.paint(g);
	}

	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column)
	{
		if (isSelected)
		{
			setBackground(table.getSelectionBackground());
		}
		else
		{
			setBackground(table.getBackground());
		}
		visibleRow = row;
		return this;
	}
}
