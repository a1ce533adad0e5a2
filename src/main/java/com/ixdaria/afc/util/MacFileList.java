package com.ixdaria.afc.util;

import java.io.File;
import java.util.Vector;

/**
 * List of the MacFile entries of one directory, as returned by MacUtil.listFiles.
 */
public class MacFileList extends Vector
{
    public MacFileList()
    {
        super();
    }

    /**
     * A listed file with the length, time, Finder info and resource fork it had when listed. Info
     * and fork are Base64 text, empty when the file has none or they were not read.
     */
    public static class MacFile extends File
    {
        private boolean dir;
        private long length;
        private long lastModified;
        private String fileInfo;
        private String fileFork;

        public MacFile(String path, boolean isDir, long length, long lastModified)
        {
            this(path, isDir, length, lastModified, "", "");
        }

        public MacFile(String path, boolean isDir, long length, long lastModified, String fileInfo, String fileFork)
        {
            super(path);
            this.dir = isDir;
            this.length = length;
            this.lastModified = lastModified;
            this.fileInfo = fileInfo;
            this.fileFork = fileFork;
        }

        public final boolean isDir()
        {
            return dir;
        }

        public final long getLength()
        {
            return length;
        }

        public final long getLastModified()
        {
            return lastModified;
        }

        public final String getFileInfo()
        {
            return fileInfo;
        }

        public final String getFileFork()
        {
            return fileFork;
        }
    }
}
