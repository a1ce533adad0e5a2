/*
 * Implements every LogListener2 callback as a no-op, so subclasses override only what they need.
 */
package unnamed;

public class LogEventAdapter2
  implements LogListener2
{
  public void logInfo(LogEvent e) {}
  
  public void logError(LogEvent e) {}
  
  public void logDebug(LogEvent e) {}
}
