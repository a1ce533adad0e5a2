package unnamed;

/**
 * Thrown when a backup file cannot be decrypted, e.g. with a wrong encryption key; the message
 * tells which file. The restore reports it and goes on with the next file, unlike the other
 * BackupTaskException (a stop), which ends the restore.
 */
class DecryptFailedException extends BackupTaskException
{
	public DecryptFailedException( String message )
	{
		super( message );
	}
}
