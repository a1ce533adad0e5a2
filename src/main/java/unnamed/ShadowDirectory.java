/*
 * Presents a copy-on-write overlay of the file system: writes, new directories and deletions for
 * an original path go into a mirror tree under basePath, and reads consult that tree first.
 * getShadowPath maps an original path to its mirror by escaping it and appending it to basePath,
 * and a sibling with the extra suffix .dlt marks the path as deleted. getEntry and listEntries
 * merge the overlay with the real files, while the open, mkdir and delete methods work on the
 * mirror tree and its markers. Streams returned by the open methods are later handed back to write
 * and closeStream.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ShadowDirectory implements LfsDebugFlags {

    /**
     * Written after a single flag byte whenever openOutputStream creates a shadow file, so a new
     * copy starts with a 1537-byte prefix before any data.
     */
    private static final byte headerPadding[] = new byte[1536];
    /**
     * Length of the deletion-marker suffix, used to strip it from names when comparing.
     */
    private static final int DLT_SUFFIX_LENGTH = ".dlt".length();

    /**
     * Root of the mirror tree; every shadow path is this value plus a separator plus the escaped
     * original path.
     */
    private String basePath;

/**
 * Constructor
 * 
 * @param file
 *            The base directory of the shadow files
 */
    public ShadowDirectory(File file)
    {
        this(file.getPath());
    }

/**
 * Constructor
 * 
 * @param filePath
 *            The base path of the shadow files
 */
    public ShadowDirectory(String filePath)
    {
        this(filePath, false);
    }

