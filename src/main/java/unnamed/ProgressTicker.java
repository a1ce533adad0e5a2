/*
 * Polls a RestoreProgress every 500 ms and refreshes its display until endTime becomes nonzero. It
 * then refreshes once more and tells the view the restore is finished.
 */
package unnamed;

class ProgressTicker implements Runnable {
    private final RestoreProgress progress;

    ProgressTicker(RestoreProgress progress) {
        this.progress = progress;
    }

    public final void run() {
        // doStopRestore sets endTime; the progress object is new for every restore, so it starts
        // at 0.
        while (RestoreProgress.getEndTime(progress) == 0L) try {
            Thread.sleep(500L);
            progress.refreshDisplay();
        } catch (Exception e) {
            e.printStackTrace();
        }
        progress.refreshDisplay();
        RestoreProgress.getView(progress).finish();
    }
}
