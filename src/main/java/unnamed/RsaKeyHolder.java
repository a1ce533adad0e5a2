package unnamed;

import java.math.BigInteger;

/**
 * Supplies an RSA key.
 */
public interface RsaKeyHolder
{
	/**
	 * The value is a constant field of the interface and is visible to every implementer.
	 */
	public static final long serialVersionUID = 6034044314589513430L;

	/**
	 * @return the key modulus
	 */
	public BigInteger getModulus();

	/**
	 * @return the key exponent
	 */
	public BigInteger getExponent();
}
