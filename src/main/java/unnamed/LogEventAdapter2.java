/*
 * Implements every LogListener2 callback as a no-op, so subclasses override only what they need.
 */
package unnamed;

public class LogEventAdapter2
  implements LogListener2
{
  public void onStarted(LogEvent e) {}
  
  public void onUpdated(LogEvent e) {}
  
  public void onFinished(LogEvent e) {}
}
