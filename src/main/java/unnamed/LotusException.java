package unnamed;

import com.ixdaria.afc.lotus.LotusRes;

/**
 * Represents Lotus access errors.
 * 
 */

public
class LotusException extends Exception
{
	private static final
	LotusRes	resources	=	new LotusRes();

	/**
	 * Creates a new LotusException instance.
	 */

	public
	LotusException()
	{
		// This fixed text is used as the message when no detail is supplied.
		super("Unspecified Lotus exception");
	}

	/**
	 * Creates a new LotusException instance.
	 *
	 *	@param	msg		error message
	 */

	public
	LotusException(String msg)
	{
		super(msg);
	}

	/**
	 * Creates a new LotusException instance.
	 *
	 *	@param	msg		error message
	 *	@param	exc		exception whose message is appended
	 */

	public
	LotusException(String msg, Throwable exc)
	{
		// exc must not be null, and only its message is kept while the cause itself is dropped.
		super(msg + " " + exc.getMessage());
	}
	
	/**
	 *	Returns the error message resource cache.
	 */

	static final
	LotusRes	getResources()
	{
		return resources;
	}
}
