package unnamed;

/**
 * Local copy settings of a backup set: whether a copy of the backed up files is kept in a local
 * directory, where, and whether the copies are zipped. Off by default.
 */
public class CleanupSettings
{
    private boolean enabled;

    private String directory;

    private boolean zipEnabled;

    public CleanupSettings()
    {
        this(false, "", false);
    }

    public CleanupSettings(boolean enabled, String directory, boolean zipEnabled)
    {
        this.enabled = enabled;
        this.directory = directory;
        this.zipEnabled = zipEnabled;
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    public final String getDirectory()
    {
        return directory;
    }

    public final String getDestination()
    {
        return directory;
    }

    public final String getPath()
    {
        return directory;
    }

    public final String getDirectoryPath()
    {
        return directory;
    }

    public final boolean isZipEnabled()
    {
        return zipEnabled;
    }

    public final boolean isCompressed()
    {
        return zipEnabled;
    }
}
