package unnamed;

import java.util.EventListener;

/**
 * Receives the backup and file events of an EventDispatcher2.
 */
public interface ObjectEventListener extends EventListener
{
    void onBackupStarted(ObjectEvent e);

    void onBackupFinished(ObjectEvent e);

    void onFileStarted(ObjectEvent e);

    void onFileFinished(ObjectEvent e);

    void onFileWarned(ObjectEvent e);

    void onFileFailed(ObjectEvent e);
}
