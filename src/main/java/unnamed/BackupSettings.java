package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Persisted state of a logged file system; save persists it and may fail with an IOException.
 */
public interface BackupSettings
{
    void save() throws IOException;

    File getSyncDir();

    File getLogDir();

    long nextLogSeq();

    short getLogFileSeq();

    void setLogFileSeq(short logFileSeq);

    short getSyncLogFileSeq();

    void setSyncLogFileSeq(short syncLogFileSeq);

    void setSyncLogSeq(long syncLogSeq);

    boolean isCleanShutdown();

    void setCleanShutdown(boolean cleanShutdown);

    boolean isSyncing();

    void setSyncing(boolean syncing);

    boolean isLogging();

    void setLogging(boolean logging);
}
