package unnamed;

/**
 * Thrown when a tablespace cannot be put into backup mode (e.g. a temporary tablespace); the
 * tablespace is then skipped without failing the backup.
 */
public class SkipTablespaceException extends DatabaseException
{
	public SkipTablespaceException(String message)
	{
		super(message);
	}
}
