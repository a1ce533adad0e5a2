/*
 * On a stop-restore event, sets the owning ExportHandler's stop-restore flag to true. The
 * package-private constructor keeps only the owner and does not store its comparator argument.
 */
package unnamed;

class RestoreStopListener extends RestoreAdapter2 {
    private final ExportHandler owner;

    private RestoreStopListener(ExportHandler owner) {
        this.owner = owner;
    }

    public final void doStopRestore(LogEvent event) {
        ExportHandler.setStopRestore(this.owner, true);
    }

    RestoreStopListener(ExportHandler owner, ByDateComparator comparator) {
        this(owner);
    }
}
