package unnamed;

/**
 * Checked exception carrying a description of the error.
 */
class BackupTaskException extends Exception
{

	/**
	 * Constructor for <code>BackupTaskException</code>.
	 *
	 * @param message Description of the error.
	 */
	public BackupTaskException( String message )
	{
		// The message is kept as the exception detail.
		super( message );
	}
}
