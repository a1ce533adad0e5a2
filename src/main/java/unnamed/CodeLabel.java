package unnamed;

/**
 * Internal class used to represent a composite of integer code
 * and associated text label.
 */

public
class CodeLabel
{
	// code value and associated text label
	int	code	=	0;
	/**
	 * The default label "0" matches the default code of 0.
	 */
	String	label	=	"0";

	/**
	 * Creates a new CodeLabel instance.
	 */
	
	public
	CodeLabel()
	{
	}

	/**
	 * Creates a new CodeLabel instance.
	 */
	
	public
	CodeLabel(int code, String label)
	{
		this.code	=	code;
		this.label	=	label;
	}

	/**
	 * Creates a new CodeLabel instance.
	 */
	
	public
	CodeLabel(int code)
	{
		// The label is the code's decimal text, so code 42 gets the label "42".
		this(code, Integer.toString(code));
	}
	
	/**
	 * Code accessor function.
	 */

	public final int	getCode()
	{
		return code;
	}

	/**
	 * Code accessor function.
	 */

	public final void	setCode(int code)
	{
		this.code	=	code;
	}

	/**
	 * Label accessor function.
	 */

	public final
	String	getLabel()
	{
		return label;
	}

	/**
	 * Obtains the index of the specified code within a CodeLabel array.
	 */

	public static final
	int indexOfCode(CodeLabel[] arr, int code)
	{
		// A null array is treated like an array with no match.
		if (arr == null)
		{
			return -1;
		}

		for (int i = 0; i < arr.length; i++)
		{
			// Array elements must not be null, and the first match is returned.
			if (code == (arr[i]).getCode())
			{
				return i;
			}
		}

		return -1;			// error - code not found
	}

	/**
	 * Returns the label associated with this code.
	 */

	public final
	String	toString()
	{
		return getLabel();
	}
}
