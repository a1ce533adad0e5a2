/*
 * JTable that draws a tree in one column using an embedded TreeTableCellRenderer. setTreeModel
 * gives one ExtTreeModel to both the tree and, through an adapter, the table, and it installs a
 * synced selection model.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

public class TreeTable extends JTable
{
	protected TreeTableCellRenderer tree;

	public TreeTable()
	{
		tree = new TreeTableCellRenderer(this);
		setRowHeight(17);
		// The tree takes the table's 17-pixel row height, so tree rows line up with table rows.
		tree.setRowHeight(getRowHeight());
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.putClientProperty("JTree.lineStyle", "Angled");
		tree.setFont(Fonts.plainFont);
		setFont(Fonts.plainFont);
		getTableHeader().setFont(Fonts.plainFont);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	}

	public final void setTreeModel(ExtTreeModel model)
	{
		tree.setModel(model);
		super.setModel(new TreeTableAdapterModel(this, model));
		tree.setSelectionModel(new SyncedTreeSelectionModel(this));
	}

	public final void setTreeCellRenderer(TreeCellRenderer renderer)
	{
		tree.setCellRenderer(renderer);
		// Cells whose column class is ExtTreeModel are drawn by the tree.
		setDefaultRenderer(ExtTreeModel.class, tree);
	}

	public final TreeTableCellRenderer getTree()
	{
		return tree;
	}

	// the tree column is never reported as being edited
	public final int getEditingRow()
	{
		return getColumnClass(editingColumn) == ExtTreeModel.class ? -1 : editingRow;
	}

	public final JToolTip createToolTip()
	{
		MultiLineToolTip toolTip = new MultiLineToolTip();
		toolTip.setOffsetY(400);
		return toolTip;
	}
}
