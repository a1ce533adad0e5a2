/*
 * Passes Swing document insert and remove notifications to DocumentModel.documentChanged;
 * attribute-only changes reported by changedUpdate are ignored.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener implements DocumentListener
{
	private DocumentModel target;
	
	DocumentChangeListener( DocumentModel target )
	{
		this.target = target;
	}

	public final void insertUpdate( DocumentEvent e )
	{
		target.documentChanged( e );
	}

	public final void removeUpdate( DocumentEvent e )
	{
		target.documentChanged( e );
	}

	public final void changedUpdate( DocumentEvent e )
	{}
}
