/*
 * Declares the four operations a concrete dispatcher supplies: looking up and registering a Record
 * by class, consuming raw message bytes, and naming itself.
 */
package unnamed;

public abstract class AbstractDispatcher {
   protected abstract Record lookupType(final Class clazz);

   protected abstract void register(final Record type);

   protected abstract void consume(final byte[] msg);

   protected abstract String identify();

}
