package unnamed;

/**
 * Thrown when a restore is stopped by the user; the message tells why. As a MessageException it
 * ends the whole restore, not only the current file.
 */
class RestoreCancelledException extends MessageException
{
	public RestoreCancelledException( String message )
	{
		super( message );
	}
}
