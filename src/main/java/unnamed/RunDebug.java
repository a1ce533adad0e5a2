/*
 * Entry point that calls an empty runDebug and prints any Exception.
 */
package unnamed;

public class RunDebug extends ObmCallInterface {

   public static final void main(String[] args) {
      try {
         runDebug();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private static final void runDebug() {
   }
}
