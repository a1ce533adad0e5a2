package com.ixdaria.afc.util;

import java.util.Vector;

/**
 * List of the unnamed.FileEntry5 entries of one directory, as returned by LinuxUtil.listFiles.
 */
public class LinuxFileList extends Vector
{
    public LinuxFileList()
    {
        super();
    }
}
