package com.ixdaria.afc.util;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.attribute.UserDefinedFileAttributeView;

import unnamed.Base64Encoder;
import unnamed.SystemInfo;

/**
 * Mac OS X counterpart of WindowsUtil: reads and writes the Finder info and the resource fork of a
 * file, which Mac OS X keeps as the extended attributes com.apple.FinderInfo and
 * com.apple.ResourceFork. Both are passed around as Base64 text, "" when the file has none or the
 * file system keeps no extended attributes. Constructing one on another system throws
 * UnsatisfiedLinkError, as WindowsUtil does.
 */
public class MacUtil
{
    private static final String FINDER_INFO = "com.apple.FinderInfo";
    private static final String RESOURCE_FORK = "com.apple.ResourceFork";

    public MacUtil()
    {
        if(!SystemInfo.isMac)
            throw new UnsatisfiedLinkError("[MacUtil] Not Mac OS");
    }

    public final String getFileInfo(String path) throws IOException
    {
        return readAttribute(path, FINDER_INFO);
    }

    public final String getFileFork(String path) throws IOException
    {
        return readAttribute(path, RESOURCE_FORK);
    }

    public final void restoreFileInfo(String path, String info) throws IOException
    {
        writeAttribute(path, FINDER_INFO, info);
    }

    public final void restoreFileFork(String path, String fork) throws IOException
    {
        writeAttribute(path, RESOURCE_FORK, fork);
    }

    /**
     * Lists a directory with the Finder info and resource fork of each entry. An unreadable
     * directory gives an empty list.
     */
    public final MacFileList listFiles(String dir) throws IOException
    {
        MacFileList list = new MacFileList();
        File[] files = new File(dir).listFiles();
        if(files == null)
            return list;
        for(int i = 0; i < files.length; i++)
        {
            String path = files[i].getAbsolutePath();
            list.add(new MacFileList.MacFile(path, files[i].isDirectory(), files[i].length(), files[i].lastModified(),
                    getFileInfo(path), getFileFork(path)));
        }
        return list;
    }

    private static final UserDefinedFileAttributeView getView(String path)
    {
        return Files.getFileAttributeView(new File(path).toPath(), UserDefinedFileAttributeView.class);
    }

    private static final String readAttribute(String path, String name) throws IOException
    {
        UserDefinedFileAttributeView view = getView(path);
        if(view == null || !view.list().contains(name))
            return "";
        ByteBuffer buffer = ByteBuffer.allocate(view.size(name));
        view.read(name, buffer);
        buffer.flip();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return Base64Encoder.encode(bytes);
    }

    private static final void writeAttribute(String path, String name, String value) throws IOException
    {
        UserDefinedFileAttributeView view = getView(path);
        if(view == null)
            throw new IOException("[MacUtil] No extended attributes on " + path);
        view.write(name, ByteBuffer.wrap(Base64Encoder.decode(value)));
    }
}
