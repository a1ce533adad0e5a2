package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Helper functions for file operations.
 */
public class FileUtils
{
    /**
     * Deletes empty parent directories of the specified file. <br>
     * 
     * @param filePath
     *            Full path of file to deleted.
     */
    public static final void deleteParentDirectories(String filePath)
    {
        // Only builds the File; nothing is deleted here, the File overload does the work.
        File file = new File(filePath);

        deleteParentDirectories(file);
    }

    /**
     * Deletes empty parent directories of the specified file. <br>
     * e.g. "/a/b/c/1.txt" such that "a" is a directory, "b" is a sub directory of "a" and so on. <br>
     * If we call delete() on the file handler of "/a/b/c/1.txt", we can only delete the file but not other directories. <br>
     * using FileUtils.deleteParentDirectories("/a/b/c/1.txt") will also delete directory "c"
     * , this applies to the other directory, "b" and "a" as well.
     * 
     * @param file
     *            File to deleted.
     */
    public static final void deleteParentDirectories(File file)
    {
        // The file itself is left alone; only directories above it are removed.
        File parent = file.getParentFile();

        // delete parent directories until one cannot be deleted
        while (parent != null && parent.delete())
        {
            // File.delete() fails on a non-empty directory, so the climb stops at the first parent
            // that still holds anything, or at the root.
            parent = parent.getParentFile();
        }
    }

    /**
     * Deletes a file, or a directory together with everything inside it.
     * 
     * @return total length of the deleted entries.
     * @param path
     *            the file or directory to be deleted.
     */
    public static final long deleteTreeByPath(String path)
    {
        return deleteTree(new File(path));
    }

    /**
     * Deletes a file, or a directory together with everything inside it.
     * 
     * @return total length of the deleted entries.
     * @param file
     *            the file or directory to be deleted.
     */
    public static final long deleteTree(File file)
    {
        // Sums the length of each deleted entry; for a directory that includes whatever
        // File.length() reports for the directory entry itself.
        long lBytesTraversed = 0;

        // A missing or null target counts as zero bytes, not an error.
        if (file == null || !file.exists())
        {
            return lBytesTraversed;

        }

        if (file.isFile())
        {
            long lFileLen = file.length();
            // The result of delete() is ignored, so the returned length counts a file even if it
            // could not be removed.
            file.delete();
            return lFileLen;
        }

        // list() returns null when the directory cannot be read; the loop condition treats that as
        // empty.
        String strFileList[] = file.list();

        for (int i = 0; strFileList != null && i < strFileList.length; i++)
        {
            File subfile = new File(file, strFileList[i]);

            if (subfile.isDirectory() && !isLinkInTree(file, subfile))
            {
                // Children are emptied first, because delete() on the subdirectory below succeeds
                // only once it is empty.
                lBytesTraversed += deleteTree(subfile);
            }

            // Read the length before deleting, because length() returns 0 once the entry is gone.
            lBytesTraversed += subfile.length();
            subfile.delete();
        }
        // Removed last, after all children, for the same reason.
        file.delete();

        return lBytesTraversed;
    }

