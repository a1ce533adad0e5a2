package unnamed;

import java.util.EventListener;
import java.util.LinkedList;

/**
 * Fans task events out to registered listeners in the order they were added.
 */
public class EventBroadcaster2 implements BackupDataMarker {
    private LinkedList listeners;

    /**
     * Each fire method iterates over a snapshot array, so a listener added during dispatch gets
     * only the next event.
     */
    public final void fireStarted(Object obj) {
        ObjectEvent taskevent = new ObjectEvent(this, obj);
        Object aobj[] = listeners.toArray();
        // Every listener is cast to TaskEventListener, so one registered through addListener that
        // is not one throws ClassCastException here and later listeners miss the event.
        for (int i = 0; i < aobj.length; i++) {
            ((TaskEventListener) aobj[i]).onTaskStarted(taskevent);
        }

    }

    public final void fireFinished(Object obj) {
        ObjectEvent taskevent = new ObjectEvent(this, obj);
        Object aobj[] = listeners.toArray();
        for (int i = 0; i < aobj.length; i++) {
            ((TaskEventListener) aobj[i]).onTaskStopped(taskevent);
        }

    }

    public final void fireMessage(String s) {
        ObjectEvent taskevent = new ObjectEvent(this, s);
        Object aobj[] = listeners.toArray();
        for (int i = 0; i < aobj.length; i++) {
            ((TaskEventListener) aobj[i]).onTaskPaused(taskevent);
        }

    }

    public final void fireProgress(Object obj) {
        ObjectEvent taskevent = new ObjectEvent(this, obj);
        Object aobj[] = listeners.toArray();
        for (int i = 0; i < aobj.length; i++) {
            ((TaskEventListener) aobj[i]).onProgressUpdated(taskevent);
        }

    }

    public final void fireError(Object obj) {
        ObjectEvent taskevent = new ObjectEvent(this, obj);
        Object aobj[] = listeners.toArray();
        for (int i = 0; i < aobj.length; i++) {
            ((TaskEventListener) aobj[i]).onConnectionError(taskevent);
        }

    }

    public final void fireWarning(Object obj) {
        ObjectEvent taskevent = new ObjectEvent(this, obj);
        Object aobj[] = listeners.toArray();
        for (int i = 0; i < aobj.length; i++) {
            ((TaskEventListener) aobj[i]).onTaskResumed(taskevent);
        }

    }

    public final void fireInfo(Object obj) {
        ObjectEvent taskevent = new ObjectEvent(this, obj);
        Object aobj[] = listeners.toArray();
        for (int i = 0; i < aobj.length; i++) {
            ((TaskEventListener) aobj[i]).onTaskCompleted(taskevent);
        }

    }

    public final void fireFileStarted(Object obj) {
        ObjectEvent taskevent = new ObjectEvent(this, obj);
        Object aobj[] = listeners.toArray();
        for (int i = 0; i < aobj.length; i++) {
            ((TaskEventListener) aobj[i]).onFileStarted(taskevent);
        }

    }

    public final void fireFileDone(Object obj) {
        ObjectEvent taskevent = new ObjectEvent(this, obj);
        Object aobj[] = listeners.toArray();
        for (int i = 0; i < aobj.length; i++) {
            ((TaskEventListener) aobj[i]).onFileCompleted(taskevent);
        }

    }

    public final void fireFileSkipped(Object obj) {
        ObjectEvent taskevent = new ObjectEvent(this, obj);
        Object aobj[] = listeners.toArray();
        for (int i = 0; i < aobj.length; i++) {
            ((TaskEventListener) aobj[i]).onFileSkipped(taskevent);
        }

    }

    public final void fireFileFailed(Object obj) {
        ObjectEvent taskevent = new ObjectEvent(this, obj);
        Object aobj[] = listeners.toArray();
        for (int i = 0; i < aobj.length; i++) {
            ((TaskEventListener) aobj[i]).onFileError(taskevent);
        }

    }

    public final void fireCompleted(Object obj) {
        ObjectEvent taskevent = new ObjectEvent(this, obj);
        Object aobj[] = listeners.toArray();
        for (int i = 0; i < aobj.length; i++) {
            ((TaskEventListener) aobj[i]).onLogMessage(taskevent);
        }

    }

    /**
     * Accepts any EventListener and allows duplicates; a listener added twice is notified twice
     * per event.
     */
    public final void addListener(EventListener eventlistener) {
        listeners.add(eventlistener);
    }

    public EventBroadcaster2() {
        listeners = new LinkedList();
    }
}
