/*
 * Resets the FileCopyTask's writer on any of the four info callbacks, onInfoIv, onInfoLv, onInfoBv
 * and onInfoCv, without looking at the event itself.
 */
package unnamed;

class FileRefreshAdapter extends LogEventAdapter3
{
    private final FileCopyTask refresher;

    FileRefreshAdapter(FileCopyTask owner)
    {
        refresher = owner;
    }

    public final void onInfoIv(LogEvent event)
    {
        FileCopyTask.getWriter(refresher).reset();
    }

    public final void onInfoLv(LogEvent event)
    {
        FileCopyTask.getWriter(refresher).reset();
    }

    public final void onInfoBv(LogEvent event)
    {
        FileCopyTask.getWriter(refresher).reset();
    }

    public final void onInfoCv(LogEvent event)
    {
        FileCopyTask.getWriter(refresher).reset();
    }
}
