package com.ixdaria.afc.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import unnamed.FileEntry5;
import unnamed.SystemInfo;

/**
 * Linux counterpart of WindowsUtil, written over the "unix" file attribute view of java.nio, so it
 * needs no native library. Constructing one on another system throws UnsatisfiedLinkError, as
 * WindowsUtil does. The mode is the permission bits of st_mode (e.g. 420 for rw-r--r--).
 */
public class LinuxUtil
{
    private static final int PERMISSION_BITS = 07777;

    /**
     * Files opened by openFile, by handle; handles start at 1 and are never reused.
     */
    private final Map openFiles = new HashMap();
    private long nextHandle = 1;

    public LinuxUtil()
    {
        if(!SystemInfo.isLinux)
            throw new UnsatisfiedLinkError("[LinuxUtil] Not Linux");
    }

    public final int getGUID(String path) throws IOException
    {
        return ((Integer)Files.getAttribute(new File(path).toPath(), "unix:gid")).intValue();
    }

    public final int getUID(String path) throws IOException
    {
        return ((Integer)Files.getAttribute(new File(path).toPath(), "unix:uid")).intValue();
    }

    public final int getMode(String path) throws IOException
    {
        return ((Integer)Files.getAttribute(new File(path).toPath(), "unix:mode")).intValue() & PERMISSION_BITS;
    }

    /**
     * Sets owner and group where they differ, then the mode (chown may clear the set-id bits, so
     * the mode comes last). A failed chown, e.g. by a user who is not root, still sets the mode.
     * Failures are thrown unchecked, as the callers catch them wholesale.
     */
    public final void setFileModePermission(String path, int uid, int gid, int mode)
    {
        Path p = new File(path).toPath();
        IOException failure = null;
        try
        {
            if(getUID(path) != uid)
                Files.setAttribute(p, "unix:uid", Integer.valueOf(uid));
            if(getGUID(path) != gid)
                Files.setAttribute(p, "unix:gid", Integer.valueOf(gid));
        }
        catch(IOException e)
        {
            failure = e;
        }
        try
        {
            Files.setAttribute(p, "unix:mode", Integer.valueOf(mode & PERMISSION_BITS));
        }
        catch(IOException e)
        {
            failure = e;
        }
        if(failure != null)
            throw new UncheckedIOException(failure);
    }

    /**
     * Lists a directory as FileEntry5(path, uid, gid, mode, isDirectory, size, lastModified).
     * Links are followed; a broken link is listed as itself. An unreadable directory gives an
     * empty list, and an entry that vanishes while listing is left out.
     */
    public final LinuxFileList listFiles(String dir)
    {
        LinuxFileList list = new LinuxFileList();
        String[] names = new File(dir).list();
        if(names == null)
            return list;
        for(int i = 0; i < names.length; i++)
        {
            File file = new File(dir, names[i]);
            Map attrs;
            try
            {
                attrs = Files.readAttributes(file.toPath(), "unix:uid,gid,mode,size,lastModifiedTime,isDirectory");
            }
            catch(IOException e)
            {
                try
                {
                    attrs = Files.readAttributes(file.toPath(), "unix:uid,gid,mode,size,lastModifiedTime,isDirectory", LinkOption.NOFOLLOW_LINKS);
                }
                catch(IOException e2)
                {
                    continue;
                }
            }
            int uid = ((Integer)attrs.get("uid")).intValue();
            int gid = ((Integer)attrs.get("gid")).intValue();
            int mode = ((Integer)attrs.get("mode")).intValue() & PERMISSION_BITS;
            boolean isDirectory = ((Boolean)attrs.get("isDirectory")).booleanValue();
            long size = ((Long)attrs.get("size")).longValue();
            long lastModified = ((java.nio.file.attribute.FileTime)attrs.get("lastModifiedTime")).toMillis();
            list.add(new FileEntry5(file.getAbsolutePath(), uid, gid, mode, isDirectory, size, lastModified));
        }
        return list;
    }

    public final synchronized long openFile(String path) throws FileNotFoundException
    {
        FileInputStream in = new FileInputStream(path);
        long handle = nextHandle++;
        openFiles.put(Long.valueOf(handle), in);
        return handle;
    }

    /**
     * Returns -1 at the end of the file, like InputStream.read.
     */
    public final int read(long handle, byte[] bytes, int offset, int length) throws IOException
    {
        return getStream(handle).read(bytes, offset, length);
    }

    public final long skip(long handle, long bytes) throws IOException
    {
        return getStream(handle).skip(bytes);
    }

    public final void closeFile(long handle) throws IOException
    {
        FileInputStream in;
        synchronized(this)
        {
            in = (FileInputStream)openFiles.remove(Long.valueOf(handle));
        }
        if(in != null)
            in.close();
    }

    private final synchronized FileInputStream getStream(long handle) throws IOException
    {
        FileInputStream in = (FileInputStream)openFiles.get(Long.valueOf(handle));
        if(in == null)
            throw new IOException("[LinuxUtil] File handle " + handle + " is not open");
        return in;
    }
}
