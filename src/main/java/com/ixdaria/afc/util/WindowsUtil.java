/*
 * Wraps a native Windows library behind Java methods for registry access, file handles,
 * attributes, security descriptors, drives and account details. The constructor rejects
 * non-Windows systems and loads the library for the class, so the native methods depend on an
 * instance having been built first. The final Java helpers shape native results. Directory listing
 * fills a fresh WinFileList. Registry listing splits a path into a root and a subkey before the
 * native lister runs, then filters or searches the returned entries.
 */
package com.ixdaria.afc.util;

import java.util.Vector;

import unnamed.NamedEntry;
import unnamed.SystemInfo;

public class WindowsUtil
{

	/**
	 * Shared by all instances and read and set only under the class lock in loadNativeLibrary, so
	 * a successful load happens once even when instances are built concurrently.
	 */
	private static boolean libraryLoaded = false;

    public WindowsUtil()
    {
        //check if windows first, if not, linkerror
        if(!SystemInfo.isWindows)
        	throw new UnsatisfiedLinkError("[WindowsUtil] Not Windows");
        	
		// Runs only after the Windows check passes; a failed load leaves libraryLoaded false, so
		// the next construction tries again.
		loadNativeLibrary();   
    }

	private static final synchronized void loadNativeLibrary()
	{
		if (libraryLoaded) return;

		System.loadLibrary("WindowsUtil");

		libraryLoaded = true;
    }

    public native String getRegistryString(String key);

    public native String getLinkTarget(String path);

    public native boolean setRegistryString(String key, String val);

    public native long getRegistryDWORD(String key);

    public native boolean enableBackupPrivilege();

    public native boolean enableRestorePrivilege();

    public native String impersonate(String username, String domain, String password);

    public native String getUsername();
    public native String getDomainName();

    public native String[] getLogicalDrives();


    public native int getDriveType(String root);


    public native String getUNC(String path);

    public native long openFile(String path);

    public native long createFile(String path, int access);

    public native int read(long handle, byte[] bytes, int offset, int length);

    public native void write(long handle, byte[] bytes, int offset, int length);

    public native long skip(long handle, long bytes);

    public native void closeFile(long handle);

    public final long createNormalFile(String path) {
        return createFile(path, 128);
    }

    private native String getRegistryValueString(String keyname, String valueName);

    public final String getRegistryValue(String keyname, String valueName)
    {
        return getRegistryValueString(keyname, valueName);
    }


    public native void listFiles(WinFileList list, String path, boolean shares, boolean inaccessible);

    //
    // File security routines
    //
    public native String getSecurityDescriptor(String path);

    public native void setFileAttr(String path, int attr);

    public native int getFileAttr(String path);

    public native void setFileAttrWithSecurityDescriptor(String path, String securityDescriptor, int attr);

    public final WinFileList listDirectory(String path)
    {
        return listDirectoryWithOptions(path, false, false);
    }

    /**
     * The native listFiles fills the caller's list in place, so each call gets a new list;
     * listDirectory is this call with both flags false.
     */
    public final WinFileList listDirectoryWithOptions(String path, boolean shares, boolean inaccessible)
    {
        WinFileList list = new WinFileList();
        listFiles(list, path, shares, inaccessible);
        return list;
    }

    public final void setSecuredFileAttr(String path, String securityDescriptor)
    {
        setFileAttrWithSecurityDescriptor(path, securityDescriptor, 128);
        return;
    }

    public final String getEmptyString(String path, String username, String password)
    {
        return "";
    }
    //
    // Registry routines
    //

    private native void listRegistry(WinRegistryList list, String key, String value);

    public final WinRegistryList listRegistryKeys(String path)
    {
        // A null or empty path yields the top-level nodes from addKeyNodes without any native
        // call.
        if (path == null || "".equals(path))
        {
            WinRegistryList list = new WinRegistryList();
            list.addKeyNodes();
            return list;
        }
        else
        {
            // Only the first backslash splits the path: "HKLM\Software\X" becomes root "HKLM" and
            // subkey "Software\X", while a path with no backslash is listed as a root with an
            // empty subkey.
            int separatorIndex = path.indexOf('\\');

            if (separatorIndex == -1)
            {
                WinRegistryList list = new WinRegistryList();
                listRegistry(list, path, "");
                return list;
            }
            //
            // extract the first part of key
            //
            String key1 = path.substring(0, separatorIndex);
            String key2 = path.substring(separatorIndex+1,path.length());

            WinRegistryList list = new WinRegistryList();
            listRegistry(list, key1, key2);
            return list;
        }
    }

    public final NamedEntry getRegistryKey(String path)
    {
         // Matches the entry whose key path is the requested path plus a trailing backslash, so
         // "HKLM\Software" matches "HKLM\Software\"; returns null when nothing matches.
         Vector keys = listRegistryKeys(path);

         for (int i=0; i<keys.size(); i++)
         {
            NamedEntry key = (NamedEntry)keys.elementAt(i);

            if((path + "\\").equals(key.getKeyPath()))
                return key;
         }
         return null;
    }

    public final WinRegistryList listRegistryValues( String path )
    {
        Vector keys = listRegistryKeys( path );
        WinRegistryList values = new WinRegistryList();

        for ( int i=0; i<keys.size(); i++ )
        {

            // Keeps every entry whose type is anything other than "VALUE", including entries whose
            // type is null.
            if ( !"VALUE".equals( ((NamedEntry)keys.elementAt(i)).getType() ))
                values.add( keys.elementAt(i) );
        }

        return values;
    }

}
