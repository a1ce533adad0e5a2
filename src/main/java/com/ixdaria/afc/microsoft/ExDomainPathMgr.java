package com.ixdaria.afc.microsoft;

import java.util.Iterator;
import java.util.Set;

import unnamed.StringUtil;

/**
 * Maps the first segment of a path between the ActiveDirectory domain and the Exchange domain that
 * was chosen as valid.
 */
public 
class ExDomainPathMgr
{
	// this is the Activedirectory domain name setup for backup user account
	private String sActiveDirectoryDomain;

	// this is the valid domain for Exchange, preferably one whose public folder path
	// exists under file://./backofficestorage/
	private String sValidDomain;	

	// this is the reference to the message backup manager
	private
	MSExchangeMessageBackupManager msExMsgMgr;
	
	/**
	 * Constructor of ExDomainPathMgr
	 */
	public
	ExDomainPathMgr(MSExchangeMessageBackupManager msExMsgMgr)
	{
		// With this constructor, sActiveDirectoryDomain and sValidDomain stay null, so the path
		// rewrites put "null" at the front.
		this.msExMsgMgr = msExMsgMgr;
	}
	
	/**
	 * Constructor of ExDomainPathMgr with the Activedirectory domain name setup for backup user account
	 * 
	 * @param sActiveDirectoryDomain The Activedirectory domain name setup for backup user account
	 */
	public
	ExDomainPathMgr(MSExchangeMessageBackupManager msExMsgMgr, String sActiveDirectoryDomain)
	{
		// save the manager instance
		this.msExMsgMgr = msExMsgMgr;
		
		// save the activedirectory domain name
		this.sActiveDirectoryDomain = sActiveDirectoryDomain;
		
		// locate the valid domain
		sValidDomain = getValidDomain(this.sActiveDirectoryDomain);
	}

	/**
	 * Get a valid domain name for the given ActiveDirectory domain name. A valid
	 * domain is a primary SMTP domain whose public folder path exists:
	 * file://./backofficestorage/"domain"/Public Folders
	 *
	 * @param sActiveDirectoryDomain This is the ActiveDirectory domain name
	 *
	 * @return String This is the valid domain name for the given ActiveDirectory domain name
	 */
	private final
	String
		getValidDomain(String sActiveDirectoryDomain)
	{
		// The constructor calls this, so msExMsgMgr must already be assigned before it runs.
		Set	primarySMTPDomainSet = msExMsgMgr.getRecipientPoliciesMgr(sActiveDirectoryDomain).getPrimarySMTPDomainSet();
		
		// these domains are validated against their public folder path
		for (Iterator iter  = primarySMTPDomainSet.iterator(); iter.hasNext();)
		{
			// get the primary domain name and check for backup path
			String sDomain = (String)iter.next();
			String sPublicFolderPath = ExMessageNodes.sHeaderPath + sDomain + "/" + "Public Folders";
			if (msExMsgMgr.pathExist(sPublicFolderPath, sPublicFolderPath))
			{
				// The first domain in set iteration order whose folder exists wins, so the result
				// depends on the order of the Set.
				return sDomain;
			}
		}
		
		// no domain could be validated against its public folder path
		for (Iterator iter  = primarySMTPDomainSet.iterator(); iter.hasNext();)
		{
			// get the primary domain name, and assume this is the valid one
			return (String)iter.next();
		}
		
		// if we cannot find the domain from the primary domain set, assume ActiveDirectrory domain is good
		return sActiveDirectoryDomain;
	}

	/**
	 * Replace the Old prepended domain portion of the path with the new one provided
	 * 
	 * @param sPath the path that contains prepended oldDomain
	 * @param newDomain the domain that will replace the oldDomain
	 * @return The string that contains the newDomain and its following path
	 */
	private final
	String
		replaceDomain(String sPath, String newDomain)
	{
		// Replaces everything before the first "/" with the new domain.
		String sNewPath="";
		// The split counts segments, so a path without "/" is returned unchanged.
		int len = StringUtil.split(sPath, String.valueOf('/')).length;
		
		// For example, "ad.local/MBX/bob" with newDomain "corp.com" gives "corp.com/MBX/bob".
		if (len>1)
			sNewPath = newDomain + sPath.substring(sPath.indexOf("/"), sPath.length());
		else
			sNewPath = sPath;
		
		return sNewPath;
	}
	
	/**
	 * Get the new path that contains the valid Exchange domain name
	 * 
	 * @param sPath This is the path that contains the old domain name
	 * 
	 * @return String The new path that contains the valid domain name
	 */
	public final
	String
		getValidDomainPath(String sPath)
	{
		String sNewPath="";
		
		sNewPath = sPath;
		// A path with only one segment holds the domain alone and is left as it is.
		if (StringUtil.split(sPath, String.valueOf('/')).length > 1)
		{
			sNewPath = replaceDomain(sNewPath, sValidDomain);
		}
		
		return sNewPath;
	}

	/**
	 * Get the new ActiveDirectory domain path that contains the
	 * ActiveDirectory domain name
	 * 
	 * @param sPath This is the path that contains the old domain name
	 * 
	 * @return String The new path that contains the ActiveDirectory domain name
	 */
	public final
	String
		getADDomainPath(String sPath)
	{
		// This mirrors getValidDomainPath but puts the ActiveDirectory domain at the front.
		String sNewPath="";
		
		sNewPath = sPath;
		if (StringUtil.split(sPath, String.valueOf('/')).length > 1)
		{
			sNewPath = replaceDomain(sNewPath, sActiveDirectoryDomain);
		}
		
		return sNewPath;
	}
	
	/**
	 * Get the valid domain name for the ActiveDirectory domain name given
	 * at construction.
	 *
	 * @return String This is the valid domain name for the given ActiveDirectory domain name
	 */
	public final
	String
		getValidDomain()
	{
		// The value is fixed when the object is built, and it is null with the one-argument
		// constructor.
		return sValidDomain;
	}

/**
 * Get the ActiveDirectory domain name
 *
 * @return String This is the activedirectory domain name
 */
	public final
	String
		getADDomain()
	{
		// Returns null when the one-argument constructor was used.
		return sActiveDirectoryDomain;
	}
}
