package unnamed;

import java.util.EventListener;

/**
 * Receives the events of an EventNotifier: errors, the start and end notices of a step, and its
 * progress.
 */
public interface ProgressListenerBase extends EventListener
{
    public void doError(LogEvent event);

    public void doWarning(LogEvent event);

    public void doInfo2(LogEvent event);

    public void doDebug(LogEvent event);
}
