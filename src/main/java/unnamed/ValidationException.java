/*
 * A checked exception with an optional message and no extra state.
 */
package unnamed;

public class ValidationException extends Exception
{
	public ValidationException()
	{
		super();
	}

	public ValidationException(String mesg)
	{
		super(mesg);
	}
}
