package unnamed;

import java.awt.event.FocusAdapter;

/*
 * Forwards focus gained events to the owner panel.
 */
class OwnerFocusAdapter extends FocusAdapter
	{
	//~ Constructors ..............................................................................................

	/**
	 * Creates the adapter for the given panel.
	 */
	OwnerFocusAdapter( ListDetailPanel owner )
		{
		super();
		this.owner = owner;
		}

	//~ Methods ...................................................................................................

	public final void focusGained( java.awt.event.FocusEvent event ) 
		{
		// Every focus gain on the watched component is handed to the panel with the original
		// event.
		owner.requestListFocus( event );
		}

	//~ Instance/static variables .................................................................................

	private ListDetailPanel owner;

	}
