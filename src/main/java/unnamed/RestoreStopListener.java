package unnamed;

/**
 * Sets the export handler's stop flag when a stop-restore event arrives.
 */
class RestoreStopListener extends RestoreAdapter2 {
    private final ExportHandler owner;

    private RestoreStopListener(ExportHandler exporthandler) {
        this.owner = exporthandler;
    }

    public final void doStopRestore(LogEvent logevent) {
        ExportHandler.setStopRestore(this.owner, true);
    }

    /**
     * The comparator argument is unused; it only selects this constructor.
     */
    RestoreStopListener(ExportHandler exporthandler, ByDateComparator bydatecomparator) {
        this(exporthandler);
    }
}
