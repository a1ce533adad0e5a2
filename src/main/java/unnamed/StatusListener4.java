/*
 * Refreshes the owning BackupJob's options whenever one of four log events arrives: three info
 * kinds and one warning kind. All other callbacks keep the adapter's behavior.
 */
package unnamed;

class StatusListener4
  extends LogEventAdapter3
{
  private final BackupJob owner;
  
  StatusListener4(BackupJob bj)
  {
    this.owner = bj;
  }
  
  public final void onInfoCv(LogEvent e)
  {
    BackupJob.getOptions(this.owner).reset();
  }
  
  public final void onInfoLv(LogEvent e)
  {
    BackupJob.getOptions(this.owner).reset();
  }
  
  public final void onInfoIv(LogEvent e)
  {
    BackupJob.getOptions(this.owner).reset();
  }
  
  public final void onWarnQs(LogEvent e)
  {
    BackupJob.getOptions(this.owner).reset();
  }
}
