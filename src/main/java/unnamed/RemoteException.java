/*
 * IO exception whose no-argument form takes its message from a shared DefaultSettings under the
 * DEFAULT_SETTING key.
 */
package unnamed;

public class RemoteException extends LocalizedIOException {
   private static final DefaultSettings defaults = new DefaultSettings();

   public RemoteException() {
      this(defaults.getMessage(DefaultSettings.DEFAULT_SETTING));
   }

   public RemoteException(String message) {
      super(message);
   }

   static final DefaultSettings getDefaults() {
      return defaults;
   }
}
