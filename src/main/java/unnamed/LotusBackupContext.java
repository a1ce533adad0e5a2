package unnamed;

import com.ixdaria.afc.lotus.LotusBackupManager;

import java.io.File;

/**
 * Lazily created backup managers and their base directories, cached
 * in static fields.
 */
public abstract class LotusBackupContext
{
    /**
     * Cached Domino backup manager.
     */
    static com.ixdaria.afc.lotus.LotusBackupManager backupManager = null;

    /**
     * Cached Notes backup manager.
     */
    static com.ixdaria.afc.lotus.LotusBackupManager altBackupManager = null;

    /**
     * Cached base directory of the Domino backup manager.
     */
    static String backupHome = null;

    /**
     * Cached base directory of the Notes backup manager.
     */
    static String altBackupHome = null;

    /**
     * Type constant of LotusDominoBackup.
     */
    public static final String dominoSetting = LotusDominoBackup.TYPE;

    /**
     * Type constant of LotusNotesBackupSet.
     */
    public static final String notesSetting = LotusNotesBackupSet.TYPE;

    /**
     * Gets the Domino backup manager, creating it on first use.
     *
     * @throws BackupException if the instance cannot be loaded/created
     */
    public static final LotusBackupManager getBackupManager()
        throws BackupException
    {
        if (backupManager == null)
        {
            backupManager = LotusBackupManager.getDominoInstance();
        }

        return backupManager;
    }

    /**
     * Gets the Notes backup manager, creating it on first use.
     *
     * @throws LotusDefaultException if the instance cannot be loaded/created
     */
    public static final LotusBackupManager getAltBackupManager()
        throws LotusDefaultException
    {
        if (altBackupManager == null)
        {
            altBackupManager = LotusBackupManager.getNotesInstance();
        }

        return altBackupManager;
    }

    /**
     * Gets the base directory of the Domino backup manager without a
     * trailing separator. The result is cached for later calls.
     *
     * @throws BackupException if the directory cannot be loaded
     */
    public static final String getBackupHome()
        throws BackupException
    {
        if (backupHome == null)
        {
            // The trailing separator is stripped once, so "C:\logs\" is cached as "C:\logs".
            backupHome = getBackupManager().getTransLogBaseDir();

            if (backupHome.endsWith(File.separator))
            {
                // Only one trailing separator is removed.
                backupHome = backupHome.substring(0, backupHome.length() -1);
            }
        }

        return backupHome;
    }

    /**
     * Gets the base directory of the Notes backup manager without a
     * trailing separator. The result is cached for later calls.
     *
     * @throws LotusDefaultException if the directory cannot be loaded
     */
    public static final String getAltBackupHome()
        throws LotusDefaultException
    {
        if (altBackupHome == null)
        {
            altBackupHome = getAltBackupManager().getTransLogBaseDir();

            if (altBackupHome.endsWith(File.separator))
            {
                altBackupHome = altBackupHome.substring(0, altBackupHome.length() -1);
            }
        }

        return altBackupHome;
    }
}
