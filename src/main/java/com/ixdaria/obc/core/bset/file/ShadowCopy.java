/*
 * Manages Volume Shadow Copy snapshots through a native library picked by Windows version, and
 * maps file paths between source volumes and snapshot paths. Construction loads the library on
 * Windows XP or 2003. If loading fails, it warns the BackupSetEvent listeners instead of throwing.
 * getVolumeShadowName clears the volume map and requests a snapshot set, keeping its id for
 * SetBackupfinish. The two maps filled by addToMap and addToID drive the path and id lookups.
 */
package com.ixdaria.obc.core.bset.file;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.AppConfigContext;
import unnamed.SystemInfo;

public class ShadowCopy
{
	private ObcRes resources 				= AppConfigContext.getResources();
	private HashMap volumeToShadowMap 	    = new HashMap();
	private HashMap idToVolumeMap			= new HashMap();
	/**
	 * Id from the native snapshot call, passed back when the backup finishes; it keeps its
	 * previous value, 0 at first, when that call throws.
	 */
	private long volumeShadowId;
	private BackupSetEvent events			= null;
	public static boolean libraryLoaded 	        = false;
    public boolean snapShotCreated 			        = false ;
    /**
     * Static, so native snapshot requests are serialized across all instances.
     */
    private static final Object lock = new Object();

	public ShadowCopy(BackupSetEvent e)
	{
		events = e;
		if (SystemInfo.isWindows2003 || SystemInfo.isWindowsXp)
		{
			try
			{
    			loadShadowLibrary();
            }
            catch( ShadowExpt.UnableToLoadLibrary sle )
            {
                // Both local and server listeners get the warning and then a normal-run notice,
                // and the instance is still built.
                events.fireLogWarnEvent(resources.getFormattedString("COMMON_ERROR",sle.getMessage()));
                events.fireLogServerWarnEvent(resources.getFormattedString("COMMON_ERROR",sle.getMessage()));
                events.fireLogWarnEvent(resources.getString("SC_NOT_RUN"));
                events.fireLogServerWarnEvent(resources.getString("SC_NOT_RUN"));
                events.fireLogInfoEvent(resources.getString("SC_NORMAL_RUN"));
                events.fireLogServerInfoEvent(resources.getString("SC_NORMAL_RUN"));
            }
        }
		
	}
	
	public native long getVolumeShadowName(ArrayList backupSet,int size,BackupSetEvent event,String Buid);
    public native void SetBackupFinish(long id ,boolean bStatus,BackupSetEvent events);
    
    public final void SetBackupfinish(boolean bStatus)
    {
        SetBackupFinish(volumeShadowId,bStatus,events);
    }

    public final void getVolumeShadowName(ArrayList backupVol,String Buid)
    {
        // Cleared before the lock is taken, so old volume entries are gone even if the native call
        // fails.
        this.volumeToShadowMap.clear();
    	synchronized( lock )
		{
    		try
    		{
    			Buid = Buid.toUpperCase();
    			volumeShadowId = getVolumeShadowName(backupVol,backupVol.size(),events,Buid);
    		}
    		catch (Exception e)
    		{
    			// A null exception message is replaced by the exception's description.
    			String msg = (e.getMessage() != null) ? e.getMessage() : e.toString();
    			// Only Exception is caught; an Error such as UnsatisfiedLinkError from an unloaded
    			// library reaches the caller.
    			events.fireLogWarnEvent(resources.getFormattedString("COMMON_ERROR",translateVssError(msg)));
    			events.fireLogServerWarnEvent(resources.getFormattedString("COMMON_ERROR", translateVssError(msg)));
    			events.fireLogInfoEvent(resources.getString("SC_NORMAL_RUN"));
    			events.fireLogServerInfoEvent(resources.getString("SC_NORMAL_RUN"));				
    		}
		}
    }
	
