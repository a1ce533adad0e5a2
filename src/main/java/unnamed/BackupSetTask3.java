/*
 * A backup file comparer built with false as its third superclass argument that always reports
 * deletion as enabled.
 */
package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

public class BackupSetTask3
  extends BackupFileComparer
{
  private String label;

  public BackupSetTask3(BackupSource source, BackupSetEvent event, String label)
    throws FileTableException
  {
    super(source, event, false);

    this.label = label;
  }

  protected final boolean isDeletionEnabled()
  {
    return true;
  }
}
