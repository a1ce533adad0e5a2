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

    void setBlockSize(short s);

    short getMaxRetries();

    void setMaxRetries(short s);

    void setTimeout(long l);

    boolean isEncrypted();

    void setEncrypted(boolean flag);

    boolean isVerified();

    void setVerified(boolean flag);

    boolean isCompressed();

    void setCompressed(boolean flag);
}
