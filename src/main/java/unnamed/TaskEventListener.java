/*
 * Callback contract for a task's lifecycle, progress, per-file outcomes, connection errors and log
 * messages. Every method takes an ObjectEvent, and an implementer must supply all twelve.
 */
package unnamed;

import java.util.EventListener;

/**
 * Interface defining a listener for events that are relevant to a task.
 */
public interface TaskEventListener extends EventListener {
    void onTaskStarted(ObjectEvent event);

    void onTaskStopped(ObjectEvent event);

    void onTaskPaused(ObjectEvent event);

    void onProgressUpdated(ObjectEvent event);

    void onConnectionError(ObjectEvent event);

    void onTaskResumed(ObjectEvent event);

    void onTaskCompleted(ObjectEvent event);

    void onFileStarted(ObjectEvent event);

    void onFileCompleted(ObjectEvent event);

    void onFileSkipped(ObjectEvent event);

    void onFileError(ObjectEvent event);

    void onLogMessage(ObjectEvent event);
}
