/*
 * A thread that, every 20 ms until running is cleared, reprints the reader's prompt, a row of
 * asterisks, then the prompt again, covering characters typed after the prompt.
 */
package unnamed;

class ProgressSpinner extends Thread {

   /**
    * Volatile, so a write from another thread is seen by this loop.
    */
   volatile boolean running = true;
   private final ConsolePasswordReader passwordReader;


   ProgressSpinner(ConsolePasswordReader passwordReader) {
      this.passwordReader = passwordReader;
   }

   public final void run() {
      while(this.running) {
         System.out.print("\r" + this.passwordReader.getPrompt() + "*******************" + "\r" + this.passwordReader.getPrompt());
         System.out.flush();

         try {
            Thread.sleep(20L);
         } catch (InterruptedException e) {
            ;
         }
      }

   }
}
