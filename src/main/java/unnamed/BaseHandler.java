package unnamed;

/**
 * Adapter for the backup set view events of BackupSetController.backupSetView. Each event goes
 * to one method that subclasses override; the defaults do nothing.
 * <ul>
 * <li>backup started (refreshView, no ID): refresh, which by default calls handleEvent</li>
 * <li>backup finished (set added): handleAdd</li>
 * <li>file started (set removed): handleSave</li>
 * <li>file finished (backup of the set started): selectNode</li>
 * <li>file warned (backup of the set stopped): updateIcon</li>
 * <li>file failed (set properties changed): handleReset, which by default calls handleEvent</li>
 * </ul>
 */
abstract class BaseHandler implements ObjectEventListener {

    public final void onBackupStarted(ObjectEvent event) {
        refresh(event);
    }

    public final void onBackupFinished(ObjectEvent event) {
        handleAdd(event);
    }

    public final void onFileStarted(ObjectEvent event) {
        handleSave(event);
    }

    public final void onFileFinished(ObjectEvent event) {
        selectNode(event);
    }

    public final void onFileWarned(ObjectEvent event) {
        updateIcon(event);
    }

    public final void onFileFailed(ObjectEvent event) {
        handleReset(event);
    }

    public void refresh(ObjectEvent event) {
        handleEvent(event);
    }

    public void handleEvent(ObjectEvent event) {
    }

    public void selectNode(ObjectEvent event) {
    }

    public void updateIcon(ObjectEvent event) {
    }

    public void handleAdd(ObjectEvent event) {
    }

    public void handleSave(ObjectEvent event) {
    }

    public void handleReset(ObjectEvent event) {
        handleEvent(event);
    }
}