    /** True when child does not resolve to a path directly below parent. */
    private static boolean isLinkInTree(File parent, File child)
    {
        try
        {
            return !new File(parent.getCanonicalFile(), child.getName()).equals(child.getCanonicalFile());
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /** Copies without shared read access. */
    public static final void copyFile(String source, String dest) throws IOException
    {
        copyPath(new File(source), new File(dest), false);
    }

    /** Copies without shared read access. */
    public static final void copyFile(File source, File dest) throws IOException
    {
        copyPath(source, dest, false);
    }

    /** Reads the source through InputStreamWindow on Windows when canShareControl is set. */
    public static final void copyFile(String source, String dest, boolean canShareControl) throws IOException
    {
        copyPath(new File(source), new File(dest), canShareControl);
    }

    /**
     * Copies a file, or a directory recursively, replacing a target of the other kind. Timestamps
     * are copied onto files only.
     */
    public static final void copyPath(File source, File target, boolean canShareControl) throws IOException
    {
        final int BUF_SIZE = 32 * 1024; // One chunk of 32K at a time

        // A null source or target makes the call a silent no-op.
        if (source == null || target == null)
        {
            return;
        }

        if (source.isDirectory()) // source is path
        {
            // A file where a directory is expected is removed so the File objects for the children
            // can be written under it.
            if (target.isFile())
            {
                target.delete();
            }

            target.mkdirs();
            String[] list = source.list();

            for (int i = 0; list != null && i < list.length; i++)
            {
                // The directory itself is created above, so an empty source directory still yields
                // a target directory.
                copyPath(new File(source, list[i]), new File(target, list[i]), canShareControl);
            }
        }
        else
        {
            // source file
            if (target.isDirectory())
            {
                // A directory in the way of a file is removed with all it contains before the file
                // is written.
                deleteTree(target);
            }

            // check parent path and create it for safety
            File parent = target.getParentFile();
            if (parent != null && !parent.exists())
            {
                parent.mkdirs();
            }

            // The shared-read path applies only when both the platform is Windows and the caller
            // asked for it.
            boolean isWindows = SystemInfo.isWindows && canShareControl;

            // Use NIO to copy file unless shared access on Windows is needed and only from java version 1.4
            if (!isWindows && SystemInfo.javaVersion.compareTo("1.4") >= 0)
            {
                // If anything in this block throws, the catch below swallows it and the buffered
                // stream copy runs instead, so an error never leaves this branch.
                FileInputStream is = new FileInputStream(source);
                try
                {
                    Object channelSrc = null;
                    try
                    {
                        FileOutputStream os = new FileOutputStream(target);
                        try
                        {
                            // like. FileChannel srcChannel = is.getChannel();
                            Method M = is.getClass().getMethod("getChannel");
                            Method MDest = os.getClass().getMethod("getChannel");
                            channelSrc = null;
                            if (MDest != null && M != null)
                            {
                                // The channels are reached by reflection so the class still loads
                                // where FileChannel does not exist.
                                channelSrc = M.invoke(is); // Invoke srcChannel = is.getChannel();
                                Object channelDest = MDest.invoke(os); // Invoke dstChannel = os.getChannel();

                                // like. long size = srcChannel.size();
                                Long size = (Long) channelSrc.getClass().getMethod("size").invoke(channelSrc);

                                Class[] params =
                                { Long.TYPE, Long.TYPE, Class.forName("java.nio.channels.WritableByteChannel") };
                                // transferTo is called until size bytes are copied, each call
                                // starting where the previous one stopped.
                                Method transfer = channelSrc.getClass().getMethod("transferTo", params);
                                long lPos = 0;
                                while (lPos < size.longValue())
                                {
                                    Object[] args =
                                    { new Long(lPos), new Long(size.longValue() - lPos), channelDest };
                                    // Invoke srcChannel.transferTo(lPos, size - lPos, dstChannel)
                                    long lCount = ((Long) transfer.invoke(channelSrc, args)).longValue();
                                    if (lCount <= 0)
                                    {
                                        break;
                                    }
                                    lPos += lCount;
                                }
                            }
                        }
                        finally
                        {
                            os.close();
                        }

                        // Keep the time of original file
                        setLastModifiedTime(target, source.lastModified());
                        // Returning here skips the stream copy; the finally below still closes the
                        // input.
                        return;
                    }
                    finally
                    {
                        is.close();
                    }
                }
                catch (Exception e)
                {
                    // pass. We will use standard method
                }
            }

            // Fallback path: reached when shared access is needed, NIO is unavailable, or the NIO
            // copy failed.
            InputStream in = null;
            OutputStream out = null;

            try
            {
                if (isWindows)
                {
                    // open the source with shared read access
                    in = new InputStreamWindow(source.getAbsolutePath());
                }
                else
                {
                    in = new FileInputStream(source);
                }

                in = new BufferedInputStream(in, BUF_SIZE);
                // The target is always opened through OutputStreamWindow, whatever the platform
                // flag says.
                out = new BufferedOutputStream(new OutputStreamWindow(target.getAbsolutePath()), BUF_SIZE);

                byte[] buf = new byte[BUF_SIZE];
                int iCount;
                while ((iCount = in.read(buf)) != -1)
                {
                    // Writes only the iCount bytes actually read, since the final read usually
                    // fills part of the buffer.
                    out.write(buf, 0, iCount);
                }
            }
            finally
            {
                if (in != null)
                {
                    in.close();
                }
                if (out != null)
                {
                    out.close();
                }
            }

            // Runs only after both streams are closed; an earlier setLastModified could be
            // overwritten by the final flush.
            setLastModifiedTime(target, source.lastModified());
        }
    }

    /**
     * Uses reflection to call file.setLastModified({@code lastModifiedTime})
     * 
     * @param file
     *            The file that needs its last modified value to be set.
     * @param lastModifiedTime
     *            The value to set as the new last modified value of <code>file</code>
     */
    private final static void setLastModifiedTime(File file, long lastModifiedTime)
    {
        // Any failure to set the time is dropped, so copies still succeed where the call is
        // unavailable or refused.
        try
        {
            Method M = file.getClass().getMethod("setLastModified", new Class[]
            { Long.TYPE });
            M.invoke(file, new Object[]
            { new Long(lastModifiedTime) });
        }
        catch (Exception e1)
        {
            // ignored
        }
    }

    /**
     * Zip file.
     * 
     * @param sourceFilePath
     *            Path of file to be zipped.
     * @param zipFilePath
     *            Path of file to be created.
     * @param embeddedFilePath
     *            File stored in the zip file.
     */
    public static final void zipFile(String sourceFilePath, String zipFilePath, String embeddedFilePath, boolean canShareControl) throws IOException
    {
        zipFile(new File(sourceFilePath), new File(zipFilePath), embeddedFilePath, canShareControl);
    }

    /**
     * Zip file.
     * 
     * @param sourceFile
     *            Path of file to be zipped.
     * @param zipFile
     *            Path of file to be created.
     * @param embeddedFilePath
     *            File stored in the zip file.
     */
    public static final void zipFile(File sourceFile, File zipFile, String embeddedFilePath, boolean canShareControl) throws IOException
    {
        final int BUF_SIZE = 32 * 1024; // One chunk of 32K at a time

        // check parent path and create it for safety
        File parent = zipFile.getParentFile();
        if (parent != null && !parent.exists())
        {
            parent.mkdirs();
        }

        InputStream in = null;
        CheckedInputStream cis = null;
        ZipOutputStream zos = null;

        try
        {
            if (canShareControl)
            {
                // open the source with shared read access
                in = new InputStreamWindow(sourceFile.getAbsolutePath());
            }
            else
            {
                in = new FileInputStream(sourceFile);
            }

            in = new BufferedInputStream(in, BUF_SIZE);
            cis = new CheckedInputStream(in, new CRC32());
            // The zip is opened only after the source opened, so a missing source leaves no empty
            // zip behind beyond created parent directories.
            zos = new ZipOutputStream(new BufferedOutputStream(new OutputStreamWindow(zipFile.getAbsolutePath()), BUF_SIZE));

            ZipEntry ze = new ZipEntry(embeddedFilePath);
            // Size and time are set before putNextEntry so they are written into the local entry
            // header.
            ze.setSize(sourceFile.length());
            ze.setTime(sourceFile.lastModified());

            zos.putNextEntry(ze);

            byte[] buffer = new byte[BUF_SIZE];

            long totalRead = 0;

            int iCount;
            // Reading through in bypasses cis, so the CRC32 in cis receives no bytes from this
            // loop.
            while ((iCount = in.read(buffer)) != -1)
            {
                totalRead += iCount;
                zos.write(buffer, 0, iCount);
            }
            // CRC and actual size are set after the data, once putNextEntry has written the
            // header.
            ze.setCrc(cis.getChecksum().getValue());

            // Set the entry size to the number of bytes actually read
            try
            {
                // Replaces the size taken from sourceFile.length() with the count read, for a
                // source whose size changed while it was read.
                Method M = ze.getClass().getMethod("setSize", new Class[]
                { Long.TYPE });
                M.invoke(ze, new Object[]
                { new Long(totalRead) });
            }
            catch (Exception e)
            {
                // ignored
            }

            zos.closeEntry();
        }
        finally
        {
            if (in != null)
            {
                // Closing in first and then cis, which wraps it, means the second close acts on an
                // already closed stream.
                in.close();
            }
            if (cis != null)
            {
                cis.close();
            }
            if (zos != null)
            {
                zos.close();
            }
        }
    }

    /**
     * Treats any difference between the absolute and canonical path as a link. That means any path
     * whose parent holds a link also counts.
     */
    public static final boolean isSymbolicLink(File f)
    {
        try
        {
            // symbolic links are not detected on Windows
            if (SystemInfo.isWindows)
            {
                // Always false on Windows, whatever the path.
                return false;
            }

            String absolutePath = f.getAbsolutePath();
            String canonicalPath = f.getCanonicalPath();

            // on NetWare ignore case and a trailing backslash
            if (SystemInfo.isNetWare)
            {
                // NetWare paths differ only in case or a trailing backslash are counted as the
                // same file. Example: "SYS:\dir" and "sys:\dir\" are equal here.
                if (!absolutePath.equalsIgnoreCase(canonicalPath) && !canonicalPath.equalsIgnoreCase(absolutePath + "\\") && !absolutePath.equalsIgnoreCase(canonicalPath + "\\"))
                {
                    // the difference is caused by symbolic link
                    return true;
                }

                return false;
            }

            // An IOException from getCanonicalPath makes the result false.
            return !absolutePath.equals(canonicalPath);
        }
        catch (IOException e)
        {
            // treat IOException as everything is fine
            // return false
            return false;
        }
    }

    /**
     * Get the file name from a full path. The separator is '/' if the path starts with '/', otherwise '\\'.
     * 
     * @param strFullPath
     *            String Full path
     */
    public static final String getFileName(String strFullPath)
    {
        if (strFullPath == null || strFullPath.length() == 0)
        {
            return null;
        }

        // A leading '/' selects '/' as separator; otherwise only '\\' counts, so "a/b.txt" is
        // returned whole.
        if (strFullPath.charAt(0) == '/')
        {
            return strFullPath.substring(strFullPath.lastIndexOf('/') + 1);
        }

        return strFullPath.substring(strFullPath.lastIndexOf('\\') + 1);
    }

    /**
     * Joins {@code dir} and {@code subPath}. Uses {@link #getSeparatorChar(String)} to determine which separator char to use.
     * 
     * @param dir
     *            The base path to join to.
     * @param subPath
     *            The sub path joined to base.
     * @return The full path consisting of {@code dir} joined to {@code subPath} using the separator from {@link #getSeparatorChar(String)}.
     */
    public static final String joinPath(String dir, String subPath)
    {
        // dir and subPath must be non-null; a null throws NullPointerException here.
        final StringBuffer sb = new StringBuffer(dir.length() + 1 + subPath.length());
        sb.append(dir);

        // append a separator unless dir is empty or already ends with one
        final char sepChar = getSeparatorChar(dir);
        // Example: "C:\\tmp" and "a.txt" give "C:\\tmp\\a.txt"; "/tmp/" and "a" give "/tmp/a"; ""
        // and "a" give "a".
        if (!"".equals(dir) && dir.charAt(dir.length() - 1) != sepChar)
        {
            sb.append(sepChar);
        }

        sb.append(subPath);
        return sb.toString();
    }

    /**
     * Returns the path of the parent of {@code dir} by locating the last separator char. If no separator char can be found in {@code dir} then <code>null</code> is returned. The separator char is '/' for paths starting with '/', otherwise '\\'.
     * 
     * @param dir
     *            The path whose parent is returned.
     * @return The path without the file/dir name that is located to the right of the last separator char.
     */
    public static final String getParentPath(String dir)
    {
        if (dir == null || dir.length() == 0)
        {
            return null;
        }
        if (dir.charAt(0) == '/')
        {
            if (dir.length() == 1)
            {
                return null;
            }

            int index = dir.lastIndexOf('/');
            // Example: "/usr" gives "/", and "/usr/lib" gives "/usr".
            if (index == 0)
            {
                return "/";
            }

            return dir.substring(0, index);
        }
        else if (dir.startsWith("\\\\")) // UNC directory
        {
            if (dir.equals("\\\\"))
            {
                return null;
            }

            int index = dir.lastIndexOf('\\');
            // Example: "\\\\server" gives "\\\\", and "\\\\server\\share" gives "\\\\server".
            if (index == 1)
            {
                return "\\\\";
            }
            return dir.substring(0, index);
        }
        else // Windows directory
        {
            // Drive roots such as "C:\\" and bare drives such as "C:" have no parent.
            if (dir.endsWith(":\\")) // The top-most directory, e.g. "C:\\"
            {
                return null;
            }
            if (dir.length() == 2 && dir.charAt(1) == ':')
            {
                return null;
            }
            int index = dir.lastIndexOf('\\');
            if (index == -1)
            {
                return null;
            }
            String sParentPath = dir.substring(0, index);
            // A two-character remainder is taken to be a drive, so "C:\\dir" gives "C:\\" rather
            // than "C:".
            if (sParentPath.length() == 2) // C:
            {
                return sParentPath + "\\"; // C:\
            }
            return sParentPath;
        }
    }

    // will delete the given file if and only if the last modified time is longer
    // then the given time.
    // if isRemoveChilden is true, sub-files and folders which are older then the given time
    // will also be removed. set it to false if you only want to remove the current file.
    // All files cannot be deleted for whatever reason will be ignored.
    public static final void deleteOlderThan(File f, long timeInMs, boolean isRemoveChilden)
    {
        // A file is kept unless it is more than 100 ms older than timeInMs, so files stamped at
        // about the cut-off survive.
        final long TOLERANCE = 100;

        if (f == null)
        {
            return;
        }

        if (f.isFile())
        {
            // Deletes when lastModified is more than 100 ms before timeInMs. Example: timeInMs
            // 10000 deletes a file modified at 9899 but keeps one at 9900.
            if (timeInMs - f.lastModified() > TOLERANCE)
            {
                f.delete();
            }

            return;
        }

        if (!isRemoveChilden)
        {
            // With isRemoveChilden false a directory argument is left alone; only a plain file can
            // be deleted.
            return;
        }

        String[] strFileList = f.list();
        for (int i = 0; strFileList != null && i < strFileList.length; i++)
        {
            File child = new File(f, strFileList[i]);
            deleteOlderThan(child, timeInMs, isRemoveChilden);
        }

        // The directory is removed only if every child was deleted; delete() fails quietly
        // otherwise. Its own modified time is not checked.
        f.delete();
    }

    /**
     * Returns the path of the parent of {@code strDir} by locating the last separator char. If no separator char can be found in {@code strDir} then <code>null</code> is returned.<br>
     * <br>
     * Example:<br>
     * <br>
     * If the directory D:\Temp is passed in then the directory D:\ will be returned.
     * 
     * @param strDir
     *            the child directory.
     * @return the parent directory for the child strDir.
     */
    public static final String getParentPathPlatform(String strDir)
    {
        if (strDir == null || strDir.length() == 0)
        {
            return null;
        }

        // Checks the drive form before the "\\\\" test, so charAt(1) below runs only on strings of
        // length 2 or more except for a single character.
        if (strDir.length() > 2 && strDir.charAt(1) == ':' && strDir.charAt(2) == '\\')
        {
            // From here on DOS style path are to be handled

            if (strDir.endsWith(":\\")) // The top-most directory is always in the format of
            // <Drive Letter>:\\.e.g. "C:\\"
            {
                return null;
            }
            int index = strDir.lastIndexOf('\\');
            if (index == -1)
            {
                return null;
            }
            String sParentPath = strDir.substring(0, index);
            if (sParentPath.length() == 2) // C:
            {
                return sParentPath + "\\"; // C:\
            }
            return sParentPath;

        }
        else if (strDir.charAt(0) == '\\' && strDir.charAt(1) == '\\')
        {

            if (strDir.length() == 2)
            {
                return null;
            }

            int index = strDir.lastIndexOf('\\');
            if (index == 1)
            {
                return "\\\\";
            }
            return strDir.substring(0, index);
        }
        else if (strDir.charAt(0) == '/')
        {
            // UNIX style path are to be handled from this point

            if (strDir.length() == 1)
            {
                return null;
            }

            int index = strDir.lastIndexOf('/');
            if (index == 0)
            {
                return "/";
            }

            return strDir.substring(0, index);
        }
        else
        {
            // The string does not begin with \\\\, C:\ or /
            // look for the last '\\' first, then for the last '/'

            int index = strDir.lastIndexOf('\\');
            // Relative paths: the last backslash wins over any '/', so "a/b\\c" gives "a/b".
            if (index != -1)
            {
                return strDir.substring(0, index);
            }

            index = strDir.lastIndexOf('/');
            if (index != -1)
            {
                return strDir.substring(0, index);
            }

            return null;
        }
    }

    /**
     * Get the last name of a path, such as C:\dir\aa.txt returns aa.txt
     * 
     * @param strPath
     *            the full path to a file or a folder.
     * @return the base file name or folder name.
     */
    public static final String getBaseFileName(String strPath)
    {
        if (strPath == null || strPath.length() == 0)
        {
            return null;
        }

        // Drive and UNC paths split only on backslash. Example: "C:\\dir\\aa.txt" gives "aa.txt";
        // a trailing separator gives "".
        if (strPath.length() > 2 && strPath.charAt(1) == ':' && strPath.charAt(2) == '\\' || strPath.startsWith("\\\\"))
        // DOS style path or UNC
        {
            return strPath.substring(strPath.lastIndexOf('\\') + 1);
        }
        else if (strPath.charAt(0) == '/')
        {
            return strPath.substring(strPath.lastIndexOf('/') + 1);
        }
        else
        // The string does not begin with \\\\, C:\ or /
        // look for the last '\\' first, then for the last '/'
        {
            int index = strPath.lastIndexOf('\\');
            if (index != -1)
            {
                return strPath.substring(index + 1);
            }
            else
            {
                index = strPath.lastIndexOf('/');
                if (index != -1)
                {
                    return strPath.substring(index + 1);
                }

                // With no separator at all the whole string is the name.
                return strPath;
            }
        }

    }

    /**
     * Determines the separator character for the path passed in.
     */
    public static final char getSeparatorChar(String path)
    {
        if (path == null || "".equals(path))
        {
            // Null, empty and separator-free paths all default to backslash.
            return '\\';
        }

        // DOS style path (e.g. C:\) or UNC path
        if (path.length() > 2 && path.charAt(1) == ':' && path.charAt(2) == '\\' || path.startsWith("\\\\"))
        {
            return '\\';
        }
        else if (path.charAt(0) == '/')
        {
            return '/';
        }
        else
        // The string does not begin with \\\\, C:\ or /
        {
            // Contains A:\
            if (path.indexOf(":\\") != -1 || path.endsWith(":"))
            {
                return '\\';
            }
            else if (path.indexOf('\\') != -1)
            {
                return '\\';
            }
            else if (path.indexOf('/') != -1)
            {
                return '/';
            }
            else
            {
                // no separator found, the default is '\'
                return '\\';
            }

        }

    }

    /**
     * Rotate the files that start with the same name as the given java.io.File according to the number of files specified in the file rotation policy. If the number of files specified in the file rotation policy is N, they will be named from
     * FileName.1, FileName.2, ..., up to FileName.N. A FileName object will be suffixed with an extra number.
     * 
     * @param file
     *            (actually file name) to be rotated.
     * @param numOfFiles
     *            Number of files to be rotated.
     */
    public static final void rotateFiles(File file, int numOfFiles)
    {
        String fileName = file.getPath();
        // Runs from the highest number down so each rename moves into a slot already emptied.
        // Example: with 3, name.2 goes to name.3, then name.1 to name.2.
        for (int i = numOfFiles - 1; i >= 1; i--)
        {
            // Rename FileName.i to FileName.i+1, if it exists
            File f1 = new File(fileName + "." + new Integer(i).toString());
            File f2 = new File(fileName + "." + new Integer(i + 1).toString());
            if (f1.exists())
            {
                // If the target file f2 exists, remove it first,
                // then call renameTo
                if (f2.exists())
                {
                    // renameTo fails on some platforms if the target exists, so the old highest
                    // file is deleted first; that drops the oldest copy.
                    f2.delete();
                }
                f1.renameTo(f2);
            }
        }

        File newFile = new File(fileName + ".1");
        // The live file becomes name.1; failure of renameTo is ignored. With numOfFiles 1 or less,
        // no older file is shifted.
        file.renameTo(newFile);
    }
}
