package unnamed;

import java.awt.event.KeyAdapter;

/*
 * Forwards key pressed events to the owner frame.
 */
class OwnerKeyAdapter extends KeyAdapter
	{
	//~ Constructors ..............................................................................................

	/**
	 * Creates the adapter for the given frame.
	 */
	OwnerKeyAdapter( LogonFrame owner )
		{
		super();
		this.owner = owner;
		}

	//~ Methods ...................................................................................................


	public final void keyPressed( java.awt.event.KeyEvent event ) 
		{
		// Every key press on the watched component is handed to the frame with the original event.
		owner.onKeyPressed( event );
		}

	//~ Instance/static variables .................................................................................

	private LogonFrame owner;

	}
