/*
 * Backup set options holding a name; buildPath joins the name and description with the platform
 * separator, e.g. "a" and "b" give "a/b" on Unix.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;

public class JobOptions extends BackupSet
{
    private String name;
    private AppConfigContext owner;
    protected String setType = "DecryptSet";


    public JobOptions(AppConfigContext owner, String name)
    {
        super(owner);
        this.name = name;
        this.owner = owner;
        // The working files of a decrypt go to ipc/DecryptSet instead of ipc/RestoreSet.
        restoreSetName = setType;
    }


    public final String buildPath()
    {
        return name + File.separator + getDescription();
    }

    /**
     * The folder of the chosen backup set ("Current" and the backup date folders are in it).
     */
    public final String getBackupPath()
    {
        return buildPath();
    }

    /**
     * The backup set id, kept in the description.
     */
    public final String getBackupSetId()
    {
        return getDescription();
    }

    public final String getBackupSetName()
    {
        return getDescription();
    }

    /**
     * Chooses the backup set by the id of its folder.
     */
    public final void setSelectedKey(String key)
    {
        setDescription(key);
    }

    /**
     * The job to restore as it was at ("Current" or a backup date), kept in the root path; "" for
     * the latest version of each file.
     */
    public final String getBackupDate()
    {
        return getRootPath();
    }

    public final void setTimestamp(String timestamp)
    {
        setRootPath(timestamp);
    }

    public final void setBackupJob(String job)
    {
        setRootPath(job);
    }

    public final ArrayList getIncludeList()
    {
        return getIncludePaths();
    }

    public final ArrayList getExcludeList()
    {
        return getExcludePaths();
    }

    public final ArrayList getRestoreSources()
    {
        return getIncludePaths();
    }

    public final ArrayList getTimestampList()
    {
        return getIncludePaths();
    }

    public final ArrayList getSelectedFiles()
    {
        return getIncludePaths();
    }

    public final ArrayList getSelectedFolders()
    {
        return getExcludePaths();
    }

    public final ArrayList getSelectedPaths()
    {
        return getTopLevelPaths();
    }

    /**
     * The file the decrypt was started for, when it was started for a single file.
     */
    public final void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    /**
     * Where the decrypted files go when they are not put back at their original location.
     */
    public final void setRestorePath(String restorePath)
    {
        this.restorePath = restorePath;
    }

    /**
     * The working folder of the decrypt listing.
     */
    public final String getListingPath()
    {
        return getStateFile().getPath();
    }

    public final String getTempDir()
    {
        return getListingPath();
    }

    /**
     * The name the decrypt log is kept under: the backup set id.
     */
    public final String getLogTarget()
    {
        return getDescription();
    }

    private String fileName = "";
    private String restorePath = "";
}
