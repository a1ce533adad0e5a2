package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Index of the copies kept in a working directory (the session directory of a backup set, or the
 * archive directory of a Lotus set), where each run stores a new copy of a file beside the older
 * ones instead of overwriting them. A copy is named after its original path plus "#" and the
 * stamp (backup time or set id) of the run that made it, e.g. "/w/db/a.nsf#1199145600000"; a file
 * without a stamp counts as older than every stamped copy. The entry of an original path for a
 * stamp is its newest copy with a stamp not after it, so a copy made for a later run never shows.
 */
public class FileScanner2
{
    private static final char STAMP_MARK = '#';

    public FileScanner2()
    {
    }

    /**
     * Tidies the tree under root for the given stamp: of each original path only the copy that
     * is current for the stamp stays, older copies are deleted. Copies made after the stamp are
     * kept. Subdirectories are tidied too when recursive is set.
     */
    public final void scan(File root, long stamp, boolean recursive) throws IOException
    {
        File[] files = root.listFiles();
        if(files == null)
            return;
        Map current = new HashMap();
        for(int i = 0; i < files.length; i++)
        {
            if(files[i].isDirectory())
            {
                if(recursive)
                    scan(files[i], stamp, true);
                continue;
            }
            long fileStamp = getStamp(files[i].getName());
            if(fileStamp > stamp)
                continue;
            String original = getOriginalPath(files[i].getAbsolutePath());
            File newest = (File)current.get(original);
            if(newest == null)
            {
                current.put(original, files[i]);
            }
            else if(getStamp(newest.getName()) < fileStamp)
            {
                newest.delete();
                current.put(original, files[i]);
            }
            else
            {
                files[i].delete();
            }
        }
    }

    public final void prepare(File root, long stamp, boolean recursive) throws IOException
    {
        scan(root, stamp, recursive);
    }

    public final void scanDirectory(File root, long stamp, boolean recursive) throws IOException
    {
        scan(root, stamp, recursive);
    }

    /**
     * The entries of a directory for the stamp, ordered by name: every subdirectory, and for each
     * original file its current copy.
     */
    public final Collection listEntries(File dir, long stamp)
    {
        ArrayList entries = new ArrayList();
        File[] files = dir.listFiles();
        if(files == null)
            return entries;
        Arrays.sort(files);
        Map current = new HashMap();
        ArrayList originals = new ArrayList();
        for(int i = 0; i < files.length; i++)
        {
            if(files[i].isDirectory())
            {
                entries.add(getEntry(files[i].getAbsolutePath()));
                continue;
            }
            long fileStamp = getStamp(files[i].getName());
            if(fileStamp > stamp)
                continue;
            String original = getOriginalPath(files[i].getAbsolutePath());
            File newest = (File)current.get(original);
            if(newest == null)
                originals.add(original);
            if(newest == null || getStamp(newest.getName()) < fileStamp)
                current.put(original, files[i]);
        }
        for(Iterator i = originals.iterator(); i.hasNext();)
            entries.add(getEntry(((File)current.get(i.next())).getAbsolutePath()));
        return entries;
    }

    public final Collection listEntries(String dir, long stamp)
    {
        return listEntries(new File(dir), stamp);
    }

    public final Collection list(File dir, long stamp)
    {
        return listEntries(dir, stamp);
    }

    /**
     * The entry of a copy (or directory) given by its own path.
     */
    public final FileEntry getEntry(String path)
    {
        File file = new File(path);
        String original = getOriginalPath(file.getAbsolutePath());
        return new FileEntry(this, original, original, file.getAbsolutePath(), new File(original).getName(), file.lastModified());
    }

    public final FileEntry lookup(String path)
    {
        return getEntry(path);
    }

    /**
     * The current copy of an original path for the stamp, or null when it has none.
     */
    public final FileEntry findEntry(String path, long stamp)
    {
        File original = new File(path).getAbsoluteFile();
        File dir = original.getParentFile();
        if(dir == null)
            return null;
        Iterator i = listEntries(dir, stamp).iterator();
        while(i.hasNext())
        {
            FileEntry entry = (FileEntry)i.next();
            if(entry.getOriginalPath().equals(original.getPath()) && !entry.getTempFile().isDirectory())
                return entry;
        }
        return null;
    }

    /**
     * The path to write the copy of an original path made for the stamp.
     */
    public final String newEntryPath(String path, long stamp)
    {
        return new File(path).getAbsolutePath() + STAMP_MARK + stamp;
    }

    public final String resolvePath(String path, long stamp)
    {
        return newEntryPath(path, stamp);
    }

    /**
     * Deletes every copy of an original path made up to the stamp, so the file is gone from the
     * entries of that stamp and later ones; copies made after the stamp stay.
     */
    public final void removeEntry(String path, long stamp) throws IOException
    {
        File original = new File(path).getAbsoluteFile();
        File[] files = original.getParentFile() == null ? null : original.getParentFile().listFiles();
        if(files == null)
            return;
        for(int i = 0; i < files.length; i++)
        {
            if(files[i].isDirectory() || getStamp(files[i].getName()) > stamp)
                continue;
            if(getOriginalPath(files[i].getAbsolutePath()).equals(original.getPath()) && !files[i].delete())
                throw new IOException("[FileScanner2.removeEntry] Cannot delete " + files[i].getAbsolutePath());
        }
    }

    /**
     * The stamp of a copy's name, or Long.MIN_VALUE for a name without one.
     */
    private static final long getStamp(String name)
    {
        int mark = name.lastIndexOf(STAMP_MARK);
        if(mark < 0)
            return Long.MIN_VALUE;
        try
        {
            return Long.parseLong(name.substring(mark + 1));
        }
        catch(NumberFormatException e)
        {
            return Long.MIN_VALUE;
        }
    }

    private static final String getOriginalPath(String path)
    {
        File file = new File(path);
        if(file.isDirectory() || getStamp(file.getName()) == Long.MIN_VALUE)
            return path;
        return path.substring(0, path.lastIndexOf(STAMP_MARK));
    }
}
