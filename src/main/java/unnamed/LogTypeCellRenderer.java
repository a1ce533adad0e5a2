package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Log Type Cell Renderer
 *
 */
class LogTypeCellRenderer extends DefaultTableCellRenderer
	{
	private final LogTablePane owner;

	//~ Constructors .............................................................................................................

	public LogTypeCellRenderer( LogTablePane owner )
		{
		super();
		this.owner = owner;
		}

	public LogTypeCellRenderer( LogTablePane owner, int alignment )
		{
		this( owner );
		setHorizontalAlignment( alignment );
		}

	//~ Methods ..................................................................................................................

	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
	 */
	public final Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
		int column )
		{
		JLabel label = ( JLabel ) super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
		// Set font to same size as the rest of the table
		label.setFont( owner.table.getFont());
		if ( table.getColumnName( column )
			.equals( UIRes.OBM_UI_RES.getString( "T_TYPE" )))
			{
			// Compared by reference, so value must be the very constant object; any other value,
			// including null, gets the error icon.
			if ( value == owner.LEVEL_INFO )
				{
				label.setIcon( owner.getInfoIcon());
				label.setToolTipText( UIRes.OBM_UI_RES.getString( "V_INFO" ));
				}
			else
				if ( value == owner.LEVEL_WARN )
					{
					label.setIcon( owner.getWarnIcon());
					label.setToolTipText( UIRes.OBM_UI_RES.getString( "V_WARN" ));
					}
				else
					{
					label.setIcon( owner.getErrorIcon());
					label.setToolTipText( UIRes.OBM_UI_RES.getString( "V_ERRO" ));
					}

			// The type column shows only an icon, with the level name as tooltip.
			label.setText( "" );
			//To shift the icon down to the center of the row
			label.setBorder( BorderFactory.createEmptyBorder( 1, 0, 0, 0 ));
			}
		else
			{
			label.setIcon( null );
			// Tooltip repeats the cell text so truncated values can still be read.
			label.setToolTipText( label.getText());
			// Pad other columns by 4 on the left and right
			label.setBorder( BorderFactory.createEmptyBorder( 0, 4, 0, 4 ));
			}

		return label;
		}
	}
