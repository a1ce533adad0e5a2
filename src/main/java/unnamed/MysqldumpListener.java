package unnamed;

/**
 * Passes the output of a mysqldump child process to the backup set event of the MySqlBackup that
 * started it: stderr lines as errors, other messages as info. The exit code (sent as debug) is
 * not reported.
 */
class MysqldumpListener extends LogEventAdapter2
{
  private final MySqlBackup owner;

  MysqldumpListener(MySqlBackup owner)
  {
    this.owner = owner;
  }

  public final void logInfo(LogEvent e)
  {
    if (owner.event != null)
    {
      owner.event.fireLogInfoEvent(e.toString());
    }
  }

  public final void logError(LogEvent e)
  {
    if (owner.event != null)
    {
      owner.event.fireLogErrorEvent(e.toString());
    }
  }
}
