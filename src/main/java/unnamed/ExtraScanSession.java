/*
 * Compares a remote file list with a local one and logs each step. The base class sorts files into
 * new and updated, then deleted, then moved, detected by checksum, and an info message follows
 * each step. Totals for each category are logged at the end. The name methods give the base class
 * the five list names used for this local comparison.
 */
package unnamed;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.IOException;

public class ExtraScanSession
extends BackupFileComparer {
    private ObcRes resources = AppConfigContext.getResources();
    private BackupSetEvent logWriter;

    public ExtraScanSession(BackupSource backupSet, BackupSetEvent backupSetEvent, boolean logPermissionChanges) throws FileTableException {
        super(backupSet, backupSetEvent, logPermissionChanges);
        this.logWriter = backupSetEvent;
    }

    @Override
    public final void compareFileLists(BackupSourceNode remote, BackupSourceNode local) throws IOException {
        // A single call produces both the new and the updated lists, so both messages follow it.
        this.classifyNewAndUpdated(remote, local);
        this.logWriter.fireLogInfoEvent(this.resources.getMessage("BS_EXTRA_LOCAL_GOT_NEW_FILES_LIST"));
        this.logWriter.fireLogInfoEvent(this.resources.getMessage("BS_EXTRA_LOCAL_GOT_UPDATED_FILES_LIST"));
        this.classifyDeleted(remote, local);
        this.logWriter.fireLogInfoEvent(this.resources.getMessage("BS_EXTRA_LOCAL_GOT_DELETED_FILES_LIST"));
        // Moved-file detection runs only after the new, updated and deleted lists exist.
        this.detectMovedFilesByChecksum();
        this.logWriter.fireLogInfoEvent(this.resources.getMessage("BS_EXTRA_LOCAL_GOT_MOVED_FILES_LIST"));
        // After a cancel, the per-step messages are already logged, but none of the totals are.
        if (this.isCancelled()) {
            return;
        }
        String msg = this.resources.formatMessage("BS_EXTRA_LOCAL_NEW_FILE_TOTAL", new Integer(this.getNewFileCount()));
        this.logWriter.fireLogInfoEvent(msg);
        msg = this.resources.formatMessage("BS_EXTRA_LOCAL_UPDATED_FILE_TOTAL", new Integer(this.getUpdatedFileCount()));
        this.logWriter.fireLogInfoEvent(msg);
        msg = this.resources.formatMessage("BS_EXTRA_LOCAL_DELETED_FILE_TOTAL", new Integer(this.getDeletedFileCount()));
        this.logWriter.fireLogInfoEvent(msg);
        msg = this.resources.formatMessage("BS_EXTRA_LOCAL_MOVED_FILE_TOTAL", new Integer(this.getMovedFileCount()));
        this.logWriter.fireLogInfoEvent(msg);
        // On a Mac, where files have resource forks, the last total uses the resource label
        // instead of the permission label, with the same count either way.
        String bundleKey = "BS_EXTRA_LOCAL_UPDATED_FILE_PERMISSION_TOTAL";
        if (SystemInfo.isMac) {
            bundleKey = "BS_EXTRA_LOCAL_UPDATED_FILE_RESOURCE_TOTAL";
        }
        msg = this.resources.formatMessage(bundleKey, new Integer(this.getPermissionUpdateCount()));
        this.logWriter.fireLogInfoEvent(msg);
    }

    @Override
    public final String getNewFileListName() {
        return "NewFileListLocal";
    }

    @Override
    public final String getUpdatedFileListName() {
        return "UpdatedFileListLocal";
    }

    @Override
    public final String getDeletedFileListName() {
        return "DeletedFileListLocal";
    }

    @Override
    public final String getMovedFileListName() {
        return "MovedFileListLocal";
    }

    @Override
    public final String getUnchangedFileListName() {
        return "UnchangedFileListLocal";
    }
}