/**
 * Constructor
 * 
 * @param filePath
 *            The base path of the shadow files
 * @param clear
 *            true to remove existing base path
 */
    public ShadowDirectory(String filePath, boolean clear)
    {
        super();

        basePath = filePath;

        // Trailing separators are stripped only when FileUtils.getParentPathPlatform reports a
        // parent, so a bare root path is kept exactly as given.
        if (FileUtils.getParentPathPlatform(filePath) != null)
        {
            basePath = StringUtil.removeSuffixAll(basePath, File.separator);
        }

        // With clear set, the whole mirror tree is removed, discarding every earlier shadow copy
        // and deletion marker.
        if (clear)
        {
            clear();
        }
    }

    public final void clear()
    {
        if (LFS_DEBUG)
        {
            System.out.println("[ShadowDirectory.clear] Deleting '" + basePath + "'");
        }
        FileUtils.deleteTreeByPath(basePath);
    }

    /**
     * Size as seen through the overlay: the length of whatever entry getEntry resolves to, or 0
     * when the path is marked deleted or exists nowhere.
     */
    public final long getFileSize(String name)
    {
        ShadowEntry entry = getEntry(name);

        if (entry == null)
        {
            return 0;
        }
        else
        {
            return entry.length();
        }
    }

    /**
     * True whenever getEntry finds the path, so a .dlt marker hides an original file that is still
     * on disk.
     */
    public final boolean exists(String name)
    {
        ShadowEntry entry = getEntry(name);

        if (entry == null)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Resolves a path in a fixed order: the deletion marker wins, then a shadow copy, then the
     * original file. For example, if the original exists but its shadow path plus .dlt also
     * exists, null is returned. A null path also gives null.
     */
    public final ShadowEntry getEntry(String path)
    {
        if (path == null)
        {
            return null;
        }

        String name = getShadowPath(path);

        File dltFile = new File(name + ".dlt");

        if (dltFile.exists()) // shadow deleted
        {
            return null;
        }

        File shadowFile = new File(name);

        if (shadowFile.exists()) // if shadow file exists
        {
            return new ShadowEntry(this, shadowFile, true, path);
        }

        File originalFile = new File(path);

        if (originalFile.exists())
        {
            return new ShadowEntry(this, originalFile);
        }
        else
        {
            return null;
        }

    }

    /**
     * Lists a directory as the overlay shows it by merging two name-sorted lists in one pass: the
     * real directory's children and the children of its shadow directory. Shadow children whose
     * name sorts at or before the current real file are consumed first, so shadow copies replace
     * same-named originals and shadow-only names are inserted in order. For example, real [a, b]
     * with shadows [a.dlt, c] gives [b, shadow c], since a.dlt matches a and a is skipped. A null
     * path gives an empty list.
     */
    public final List listEntries(String path)
    {
        List array = new ArrayList(64);
        // Name of the last shadow copy added; a .dlt marker that follows for the same name removes
        // that entry again, which relies on the comparator placing a name just before its marker.
        String lastName = "";

        if (path == null)
        {
            return array;
        }

        File dir = new File("" + path);
        File files[] = dir.listFiles();

        if (files != null)
        {
            // Both arrays must be sorted for the single-pass merge below; real files use File's
            // natural order.
            Arrays.sort(files);
        }

        String shadowName = getShadowPath(path);
        File shadow = new File("" + shadowName);
        File shadowFiles[] = shadow.listFiles();

        if (shadowFiles != null)
        {
            // Shadow children are ordered by name with any .dlt removed, ties broken by the full
            // name, so x comes right before x.dlt and a marker follows the copy it cancels.
            Arrays.sort(shadowFiles, new Comparator()
            {
                public int compare(Object o1, Object o2)
                {
                    String n1 = ((File) o1).getName();
                    String n2 = ((File) o2).getName();
                    String r1 = n1.endsWith(".dlt") ? n1.substring(0, n1.length() - DLT_SUFFIX_LENGTH) : n1;
                    String r2 = n2.endsWith(".dlt") ? n2.substring(0, n2.length() - DLT_SUFFIX_LENGTH) : n2;
                    int c = r1.compareTo(r2);
                    return (c != 0) ? c : n1.compareTo(n2);
                }
            });
        }

        // j is the cursor into shadowFiles and only moves forward, so each shadow child is
        // consumed once, either in the merge or in the tail loop.
        int j = 0;
        int countFiles = (files == null) ? 0 : files.length;
        int countShadows = (shadowFiles == null) ? 0 : shadowFiles.length;

        outer:
        for (int i = 0; i < countFiles; i++) // for each actual file
        {
            File file = files[i];
            String fileName = file.getName();

            while (j < countShadows) // for each shadow file
            {
                File shadowFile = shadowFiles[j];

                String shadowName2 = shadowFile.getName();
                boolean isDlt = shadowName2.endsWith(".dlt");
                String realName = isDlt ? (shadowName2.substring(0, shadowName2.length() - DLT_SUFFIX_LENGTH)) : shadowName2;
                int compare = realName.compareTo(fileName);

                // Shadow names that sort at or before the current real file are handled here; a
                // larger name breaks out and leaves the real file to be added as an original.
                if (compare <= 0)
                {
                    if (compare == 0) // filenames equal
                    {
                        // A marker matching a real name hides that real file, because continue
                        // outer below moves on without adding it.
                        if (isDlt) // the shadow file is marked as deleted
                        {
                            if (lastName.equals(realName)) // delete last added
                            // file, remove it from result list
                            {
                                array.remove(array.size() - 1);
                            }
                        }
                        else
                        // actual file has been updated, write it to result list
                        {
                            ShadowEntry entry = new ShadowEntry(this, shadowFile, true, (path + File.separator + shadowName2));
                            array.add(entry);
                            lastName = shadowName2;
                        }
                        j++; // get next shadow file
                        // Jumping straight to the next real file skips the add at the bottom, so a
                        // matched original is never listed next to its shadow copy.
                        continue outer; // get next actual file
                    }
                    else if (compare < 0) // new file added
                    {
                        // A marker for a name with no real file either cancels the shadow copy
                        // added just before it, or, when none was added, is deleted from disk as a
                        // stale marker.
                        if (isDlt) // new file marked as deleted
                        {
                            if (lastName.equals(realName)) // delete last added file
                            {
                                array.remove(array.size() - 1);
                            }
                            else
                            {
                                // delete shadow file
                                shadowFile.delete();
                            }
                        }
                        else
                        {
                            ShadowEntry entry = new ShadowEntry(this, shadowFile, true, (path + File.separator + shadowName2));
                            array.add(entry);
                            lastName = shadowName2;
                        }
                        j++; // get next
                    }
                    // The same real file is then compared with the next shadow child.
                    continue; // compare next shadow file with the same actual file
                }

                else
                // compare > 0
                {
                    break; // fileName sort after shadow file
                }
            }

            // if actual file name not to be found in shadow
            ShadowEntry entry = new ShadowEntry(this, file);
            array.add(entry);
        }

        // all other shadow files left write down
        for (; j < countShadows; j++)
        {
            // Shadow children left after the last real file are appended in order; a trailing
            // marker again cancels the copy just added or is deleted from disk.
            File shadowFile = shadowFiles[j];
            String shadowName2 = shadowFile.getName();
            if (shadowName2.endsWith(".dlt"))
            {
                // lastName holds a name without ".dlt", so the marker is compared by the name it
                // marks.
                if (lastName.equals(shadowName2.substring(0, shadowName2.length() - DLT_SUFFIX_LENGTH)))
                {
                    array.remove(array.size() - 1);
                }
                else
                {
                    shadowFile.delete(); // remove shadow file
                }
            }
            else
            {
                ShadowEntry entry = new ShadowEntry(this, shadowFile, true, (path + File.separator + shadowName2));
                array.add(entry);
                lastName = shadowName2;
            }
        }

        return array;

    }

    /**
     * Alias of openOutputStream.
     */
    public final OutputStream openStream(long id, String name, boolean append) throws IOException
    {
        return openOutputStream(id, name, append);
    }

    /**
     * Opens the shadow copy of name for writing. Missing parents are created first through
     * ensureParent, any deletion marker is dropped so the path becomes visible again, and a shadow
     * path that is a directory raises LogException. The caller owns the returned stream and passes
     * it to write and closeStream.
     */
    public final OutputStream openOutputStream(long id, String name, boolean append) throws IOException
    {
        String fileParent = FileUtils.getParentPathPlatform(name);

        // exists checks the overlay view, so a parent hidden by a marker is recreated in the
        // mirror tree.
        if (fileParent != null && !exists(fileParent))
        {
            ensureParent(id, fileParent); // parent must exist
        }

        OutputStream stream;
        String shadowName = getShadowPath(name);

        File dltFile = new File(shadowName + ".dlt");

        if (dltFile.exists()) // shadow deleted
        {
            dltFile.delete(); // delete deleted mark
        }

        File file = new File(shadowName);

        if (file.isDirectory())
        {
            String msg = "[ShadowDirectory.logOpenFile] '" + file.getPath() + "' cannot be a directory!";
            throw new LogException(msg);
        }

        // Appending only continues an existing shadow copy; if none exists yet, a new one with a
        // header is written even in append mode, and nothing is copied from the original file.
        if (append && file.exists())
        {
            stream = new FileOutputStream(file.getPath(), append);
        }
        else
        {
            File parentDir = file.getParentFile();

            if (parentDir != null && !parentDir.exists())
            {
                parentDir.mkdirs();
            }

            stream = new FileOutputStream(file);
            try
            {
                // The first byte records how the copy was created: 0 when append was requested on
                // a missing copy, 1 for a full overwrite; openRandomAccess later ORs 2 into it.
                if (append) // if append mode
                {
                    stream.write(0);
                }
                else
                {
                    stream.write(1);
                }

                stream.write(headerPadding);
                stream.flush();
            }
            catch (IOException e)
            {
                // On a failed header write the stream is closed before rethrowing, so the caller
                // never receives a half-initialised stream it would have to close.
                try
                {
                    stream.close();
                }
                catch (IOException e2)
                {
                }
                throw e;
            }
        }

        return stream;
    }

    /**
     * Writes to a stream returned by openRandomAccess or openOutputStream; a null stream is
     * silently ignored and any other type raises LogException.
     */
    public final void write(long id, String path, byte data[], int offset, int length, Object objStream) throws IOException
    {
        if (objStream == null)
        {
            return;
        }

        if (objStream instanceof DataStream)
        {
            DataStream stream = (DataStream) objStream;
            stream.write(data, offset, length);
        }
        else if (objStream instanceof OutputStream)
        {
            OutputStream stream = (OutputStream) objStream;
            stream.write(data, offset, length);
        }
        else
        {
            throw new LogException("[ShadowDirectory.logWrite] 'objStream' must be either RandomAccessFile or OutputStream");
        }
    }

    /**
     * Opens the shadow copy of name for read-write random access, creating parents and clearing
     * the deletion marker as openOutputStream does. Unlike it, no header is written and existing
     * content is kept; only the first byte is rewritten.
     */
    public final DataStream openRandomAccess(long id, String name, String mode) throws IOException
    {
        String fileParent = FileUtils.getParentPathPlatform(name);

        if (fileParent != null && !exists(fileParent))
        {
            ensureParent(id, fileParent); // parent must exist
        }

        String shadowName = getShadowPath(name);

        // delete deleted mark
        File dltFile = new File(shadowName + ".dlt");

        if (dltFile.exists())
        {
            dltFile.delete();
        }

        // open for r/w access
        File file = new File(shadowName);
        File parentDir = file.getParentFile();

        if (parentDir != null && !parentDir.exists())
        {
            parentDir.mkdirs();
        }

        DataStream stream = new DataStream(file, "rw", 10);
        // Sets bit 2 in the first byte and writes it back at offset 0, keeping the other bits: a
        // copy created with flag 1 becomes 3, one created with 0 becomes 2.
        int isAppendMode = stream.readRawByte() | 2;
        stream.seek(0);
        stream.write(isAppendMode);

        return stream;
    }

    /**
     * Does nothing; time stamps are only set through setLastModified.
     */
    public final void touch(long id, String name, long time)
    {
    }

    /**
     * Only the shadow copy's time stamp is changed; the boolean returned by File.setLastModified
     * is not checked.
     */
    public final void setLastModified(long id, String name, long time)
    {
        String shadowName = getShadowPath(name);
        File file = new File(shadowName);
        file.setLastModified(time);
    }

    /**
     * Deletes a path in the overlay view, returning false when getEntry cannot see it. For a file,
     * the shadow copy is removed and a .dlt marker is created only when the original still exists,
     * so a shadow-only file simply disappears. A directory is replaced by a marker only when
     * listEntries shows it empty; otherwise nothing changes, though true is still returned.
     */
    public final boolean delete(long id, String name) throws IOException
    {
        ShadowEntry entry = getEntry(name);

        if (entry == null)
        {
            if (LFS_DEBUG)
            {
                String msg = "[ShadowDirectory.logDelete] Path '" + name + "' does not exist !";
                System.out.println(msg);
            }

            return false;
        }

        boolean isExists = true;
        String shadowName = getShadowPath(name);
        File dltFile = new File(shadowName + ".dlt");
        if (entry.hasFile())
        {
            File shadowFile = entry.getFile();
            File normalFile = new File(name);

            if (entry.isDirectory())
            {
                List list = listEntries(name);

                if (list.isEmpty())
                {
                    shadowFile.delete();
                    // For a directory the marker itself is created as a directory, through mkdirs.
                    dltFile.mkdirs();
                }
            }
            else
            {
                if (!shadowFile.delete())
                {
                    if (LFS_DEBUG)
                    {
                        String msg = "[ShadowDirectory.logDelete] Unable to delete '" + shadowFile.getPath() + "' !";
                        System.out.println(msg);
                    }
                }
                // The marker is needed only to hide an original that is still on disk.
                if (normalFile.exists())
                {
                    File parentDir = dltFile.getParentFile();

                    if (parentDir != null && !parentDir.exists())
                    {
                        parentDir.mkdirs();
                    }
                    dltFile.createNewFile();
                }
            }
        }
        else // shadow deleted
        {
            // Here the marker alone hides the path; its parent folders in the mirror tree are
            // created first so createNewFile can succeed.
            File parentDir = dltFile.getParentFile();

            if (parentDir != null && !parentDir.exists())
            {
                parentDir.mkdirs();
            }

            dltFile.createNewFile();
        }
        return isExists;
    }

    /**
     * Makes name a directory in the overlay view. If the real directory exists, only its deletion
     * marker has to go; otherwise one shadow directory level is created with mkdir, which is why
     * ensureParent creates the parents first. LogException is raised when a marker cannot be
     * deleted or when a shadow file already occupies the path.
     */
    public final void mkdir(long id, String name) throws LogException
    {

        if (name == null)
        {
            return;
        }

        if (new File(name).exists())
        {

            // only need to delete the deleted mark file
            String shadowPath = getShadowPath(name + ".dlt");
            // getShadowPath(name + ".dlt") equals getShadowPath(name) + ".dlt", since escaping
            // leaves the suffix unchanged.
            File dltFile = new File(shadowPath);

            if (dltFile.exists() && !dltFile.delete())
            {
                String msg = "[ShadowDirectory.logMkdir] Unable to delete '" + dltFile.getPath() + "' !";
                throw new LogException(msg);
            }
            return;
        }

        String shadowPath = getShadowPath(name);
        File shadowDir = new File(shadowPath);

        if (shadowDir.exists() && shadowDir.isFile())
        {
            String msg = "[ShadowDirectory.logMkdir] Dynamic path '" + shadowDir.getPath() + "' cannot be a file !";
            throw new LogException(msg);
        }

        File dltFile = new File(shadowPath + ".dlt");

        if (dltFile.exists() && !dltFile.delete())
        {
            String msg = "[ShadowDirectory.logMkdir] Unable to delete '" + dltFile.getPath() + "' !";
            throw new LogException(msg);
        }

        // mkdir creates a single level, so the parent must already exist in the mirror tree.
        if (!shadowDir.exists())
        {
            shadowDir.mkdir();
        }

    }

    /**
     * Creates name and each missing ancestor, top-most first, by recursing up with
     * FileUtils.getParentPathPlatform until it reaches a path exists can see, or null. Example:
     * with only /a visible, ensureParent on /a/b/c creates /a/b and then /a/b/c.
     */
    public final void ensureParent(long id, String name) throws LogException
    {
        if (name == null)
        {
            return;
        }

        if (!exists(name))
        {
            ensureParent(id, FileUtils.getParentPathPlatform(name));
            mkdir(id, name);
        }
    }

    /**
     * Closes a stream from the open methods under the same type rules as write: null is ignored,
     * and any type other than the two stream types raises LogException.
     */
    public final void closeStream(long id, String path, Object objStream) throws IOException
    {
        if (objStream == null)
        {
            return;
        }

        if (objStream instanceof DataStream)
        {
            DataStream stream = (DataStream) objStream;
            stream.close();
        }
        else if (objStream instanceof OutputStream)
        {
            OutputStream stream = (OutputStream) objStream;
            stream.close();
        }
        else
        {
            throw new LogException("[ShadowDirectory.logCloseFile] 'objStream' must be either RandomAccessFile or OutputStream");
        }
    }

    /**
     * Reverses getShadowPath by cutting off basePath and unescaping the rest; the path must start
     * with basePath, and the separator after it stays at the front, so base/x%3Ay gives /x:y where
     * the separator is /.
     */
    private final String toRelativeName(String path)
    {
        return decodeName(path.substring(basePath.length()));
    }

    /**
     * Example: basePath /shadow and path x:/a%b give /shadow/x%3A/a%25b on a system whose
     * separator is /.
     */
    private final String getShadowPath(String path)
    {
        String encodePath = encodeName(path);
        String shadwPath = basePath + File.separator + encodePath;
        return shadwPath;
    }

    /**
     * Escapes '%' as %25 and ':' as %3A, so no ':' reaches the mirror path, and escaping '%'
     * itself lets decodeName reverse the mapping without ambiguity.
     */
    private static final String encodeName(String name)
    {
        StringBuffer buf = new StringBuffer(name.length() + 10);

        for (int i = 0; name != null && i < name.length(); i++)
        {
            char ch = name.charAt(i);

            switch (ch)
            {
                case '%':
                    buf.append("%25");

                    break;

                case ':':
                    buf.append("%3A");

                    break;

                default:
                    buf.append(ch);
            }
        }

        return buf.toString();
    }

    /**
     * Undoes encodeName. Only %25 and %3A are recognised; any other '%' sequence is copied
     * unchanged, so %41 stays %41.
     */
    private static final String decodeName(String name)
    {
        StringBuffer buf = new StringBuffer(name.length());

        for (int i = 0; name != null && i < name.length(); i++)
        {
            char ch = name.charAt(i);

            if (ch == '%')
            {
                try
                {
                    char first = name.charAt(i + 1);
                    char second = name.charAt(i + 2);

                    if (first == '2' && second == '5')
                    {
                        buf.append('%');
                        i += 2;
                    }
                    else if (first == '3' && second == 'A')
                    {
                        buf.append(':');
                        i += 2;
                    }
                    else
                    {
                        buf.append(ch);
                    }
                }
                catch (StringIndexOutOfBoundsException e)
                {
                    // A '%' too close to the end to hold two more characters is kept as is, so ab%
                    // and ab%2 come back unchanged.
                    buf.append(ch);
                }
            }
            else
            {
                buf.append(ch);
            }
        }

        return buf.toString();
    }

    /**
     * Static access to toRelativeName for callers that hold a directory instance.
     */
    static final String getRelativeName(ShadowDirectory directory, String path)
    {
        return directory.toRelativeName(path);
    }

}
