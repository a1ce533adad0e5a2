package unnamed;

/**
 * <p>Title: ProgressSource</p>
 *
 * <p>Description: The ProgressSource is an interface with has to be implements by any object that wishes to be monitored
 * via the progress view</p>
 *
 */
public interface ProgressSource
{
  public boolean isComplete();

  public long getBytesDone();
}
