/*
 * Implements twelve restore callbacks with empty bodies, so a subclass overrides only the events
 * it needs and ignores the rest. Being abstract, it is never instantiated directly.
 */
package unnamed;

public abstract class RestoreAdapter2
    implements RestoreListener
{
    public void doStartRestore(LogEvent event) {}

    public void doStopRestore(LogEvent event) {}

    public void doFileDownloaded(LogEvent event) {}

    public void doSetTotalSize(LogEvent event) {}

    public void doSetTotalDownloadSize(LogEvent event) {}

    public void doSetCurrentFileSize(LogEvent event) {}

    public void doSetCurrentFilename(LogEvent event) {}

    public void doSetCurrentFileNo(LogEvent event) {}

    public void doSetCurrentDownloadSize(LogEvent event) {}

    public void doSetSaveTo(LogEvent event) {}

    public void doShowStatus(LogEvent event) {}

    /**
     * Subclasses may override this to handle completion.
     */
    public void doComplete(LogEvent event) {}
}
