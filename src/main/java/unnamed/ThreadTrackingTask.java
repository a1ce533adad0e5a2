/*
 * Receive handler that keeps its owner and a LogDispatcher. After the base stopReceiving runs, it
 * passes the current thread to dispatchFileProgress.
 */
package unnamed;

public class ThreadTrackingTask extends ReceiveHandler {
   protected LogDispatcher threadTracker;
   protected AbstractOptions owner;

   public ThreadTrackingTask(AbstractOptions owner, LogDispatcher threadTracker) {
      super(owner, threadTracker);
      this.owner = owner;
      this.threadTracker = threadTracker;
   }

   public final AbstractOptions getOwner() {
      return this.owner;
   }

   public final void stopReceiving() {
      super.stopReceiving();
      this.threadTracker.dispatchFileProgress(Thread.currentThread());
   }
}
