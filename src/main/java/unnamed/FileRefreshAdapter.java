package unnamed;

/**
 * Every end state, including a normal finish, cancels the copy task's writer.
 */
class FileRefreshAdapter extends LogEventAdapter3
{
    private final FileCopyTask refresher;

    FileRefreshAdapter(FileCopyTask owner)
    {
        refresher = owner;
    }

    public final void onCancelled(LogEvent event)
    {
        FileCopyTask.getWriter(refresher).cancel();
    }

    public final void onFailed(LogEvent event)
    {
        FileCopyTask.getWriter(refresher).cancel();
    }

    public final void onInterrupted(LogEvent event)
    {
        FileCopyTask.getWriter(refresher).cancel();
    }

    public final void onFinished(LogEvent event)
    {
        FileCopyTask.getWriter(refresher).cancel();
    }
}
