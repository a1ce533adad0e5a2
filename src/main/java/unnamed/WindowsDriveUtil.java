/*
 * Wraps a WindowsUtil instance that is created once at class load, only when SystemInfo.isWindows
 * is true. On other systems each method returns a fixed fallback: an empty drive array, drive type
 * 0, or a fixed marker string.
 */
package unnamed;

import com.ixdaria.afc.util.WindowsUtil;

public class WindowsDriveUtil 
	{
	private static WindowsUtil windowsUtil = null;

	static
		{
		if ( SystemInfo.isWindows )
		{
			windowsUtil = new WindowsUtil();
		}
		}

	public static final String[] listLogicalDrives()
		{
		if ( windowsUtil == null )
			return new String[0];
			
		return windowsUtil.getLogicalDrives();
		}
			
	public static final int getDriveType( String path )
		{
		if ( windowsUtil == null )
			return 0;
		
		return windowsUtil.getDriveType( path );
		}
	
	public static final String getUncPath( String path )
		{			
		if ( windowsUtil == null )
			return "NOT-WINDOWS";
			
		return windowsUtil.getUNC( path );
		}

	}
