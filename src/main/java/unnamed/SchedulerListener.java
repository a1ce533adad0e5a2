package unnamed;

public class SchedulerListener
    extends LogEventAdapter3 {
  private final LocalTreeNode pth;

  public SchedulerListener(LocalTreeNode dit) {
    this.pth = dit;
  }

  public final void onInterruptedByUser(LogEvent le) {
    // Every kind of end, interrupted or finished, marks the node as cancelled.
    LocalTreeNode.setNodeCancelled(this.pth, true);
  }

  public final void onInterruptedByScheduler(LogEvent le) {
    LocalTreeNode.setNodeCancelled(this.pth, true);
  }

  public final void onBackupStopped(LogEvent le) {
    LocalTreeNode.setNodeCancelled(this.pth, true);
  }

  public final void onBackupFinished(LogEvent le) {
    LocalTreeNode.setNodeCancelled(this.pth, true);
  }
}
