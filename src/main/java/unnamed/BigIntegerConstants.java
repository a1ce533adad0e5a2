/*
 * Private-key contract whose implementations expose six BigInteger values (modulus, exponent,
 * primes P and Q, generator and order) on top of the standard java.security.Key methods.
 */
package unnamed;

import java.math.BigInteger;

public interface BigIntegerConstants
        extends java.security.PrivateKey {
    public static final long serialVersionUID = 6034044314589513430L;

    public abstract BigInteger getModulus();

    public abstract BigInteger getExponent();

    public abstract BigInteger getPrimeP();

    public abstract BigInteger getPrimeQ();

    public abstract BigInteger getGenerator();

    public abstract BigInteger getOrder();
}
