package com.ixdaria.afc.util;

import java.util.Vector;

/**
 * List of the unnamed.NamedEntry2 entries of one directory, filled by the native
 * WindowsUtil.listFiles.
 */
public class WinFileList extends Vector
{
    public WinFileList()
    {
        super();
    }
}
