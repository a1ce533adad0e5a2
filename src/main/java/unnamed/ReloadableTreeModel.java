/*
 * Tree model that also supplies table columns for a mail tree-table, giving each MailFolderNode a
 * name, a from/to line, a subject and a received/sent time. While computing a cell, getValueAt
 * also sets the tooltip on that column's renderer, so the full text appears only when it would be
 * cut off. Column widths and fonts are measured through the tree-table held in the
 * MailTreeContext. User items under an OUTBOX folder show the recipient and sent time instead of
 * the sender and received time. Only the first column, whose class is the one loaded for ExtTreeModel,
 * reports itself editable, and setValueAt ignores edits.
 */
package unnamed;

import com.ixdaria.afc.microsoft.ExMessageNodes.ExMessageMailNode;
import com.ixdaria.afc.microsoft.ExMessageNodes.Node;
import com.ixdaria.obm.ui.UIRes;

import java.awt.Font;
import java.awt.font.FontRenderContext;

import javax.swing.JComponent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;

public class ReloadableTreeModel extends DefaultTreeModel implements
		ExtTreeModel
{
	protected String[] columnNames;

	protected Class[] columnClasses;

	final private MailTreeContext context;

	public ReloadableTreeModel(MailTreeContext context, BackupFileNode root)
	{
		super(root);
		this.context = context;
		// Four headers, which fix getColumnCount at 4; the second and fourth join two resource
		// titles with a slash.
		columnNames = new String[]
		{ UIRes.OBM_UI_RES.getString("MSEX_MAIL_NAME"),
				UIRes.OBM_UI_RES.getString("MSEX_MAIL_FROM") + " / "
						+ UIRes.OBM_UI_RES.getString("MSEX_MAIL_TO"),
				UIRes.OBM_UI_RES.getString("MSEX_MAIL_SUBJECT"),
				UIRes.OBM_UI_RES.getString("MSEX_MAIL_RECEIVED") + " / "
						+ UIRes.OBM_UI_RES.getString("MSEX_MAIL_SENT") };
		// Column 0 is the tree column (ExtTreeModel) and String serves columns 1 to 3.
		columnClasses = new Class[]
		{ ExtTreeModel.class, String.class, String.class, String.class, };
	}

	public final int getColumnCount()
	{
		return columnNames.length;
	}

	public final String getColumnName(int column)
	{
		// No range check: an index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
		return columnNames[column];
	}

	public final Class getColumnClass(int column)
	{
		return columnClasses[column];
	} // End of public final Class getColumnClass(int column)

	public final Object getValueAt(Object node, int column)
	{
		// Nodes other than MailFolderNode, and columns beyond 3, yield null.
		if (!(node instanceof MailFolderNode))
			return null;
		MailFolderNode fdNode = (MailFolderNode) node;
		Node msgNode = fdNode.getMessageNode();
		try
		{
			switch (column)
			{
				case 0:
				{
					// Mail Name
					String nodeName = fdNode.toString();
					int width = 0;
					int allowance = 0;
					int textWidth = 0;
					int leadingLen = 0;
					// Column 0 is drawn by the tree's own renderer, so its tooltip is set there
					// rather than through setColumnTooltip.
					TreeCellRenderer tableHeader = this.context.treeTable.getTree()
							.getCellRenderer();
					// The renderer is shared by all rows, so its tooltip is whatever the most
					// recent call for this column left there.
					if (tableHeader instanceof JComponent)
					{
						((JComponent) tableHeader).setToolTipText(nodeName);
						width = this.context.treeTable.getColumnModel().getColumn(0).getWidth();
						// indentation of the node's depth plus space for the icons
						leadingLen = (20 * (fdNode.getPath().length - 1)) + 17 + 17;
						// Example: a node with path length 3 gets 20*2 + 17 + 17 = 74 pixels of
						// lead. With a 120-pixel name and a 200-pixel column, 200 > 74 + 120 + 2 =
						// 196, so the tooltip set above is cleared. A null name counts as 0 wide.
						if (nodeName != null)
						{
							Font font = this.context.treeTable.getTree().getFont();
							textWidth = (int) font.getStringBounds(nodeName,
										new FontRenderContext(font.getTransform(),
												false, false)).getWidth();
						}
						// Only show the tooltip when the text does not fit in the column
						if (width > leadingLen + textWidth + 2)
						{
							((JComponent) tableHeader).setToolTipText(null);
						}
						// The renderer is reinstalled on the tree after its tooltip changes.
						this.context.treeTable.getTree().setCellRenderer(tableHeader);
					} // End of if (tableHeader instanceof JComponent)
					return nodeName;
				}
				case 1:
				{
					// Non-mail nodes, and mail nodes whose type is not USR_ITEM_TYPE, get an empty
					// cell and no tooltip.
					if (!(msgNode instanceof ExMessageMailNode))
					{
						this.setColumnTooltip(1, null);
						return "";
					}

					ExMessageMailNode mailNode = (ExMessageMailNode) msgNode;
					if (!"USR_ITEM_TYPE".equals(mailNode.getType()))
					{
						this.setColumnTooltip(1, null);
						return "";
					}

					// For outbox emails, we show the recipient
					if (this.isOutboxDescendant(fdNode, mailNode))
					{
						// The returned cell text is the labelled form: the To title formatted with
						// P_COLON, then a space and the address. An empty address is returned as
						// is, with no label.
						String toMail = mailNode.getTo();
						String tooltip = toMail;
						if ("".equals(toMail))
						{
							this.setColumnTooltip(1, null);
						}
						else
						{
							tooltip = UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("MSEX_MAIL_TO")) + ' '
									+ mailNode.getTo();
							this.setColumnTooltip(1, tooltip);
						}
						return tooltip;
					}

					// Everything not under an OUTBOX shows the sender, built the same way.
					String fromMail = mailNode.getFrom();
					String tooltip = fromMail;

					if ("".equals(fromMail))
					{
						this.setColumnTooltip(1, null);
					}
					else
					{
						tooltip = UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("MSEX_MAIL_FROM")) + ' '
								+ mailNode.getFrom();
						this.setColumnTooltip(1, tooltip);
					}
					return tooltip;
				}
				case 2:
				{
					// Mail Subject
					if (!(msgNode instanceof ExMessageMailNode))
					{
						this.setColumnTooltip(2, null);
						return "";
					}
					// Unlike columns 1 and 3, there is no type check, so any ExMessageMailNode
					// shows its subject, and the subject itself becomes the tooltip when it does
					// not fit.
					String subject = ((ExMessageMailNode) msgNode).getSubject();
					if ("".equals(subject))
					{
						this.setColumnTooltip(2, null);
					}
					else
					{
						this.setColumnTooltip(2, subject);
					}
					return subject;
				}
				case 3:
				{
					// Mail Received Time and Sent Time
					if (!(msgNode instanceof ExMessageMailNode))
					{
						this.setColumnTooltip(3, null);
						return "";
					}
					
					ExMessageMailNode mailNode = (ExMessageMailNode) msgNode;
					if (!"USR_ITEM_TYPE".equals(mailNode.getType()))
					{
						this.setColumnTooltip(3, null);
						return "";
					}

					// For outbox emails, we show the sent time
					if (this.isOutboxDescendant(fdNode, mailNode))
					{
						String sentTime = mailNode.getSentDate();
						String tooltip = sentTime;
						if ("".equals(sentTime))
						{
							this.setColumnTooltip(3, null);
						}
						else
						{
							tooltip = UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("MSEX_MAIL_SENT")) + ' '
									+ mailNode.getSentDate();
							this.setColumnTooltip(3, tooltip);
						}
						return tooltip;
					}

					// Outside an OUTBOX the received date is shown, labelled the same way as the
					// sent date above.
					String receivedTime = mailNode.getReceivedDate();
					String tooltip = receivedTime;

					if ("".equals(receivedTime))
					{
						this.setColumnTooltip(3, null);
					}
					else
					{
						tooltip = UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("MSEX_MAIL_RECEIVED")) + ' '
								+ mailNode.getReceivedDate();
						this.setColumnTooltip(3, tooltip);
					}
					return tooltip;
				}
			}
		}
		catch (SecurityException e)
		{}

		// Also reached when a SecurityException was raised while building a cell; the exception is
		// dropped and the cell shows null.
		return null;
	} // End of public final Object getValueAt(Object node, int column)

	public final boolean isCellEditable(Object node, int col)
	{
		// True only for columns whose class equals ExtTreeModel, which the constructor gives to
		// column 0 alone.
		return getColumnClass(col) == ExtTreeModel.class;
	} // End of public final boolean isCellEditable(Object node, int col)

	public final void setValueAt(Object node, Object aValue, int col)
	{
		// no editable cell
	} // End of public final void setValueAt(Object node, Object aValue, int col)

	/**
	 * Shows the text as tooltip of the column only when it does not fit in the column width.
	 */
	protected final void setColumnTooltip(final int columnIndex,
			final String text)
	{
		// Example: a 150-pixel column with text 160 pixels wide, 162 after the margin, gets the
		// tooltip; the same text in a 200-pixel column clears it. A null text counts as 0, so any
		// positive width clears the tooltip.
		int width = 0;
		int textWidth = 0;
		// Fallback used when the column has no renderer, or one that is not a JComponent; it is
		// then installed on the column at the end.
		JComponent tableHeader = new DefaultTableCellRenderer();
		TableColumnModel model = this.context.treeTable.getColumnModel();
		if (model != null)
		{
			TableColumn col = model.getColumn(columnIndex);
			if (col != null)
			{
				width = col.getWidth();
				TableCellRenderer renderer = col.getCellRenderer();
				if (renderer != null)
				{
					if (renderer instanceof JComponent)
					{
						tableHeader = (JComponent) renderer;
					}
				}

			}
		}

		if (text != null)
		{
			// Measured with the tree-table's font, without antialiasing or fractional metrics.
			Font font = this.context.treeTable.getFont();
			textWidth = (int) font.getStringBounds(text,
					new FontRenderContext(font.getTransform(), false, false))
					.getWidth();
			textWidth += 2;
		}
		if (width > textWidth)
		{
			tableHeader.setToolTipText(null);
		}
		else
		{
			tableHeader.setToolTipText(text);
		}
		// Installs the renderer on the column on every call, so the tooltip stays with the
		// column's single renderer and tracks the last cell computed.
		this.context.treeTable.getColumnModel().getColumn(columnIndex).setCellRenderer((TableCellRenderer) tableHeader);
	} // End of protected final void setColumnTooltip(final int columnIndex, final String text)

	/**
	 * Checks whether a user item node lies below an OUTBOX folder, walking up
	 * the folder nodes.
	 */
	protected final boolean isOutboxDescendant(final MailFolderNode folderNode,
			final ExMessageMailNode messageNode)
	{
		// Non-user items are never treated as outbox content, even when they sit under an OUTBOX
		// folder.
		if (!"USR_ITEM_TYPE".equals(messageNode.getType()))
		{
			return false;
		}

		// The walk starts at the parent, so the folder node's own type is never checked. It stops
		// with false at the root or at the first ancestor that is not a MailFolderNode.
		MailFolderNode curNode = folderNode;
		while (true)
		{
			TreeNode tempNode = curNode.getParent();
			if (tempNode == null)
			{
				return false;
			}

			if (!(tempNode instanceof MailFolderNode))
			{
				return false;
			}

			curNode = (MailFolderNode) tempNode;

			if ("OUTBOX".equals(curNode.getNodeType()))
			{
				return true;
			}
		}
	} // End of protected final boolean isOutboxDescendant(final MailFolderNode folderNode, final ExMessageMailNode messageNode)
} // End of public class ReloadableTreeModel extends DefaultTreeModel implements ExtTreeModel
