/*
 * Holds a resumable flag and a label fixed at construction. The no-argument form is non-resumable
 * with an empty label, and toString uses neither value.
 */
package unnamed;

public class BackupType
{
    private boolean resumable;

    private String label;

    public BackupType()
    {
        this(false, "");
    }

    public BackupType(boolean resumable, String label)
    {
        this.resumable = resumable;
        this.label = label;
    }

    public final boolean getResumable()
    {
        return resumable;
    }

    public final String getLabel()
    {
        return label;
    }

    public final String toString()
    {
        return "Fast Backup";
    }
}
