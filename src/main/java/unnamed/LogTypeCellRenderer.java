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
		JLabel jlabel = ( JLabel ) super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
		// Set font to same size as the rest of the table
		jlabel.setFont( owner.table.getFont());
		if ( table.getColumnName( column )
			.equals( UIRes.OBM_UI_RES.getString( "T_TYPE" )))
			{
			// Compared by reference, so value must be the very constant object; any other value,
			// including null, gets the error icon.
			if ( value == owner.LEVEL_INFO )
				{
				jlabel.setIcon( owner.getInfoIcon());
				jlabel.setToolTipText( UIRes.OBM_UI_RES.getString( "V_INFO" ));
				}
			else
				if ( value == owner.LEVEL_WARN )
					{
					jlabel.setIcon( owner.getWarnIcon());
					jlabel.setToolTipText( UIRes.OBM_UI_RES.getString( "V_WARN" ));
					}
				else
					{
					jlabel.setIcon( owner.getErrorIcon());
					jlabel.setToolTipText( UIRes.OBM_UI_RES.getString( "V_ERRO" ));
					}

			// The type column shows only an icon, with the level name as tooltip.
			jlabel.setText( "" );
			//To shift the icon down to the center of the row
			jlabel.setBorder( BorderFactory.createEmptyBorder( 1, 0, 0, 0 ));
			}
		else
			{
			jlabel.setIcon( null );
			// Tooltip repeats the cell text so truncated values can still be read.
			jlabel.setToolTipText( jlabel.getText());
			// Pad other columns by 4 on the left and right
			jlabel.setBorder( BorderFactory.createEmptyBorder( 0, 4, 0, 4 ));
			}

		return jlabel;
		}
	}
