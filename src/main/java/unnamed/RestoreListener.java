/*
 * Callback contract for restore progress: an implementer receives start, stop, sizes, current file
 * details, save location, status and completion, each as a LogEvent through its own method.
 */
package unnamed;

import java.util.EventListener;

public interface RestoreListener extends EventListener
{

	public void doStartRestore(LogEvent event);

	public void doStopRestore(LogEvent event);

	public void doFileDownloaded(LogEvent event);

	public void doSetTotalSize(LogEvent event);

	public void doSetTotalDownloadSize(LogEvent event);

	public void doSetCurrentFileSize(LogEvent event);

	public void doSetCurrentFilename(LogEvent event);

	public void doSetCurrentFileNo(LogEvent event);

	public void doSetCurrentDownloadSize(LogEvent event);

	public void doSetSaveTo(LogEvent event);

	public void doShowStatus(LogEvent event);

	public void doComplete(LogEvent event);
}
