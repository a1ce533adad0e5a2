package unnamed;

import java.util.Comparator;

/**
 * Orders the entries of a local backup (LocalBackupTask) by path, so that a folder comes before
 * the files and folders inside it.
 */
class ProcessOrderComparator implements Comparator
{
    private final LocalBackupTask owner;

    ProcessOrderComparator(LocalBackupTask owner)
    {
        this.owner = owner;
    }

    public final int compare(Object a, Object b)
    {
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
