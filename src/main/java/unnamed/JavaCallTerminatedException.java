package unnamed;

/**
 * Thrown for ORA-29532, when the Java code the backup installed in the database ended with an
 * uncaught Java exception.
 */
public class JavaCallTerminatedException extends DatabaseException
{
	private static final String terminatedMessage =
		"ORA-29532: Java call terminated by uncaught Java exception";

	public JavaCallTerminatedException()
	{
		super(terminatedMessage);
	}
}