	private final static synchronized void loadShadowLibrary()
	throws ShadowExpt.UnableToLoadLibrary
	{
		String lib = null;
		// Checked under the class lock so concurrent constructors load the library once; a failed
		// load leaves the flag false for a retry.
		if( libraryLoaded )    return;

		try
		{
    		if (SystemInfo.isWindowsXp) {
    		    lib = "shadowcpyxp";
    		    System.loadLibrary(lib);
    		}
    		else if (SystemInfo.isWindows2003) {
    		    lib = "shadowcpy2003";
    		    System.loadLibrary(lib);    		    
    		}
        }
        catch( SecurityException e )
        {
            throw new ShadowExpt.UnableToLoadLibrary(lib);
        }
        catch( UnsatisfiedLinkError e )
        {
            throw new ShadowExpt.UnableToLoadLibrary(lib);
        }

        libraryLoaded = true;
    }
	
	public final void addToMap(String sourcevol,String shadowPath)
	{
		volumeToShadowMap.put(sourcevol,shadowPath);
	}

	public final void addToID(String key,String vol)
	{
		idToVolumeMap.put(key,vol);
	}
	
	public final String getIDToVolume(String vol)
	{
		// Reverse lookup by value: returns the first key mapped to vol in iteration order, or vol
		// itself when none is.
		for( Iterator it = idToVolumeMap.entrySet().iterator(); it.hasNext(); )
		{
			Map.Entry me = (Map.Entry)it.next();
			if(vol.equals(((String)me.getValue())))
				return (String)me.getKey();
		}
		return vol;
	}

	public final String VolumeToShadowPath(String volumefile)
	{
		for( Iterator it = volumeToShadowMap.entrySet().iterator(); it.hasNext(); )
		{
			Map.Entry me = (Map.Entry)it.next();
			String key = (String)me.getKey();
			if(volumefile.startsWith(key))
			{
				String value = (String)me.getValue();
				// The cut keeps the key's last character: key "C:\" with value "S1" turns
				// "C:\dir\a.txt" into "S1" + "\dir\a.txt". When several keys match, HashMap
				// iteration order decides which is used.
				String fileName = volumefile.substring(key.length()-1);
				String tmp = value + fileName;
				volumefile = tmp;
				break;
			}
		}
		return volumefile;
	}
	
	public final String ShadowPathToVolume(String shadowfile)
	{
		for( Iterator it = volumeToShadowMap.entrySet().iterator(); it.hasNext(); )
		{
			Map.Entry me = (Map.Entry)it.next();
			String value = (String)me.getValue();
			if(shadowfile.startsWith(value))
			{
				String key = (String)me.getKey();
				// Skips the separator after the shadow path, so "S1\dir\a.txt" becomes "C:\" +
				// "dir\a.txt"; a path with no matching prefix is returned unchanged.
				String fileName = shadowfile.substring(value.length()+1);
				String tmp = key + fileName;
				shadowfile = tmp;
				break;
			}
		}
		return shadowfile;
	}

	public final void SetSnapShotCreate(boolean created)
	{
		snapShotCreated = created;
	}

	public final boolean IsSnapShotCreated()
	{
		return snapShotCreated;
	}
	
	/**
	 * Known VSS error codes become their resource text; any other message is returned unchanged.
	 */
	private final String translateVssError(String errorCode)
	{
		if(errorCode.equals("VSS_E_BAD_STATE"))
			errorCode = resources.getString("VSS_E_BAD_STATE");
		if(errorCode.equals("VSS_E_MAXIMUM_NUMBER_OF_VOLUMES_REACHED"))
			errorCode = resources.getString("VSS_E_MAXIMUM_NUMBER_OF_VOLUMES_REACHED");
		if(errorCode.equals("VSS_E_SNAPSHOT_SET_IN_PROGRESS"))
			errorCode = resources.getString("VSS_E_SNAPSHOT_SET_IN_PROGRESS");
		if(errorCode.equals("VSS_E_MAXIMUM_NUMBER_OF_SNAPSHOTS_REACHED"))
			errorCode = resources.getString("VSS_E_MAXIMUM_NUMBER_OF_SNAPSHOTS_REACHED");
		if(errorCode.equals("VSS_E_VOLUME_IN_USE"))
			errorCode = resources.getString("VSS_E_VOLUME_IN_USE");
		if(errorCode.equals("VSS_E_VOLUME_NOT_SUPPORTED"))
			errorCode = resources.getString("VSS_E_VOLUME_NOT_SUPPORTED");
		
		return errorCode;
	}
	
}
