/*
 * Any of the four handled log events sets the LocalTreeNode's cancelled flag through
 * setNodeCancelled, without inspecting the event.
 */
package unnamed;

public class SchedulerListener
    extends LogEventAdapter3 {
  private final LocalTreeNode pth;

  public SchedulerListener(LocalTreeNode dit) {
    this.pth = dit;
  }

  /**
   * Every handler only sets the flag to true and never clears it, so repeated events change
   * nothing.
   */
  public final void onInfoLv(LogEvent le) {
    LocalTreeNode.setNodeCancelled(this.pth, true);
  }

  public final void onInfoCv(LogEvent le) {
    LocalTreeNode.setNodeCancelled(this.pth, true);
  }

  public final void onInfoIv(LogEvent le) {
    LocalTreeNode.setNodeCancelled(this.pth, true);
  }

  public final void onErrorEv(LogEvent le) {
    LocalTreeNode.setNodeCancelled(this.pth, true);
  }
}
