/*
 * Polls a DecryptProgress every 500 ms and refreshes its display until endTime becomes nonzero. It
 * then refreshes once more and finishes the owner with COMPLETE.
 */
package unnamed;

class DecryptWorker implements Runnable {
    private final DecryptProgress task;

    DecryptWorker(DecryptProgress decrypter) {
        task = decrypter;
    }

    public final void run() {
        // endTime is cleared first so a leftover value does not end the loop at once; the loop
        // runs until something else sets endTime nonzero.
        DecryptProgress.setEndTime(task, 0L);
        while (DecryptProgress.getEndTime(task) == 0L) try {
            Thread.sleep(500L);
            task.refreshDisplay();
        } catch (Exception e) {
            // An exception is printed and polling continues.
            e.printStackTrace();
        }
        task.refreshDisplay();
        DecryptProgress.getOwner(task).finish(DecryptDialog.COMPLETE);
    }
}
