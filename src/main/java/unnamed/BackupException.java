/*
 * Checked exception with an optional message and no cause.
 */
package unnamed;

public class BackupException extends Exception
{
	public BackupException()
	{
	}

	public BackupException(String message)
	{
		super(message);
	}
}
