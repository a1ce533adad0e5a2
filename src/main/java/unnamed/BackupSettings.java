package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Settings for one backup run; save persists them and may fail with an IOException.
 */
public interface BackupSettings
{
    void save() throws IOException;

    File getSourceFile();

    File getTargetFile();

    long getTimeout();

    short getBlockSize();

    void setBlockSize(short blockSize);

    short getMaxRetries();

    void setMaxRetries(short maxRetries);

    void setTimeout(long timeout);

    boolean isEncrypted();

    void setEncrypted(boolean encrypted);

    boolean isVerified();

    void setVerified(boolean verified);

    boolean isCompressed();

    void setCompressed(boolean compressed);
}
