package unnamed;

/**
 * Shows the progress of a backup run from the command line: every info, warning and error line of
 * the backup set is printed to standard output with a time stamp and a level tag.
 */
class BackupSetAdapter extends LogEventAdapter3
{
    public final void doLogInfo(LogEvent e)
    {
        print("[info]", e.toString());
    }

    public final void doLogWarn(LogEvent e)
    {
        print("[warn]", e.toString());
    }

    public final void doLogError(LogEvent e)
    {
        // For an exception payload its message is printed, as the job log does.
        Object o = e.getPayload();
        print("[erro]", o instanceof Exception ? ((Exception) o).getMessage() : e.toString());
    }

    private static final void print(String level, String message)
    {
        System.out.println(DateUtil.getTimestamp() + " " + level + " " + message);
    }
}
