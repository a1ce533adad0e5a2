/*
 * Sends task events to registered listeners. Each fire method wraps its argument in an ObjectEvent
 * whose source is this broadcaster and calls one TaskEventListener method on each listener. The
 * listener list is copied to an array first, so a listener added during a callback is not called
 * for that event. Listeners are stored as EventListener but cast to TaskEventListener on delivery,
 * so each one must implement that interface. If one does not, a ClassCastException stops delivery
 * to the listeners after it.
 */
package unnamed;

import java.util.EventListener;
import java.util.LinkedList;

public class EventBroadcaster2 implements BackupDataMarker {
    /**
     * Registration order is delivery order.
     */
    private LinkedList listeners;

    public final void fireStarted(Object data) {
        ObjectEvent event = new ObjectEvent(this, data);
        Object snapshot[] = listeners.toArray();
        for (int i = 0; i < snapshot.length; i++) {
            ((TaskEventListener) snapshot[i]).onTaskStarted(event);
        }

    }

    /**
     * Delivered through onTaskStopped.
     */
    public final void fireFinished(Object data) {
        ObjectEvent event = new ObjectEvent(this, data);
        Object snapshot[] = listeners.toArray();
        for (int i = 0; i < snapshot.length; i++) {
            ((TaskEventListener) snapshot[i]).onTaskStopped(event);
        }

    }

    /**
     * The message string becomes the event data and is delivered through onTaskPaused.
     */
    public final void fireMessage(String message) {
        ObjectEvent event = new ObjectEvent(this, message);
        Object snapshot[] = listeners.toArray();
        for (int i = 0; i < snapshot.length; i++) {
            ((TaskEventListener) snapshot[i]).onTaskPaused(event);
        }

    }

    public final void fireProgress(Object data) {
        ObjectEvent event = new ObjectEvent(this, data);
        Object snapshot[] = listeners.toArray();
        for (int i = 0; i < snapshot.length; i++) {
            ((TaskEventListener) snapshot[i]).onProgressUpdated(event);
        }

    }

    /**
     * Delivered through onConnectionError.
     */
    public final void fireError(Object data) {
        ObjectEvent event = new ObjectEvent(this, data);
        Object snapshot[] = listeners.toArray();
        for (int i = 0; i < snapshot.length; i++) {
            ((TaskEventListener) snapshot[i]).onConnectionError(event);
        }

    }

    /**
     * Delivered through onTaskResumed.
     */
    public final void fireWarning(Object data) {
        ObjectEvent event = new ObjectEvent(this, data);
        Object snapshot[] = listeners.toArray();
        for (int i = 0; i < snapshot.length; i++) {
            ((TaskEventListener) snapshot[i]).onTaskResumed(event);
        }

    }

    /**
     * Delivered through onTaskCompleted.
     */
    public final void fireInfo(Object data) {
        ObjectEvent event = new ObjectEvent(this, data);
        Object snapshot[] = listeners.toArray();
        for (int i = 0; i < snapshot.length; i++) {
            ((TaskEventListener) snapshot[i]).onTaskCompleted(event);
        }

    }

    public final void fireFileStarted(Object data) {
        ObjectEvent event = new ObjectEvent(this, data);
        Object snapshot[] = listeners.toArray();
        for (int i = 0; i < snapshot.length; i++) {
            ((TaskEventListener) snapshot[i]).onFileStarted(event);
        }

    }

    public final void fireFileDone(Object data) {
        ObjectEvent event = new ObjectEvent(this, data);
        Object snapshot[] = listeners.toArray();
        for (int i = 0; i < snapshot.length; i++) {
            ((TaskEventListener) snapshot[i]).onFileCompleted(event);
        }

    }

    public final void fireFileSkipped(Object data) {
        ObjectEvent event = new ObjectEvent(this, data);
        Object snapshot[] = listeners.toArray();
        for (int i = 0; i < snapshot.length; i++) {
            ((TaskEventListener) snapshot[i]).onFileSkipped(event);
        }

    }

    public final void fireFileFailed(Object data) {
        ObjectEvent event = new ObjectEvent(this, data);
        Object snapshot[] = listeners.toArray();
        for (int i = 0; i < snapshot.length; i++) {
            ((TaskEventListener) snapshot[i]).onFileError(event);
        }

    }

    /**
     * Delivered through onLogMessage.
     */
    public final void fireCompleted(Object data) {
        ObjectEvent event = new ObjectEvent(this, data);
        Object snapshot[] = listeners.toArray();
        for (int i = 0; i < snapshot.length; i++) {
            ((TaskEventListener) snapshot[i]).onLogMessage(event);
        }

    }

    /**
     * There is no duplicate check, so a listener added twice is called twice for each event.
     */
    public final void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public EventBroadcaster2() {
        listeners = new LinkedList();
    }
}
