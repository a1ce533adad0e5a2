/*
 * Fans out decryption progress events to registered listeners. Each fire method wraps its payload
 * in a new LogEvent whose source is this dispatcher and calls one DecryptListener method on every
 * listener, in the order they were added. The four one-line aliases forward to fireShowStatus,
 * fireSetCurrentFilename, fireSetSaveTo and fireSetCurrentFileSize.
 */
package unnamed;

import java.util.EventListener;
import java.util.Vector;

public class DecryptEventDispatcher implements BackupDataMarker
{
	/**
	 * Starts with room for five listeners and grows by five. Every listener must implement
	 * DecryptListener, because each fire method casts to it although addListener accepts any
	 * EventListener.
	 */
	private Vector		listeners	= new Vector( 5, 5 );

	public final void fireStartDecrypt( Object data )
	{
		LogEvent e = new LogEvent( this, data );
		for( int i = 0; i < listeners.size(); i++ )
		{
			( (DecryptListener) listeners.elementAt( i ) ).doStartDecrypt( e );
		}
	}

	public final void fireStopDecrypt( Object data )
	{
		LogEvent e = new LogEvent( this, data );
		for( int i = 0; i < listeners.size(); i++ )
		{
			( (DecryptListener) listeners.elementAt( i ) ).doStopDecrypt( e );
		}
	}

	public final void fireFileDecrypted( Object data )
	{
		LogEvent e = new LogEvent( this, data );
		for( int i = 0; i < listeners.size(); i++ )
		{
			( (DecryptListener) listeners.elementAt( i ) ).doFileDecrypted( e );
		}
	}

	/**
	 * Despite its name, this delivers to doDecryptError.
	 */
	public final void fireFileStatus( Object data )
	{
		LogEvent e = new LogEvent( this, data );
		for( int i = 0; i < listeners.size(); i++ )
		{
			( (DecryptListener) listeners.elementAt( i ) ).doDecryptError( e );
		}
	}

	public final void fireSetCurrentFilename( Object data )
	{
		LogEvent e = new LogEvent( this, data );
		for( int i = 0; i < listeners.size(); i++ )
		{
			( (DecryptListener) listeners.elementAt( i ) ).doSetCurrentFilename( e );
		}
	}

	public final void fireSetCurrentFileSize( Object data )
	{
		LogEvent e = new LogEvent( this, data );
		for( int i = 0; i < listeners.size(); i++ )
		{
			( (DecryptListener) listeners.elementAt( i ) ).doSetCurrentFileSize( e );
		}
	}

	/**
	 * Delivers to doSetProgress.
	 */
	public final void fireFileProgress( Object data )
	{
		LogEvent e = new LogEvent( this, data );
		for( int i = 0; i < listeners.size(); i++ )
		{
			( (DecryptListener) listeners.elementAt( i ) ).doSetProgress( e );
		}
	}

	public final void fireSetSaveTo( Object data )
	{
		LogEvent e = new LogEvent( this, data );
		for( int i = 0; i < listeners.size(); i++ )
		{
			( (DecryptListener) listeners.elementAt( i ) ).doSetSaveTo( e );
		}
	}

	public final void fireShowStatus( Object data )
	{
		LogEvent e = new LogEvent( this, data );
		for( int i = 0; i < listeners.size(); i++ )
		{
			( (DecryptListener) listeners.elementAt( i ) ).doShowStatus( e );
		}
	}

	// Names the restore code (CipherKey) fires the same events under.
	public final void fireMessage( Object data ) { fireShowStatus( data ); }

	public final void fireSourceFile( Object data ) { fireSetCurrentFilename( data ); }

	public final void fireDestinationFile( Object data ) { fireSetSaveTo( data ); }

	public final void fireFileSize( Object data ) { fireSetCurrentFileSize( data ); }

	/**
	 * Duplicates are kept, so a listener added twice is called twice per event; removeListener
	 * removes only the first match.
	 */
	public final void addListener( EventListener listener )
	{
		listeners.addElement( listener );
	}

	public final void removeListener( EventListener listener )
	{
		listeners.removeElement( listener );
	}
}
