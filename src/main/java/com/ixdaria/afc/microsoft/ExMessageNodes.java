package com.ixdaria.afc.microsoft;

import com.ixdaria.afc.util.WindowsUtil;

import java.util.Vector;

import unnamed.StringUtil;

/**
 * <p>Title: ExMessageNodes</p>
 * <p>Description: A vector for hold nodes in the Exchange Sever </p>
 */
public 
class ExMessageNodes extends Vector
{
	/**
	 * The initial capacity, which is also used as the growth step.
	 */
	private static final int INIT_SIZE = 64;
	
	// This is the translation path header for Exchange
	public static final String sHeaderPath = "file://./backofficestorage/";
	
	// this manager is using for transfer the path from AcitveDirectory domain to Exchange's
	// valid path, or vice versa
	public
	ExDomainPathMgr exDomainPathMgr;
	
	public 
	ExMessageNodes(ExDomainPathMgr exDomainPathMgr)
	{
		// The vector grows by a fixed INIT_SIZE each time, not by doubling.
		super(INIT_SIZE, INIT_SIZE);
		// save the initial domain path manager
		this.exDomainPathMgr = exDomainPathMgr;
	}

	public 
	ExMessageNodes(int size, ExDomainPathMgr exDomainPathMgr)
	{
		// The capacity increment equals size, so with size 0 the vector doubles when it grows.
		super(size, size);
		// save the initial domain path manager
		this.exDomainPathMgr = exDomainPathMgr;
	}
	
	/**
	 * Add the given Domain/Mailbox Node to the ExMessageNode Vector
	 * For Mailbox Node, Adding Domain prefix.
	 * For the Domain Node, using the domain as its path.
	 * 
	 * @param domain Windows Domain
	 * @param mailbox Mailbox returned by the Non_Message API
	 */
	public final 
	void addNode(String domain, String mailbox)
		throws MSExMessageExpt, MSExMessageExpt$ExchangeNotInstalled, 
			MSExMessageExpt$UnableToLoadLibrary
	{
		// get the version of Exchange Server
		String sRegistryPath = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Exchange\\Setup\\Services Version";
		// dResult is declared but never read.
		Object dResult = null;
		// 60 and 65 are the registry version values that this method accepts. Any other value
		// throws.
		long 	EXCHANE_2K_VERSION = 60;	// version for Exchange 2000
		long	EXCHANE_2K3_VERSION = 65;	// version for Exchange 2003
		// The registry is read only when a mailbox is given.
		long	lExVersion = 0;	
		
		// make sure the parameter is not empty
		if (mailbox != null && !"".equals(mailbox))
		{
			// Reads the installed Exchange version from the registry DWORD.
			WindowsUtil winU = new WindowsUtil();

			// try getting the version number
			lExVersion = winU.getRegistryDWORD(sRegistryPath);
			
			// For Exchange 2000, adding the Domain prefix to the Mailbox, and leaving AD Domain
			// as the last prefix of the Mailbox
			if (lExVersion == EXCHANE_2K_VERSION)
			{
				// get the either side before and after '@'
				String sLeft  = mailbox.substring(0, mailbox.lastIndexOf('@'));
				String sRight = mailbox.substring(mailbox.lastIndexOf('@') + 1, mailbox.length());
				
				// For Exchange 2000 the path is always domain/MBX/left part, whatever the right
				// part is.
				String sPath = domain + "/" + "MBX" + "/" + sLeft;
				
				// build the exchange node
				ExMessageNodes$ExNode exnode = new ExMessageNodes$ExNode(this, domain, sPath, "USER_TYPE", true);
				
				// add the exnode to the vector
				this.add(exnode);
			}
			// For Exchange 2003, the sPath depends on the right side of '@' and on
			// which mailbox path exists
			else if (lExVersion == EXCHANE_2K3_VERSION)
			{
				// For Exchange 2003, a mailbox whose right part is not the domain is stored either
				// under its left part or under its full address.
				String sPath;
				
				// get the either side before and after '@'
				String sLeft  = mailbox.substring(0, mailbox.lastIndexOf('@'));
				// A mailbox without '@' makes lastIndexOf return -1, and substring then throws.
				String sRight = mailbox.substring(mailbox.lastIndexOf('@') + 1, mailbox.length());
				
				// When the right part is the domain itself, no lookup on disk is needed.
				if (sRight.equals(domain))
				{
					sPath = domain + "/" + "MBX" + "/" + sLeft;
				}
				else
				{
					// The left-part path is tried first, for example "ad/MBX/bob".
					String sPathToDetect = domain + "/" + "MBX" + "/" + sLeft;
					String sFullPathOfPathToDetect = sHeaderPath + sPathToDetect;
					// This gets a manager instance each time the branch runs.
					MSExchangeMessageBackupManager mgr = MSExchangeMessageBackupManager.getInstance(new MSExchangeMessageBackupEvent());
					
					// check if the mailbox is stored under its left part only
					if (mgr.pathExist(sFullPathOfPathToDetect, sFullPathOfPathToDetect))
					{
						// The left-part path exists, so it is used.
						sPath = domain + "/" + "MBX" + "/" + sLeft;
					}
					else
					{
						sPath = domain + "/" + "MBX" + "/" + mailbox;
					}					
				}
				
				// The node is built the same way as in the Exchange 2000 branch, with only the
				// path different.
				ExMessageNodes$ExNode exnode = new ExMessageNodes$ExNode(this, domain, sPath, "USER_TYPE", true);
				this.add(exnode);
			}
			else
				throw new MSExMessageExpt("[addNode] Error - Invalid Exchange Server Version");
				
		}
		else if (domain == null || "".equals(domain))
			throw new MSExMessageExpt("[ExMessageNodes.addNode]Fail to add null Node");
		else
		{
			// With no mailbox, the domain on its own becomes a domain node whose path is the
			// domain.
			ExMessageNodes$ExNode exnode = new ExMessageNodes$ExNode(this, domain, domain, "DOMAIN_TYPE", true);
			this.add(exnode);
		}
	}

	/**
	 * Add a temporary node for non-message back to vector
	 */
	public final 
	void addTypeNode(String domain)
	{
		// Adds two fixed child nodes, "domain/MBX" and "domain/Public Folders", in that order.
		String sMBXPath = domain + "/" + "MBX";
		ExMessageNodes$ExNode exnode = new ExMessageNodes$ExNode(this, domain, sMBXPath, "MBX", true);
		
		this.add(exnode);

		String sPublicPath = domain + "/" + "Public Folders";
		exnode = new ExMessageNodes$ExNode(this, domain, sPublicPath, "Public Folders", true);

		this.add(exnode);
	}
	
	/**
	 * Add the given public folder item node to the ExMessageNode Vector,
	 * with the ActiveDirectory domain as the prefix of its path.
	 *
	 * @param domain Windows Domain
	 * @param path Path Name of the selected item
	 * @param isFolder determine whether it's folder or not.
	 * @param displayName the Show name of selected item
	 */
	public final 
	void addPublicNode(String domain, String path, boolean isFolder, String displayName, 
	                   String sAutoUUID)
	{
		// The path must start with sHeaderPath. The segment after the header is replaced with the
		// ActiveDirectory domain, and the domain argument is not used.
		String sValidPath = path.substring( sHeaderPath.length() );
		String sNewPath = exDomainPathMgr.getADDomain() + sValidPath.substring( 
			sValidPath.indexOf("/"), sValidPath.length() );
			
		// Public nodes have an empty mailbox.
		ExMessageNodes$ExMessageNode exnode = new ExMessageNodes$ExMessageNode(this, exDomainPathMgr.getADDomain(), "", 
			"PUBLIC_FILE_TYPE", sNewPath, isFolder, displayName, sAutoUUID);

		this.add(exnode);

	}
	
	/**
	 * Add Public Messages from given information
	 */
	public final 
	void addPublicMessageNode(String domain, String path, boolean isFolder, String displayName, 
	                          String sAutoUUID, String from, String to, String cc, 
	                          String bcc, String bodysize, boolean isAttach)
	{
		// The domain is rewritten the same way as in addPublicNode. If the path has no "/" after
		// the header, indexOf returns -1 and substring throws.
		String sValidPath = path.substring( sHeaderPath.length() );
		String sNewPath = exDomainPathMgr.getADDomain() + sValidPath.substring( 
			sValidPath.indexOf("/"), sValidPath.length() );
			
		// The message node is built with the mail header fields and the attachment flag.
		ExMessageNodes$ExMessageMailNode exnode = new ExMessageNodes$ExMessageMailNode(this, exDomainPathMgr.getADDomain(), "", 
			"PUBLIC_FILE_TYPE", sNewPath, isFolder, displayName, sAutoUUID, from, to, cc, bcc, bodysize,
			isAttach);

		this.add(exnode);

	}
	
	/**
	 * Add the given folder Node to the ExMessageNode Vector, with the
	 * ActiveDirectory domain as the prefix of its path.
	 * For a folder directly under a mailbox, get the Mailbox type making use of non-method.
	 * Nothing is added if the item is not a folder.
	 *
	 * @param domain Windows Domain
	 * @param mailbox Mailbox returned by the Non_Message API
	 * @param path Path Name of the selected item
	 * @param isFolder determine whether it's folder or not.
	 * @param displayName the Show name of selected item
	 */
	public final 
	void addNode(String domain, String mailbox, String path, boolean isFolder, String displayName, 
	             String sAutoUUID)
		throws MSExMessageExpt, MSExMessageExpt$ExchangeNotInstalled, 
			MSExMessageExpt$UnableToLoadLibrary
	{
		// strip the path header and put the ActiveDirectory domain in front of the rest
		String sValidPath = path.substring( sHeaderPath.length() );
		String sNewPath = exDomainPathMgr.getADDomain() + sValidPath.substring( 
			sValidPath.indexOf("/"), sValidPath.length() );
			
		// get the tokens of the new path
		String[] tokens = StringUtil.split(sNewPath, String.valueOf('/'));
		
		// adding the mailbox node, translation to proper name got.
		if (isFolder)
		{
			ExMessageNodes$ExMessageNode exnode;
			// Four tokens with "MBX" second means a folder directly under a mailbox, such as
			// domain/MBX/user/folder.
			if (tokens.length == 4 && tokens[1].equals("MBX"))
			{
			    // Asks the manager for the mailbox type of that path.
			    String sMbxType = MSExchangeMessageBackupManager.getInstance(new MSExchangeMessageBackupEvent()
			    ).getMailboxType(sNewPath);
			    
			    // The type "OTHERS" is stored as the generic item type, and any other type is used
			    // as the node type.
			    if ("OTHERS".equals(sMbxType))
    				exnode  = new ExMessageNodes$ExMessageNode(this, exDomainPathMgr.getADDomain(), mailbox, 
    					"USR_ITEM_TYPE", sNewPath, isFolder, displayName, sAutoUUID);
				else
    				exnode = new ExMessageNodes$ExMessageNode(this, exDomainPathMgr.getADDomain(), mailbox, sMbxType, sNewPath, isFolder, displayName, sAutoUUID);
			}
			else
			{
				// Deeper folders, and folders outside MBX, use the generic item type.
				exnode = new ExMessageNodes$ExMessageNode(this, exDomainPathMgr.getADDomain(), mailbox, "USR_ITEM_TYPE", sNewPath, isFolder, displayName, sAutoUUID);
			}

			// Only folders are added. Calls for items that are not folders are ignored.
			this.add(exnode);
		}
	}
	
	/**
	 * Add the given message item Node to the ExMessageNode Vector, with the
	 * ActiveDirectory domain as the prefix of its path.
	 * 
	 * @param domain Windows Domain
	 * @param mailbox Mailbox returned by the Non_Message API
	 * @param path Path Name of the selected item
	 * @param isFolder determine whether it's folder or not.
	 * @param displayName the Show name of selected item
	 * @param sFrom The From field of the message connected
	 * @param sTo The To fiedl of the message connected
	 * @param sCc The carbon copy field os the message connected
	 * @param sBcc The blind carbon copy of the message connected
	 * @param lBodyLen The message length of the message connected
	 * @param isAtt Wether it contains attachment or not
	 */
	public final 
	void addNode(String domain, String mailbox, String path, boolean isFolder, String displayName, 
	             String sAutoUUID, String sFrom, String sTo, String sCc, String sBcc, String lBodyLen, 
	             boolean isAtt)
	{
		// strip the path header and put the ActiveDirectory domain in front of the rest
		String sValidPath = path.substring( sHeaderPath.length() );
		// The path is rewritten the same way as for folders. The message node is added whether or
		// not isFolder is set.
		String sNewPath = exDomainPathMgr.getADDomain() + sValidPath.substring( 
			sValidPath.indexOf("/"), sValidPath.length() );
		
		// build the exnode, since the exnode is  of message format, we will get more information from
		// the message and place it
		ExMessageNodes$ExMessageMailNode exnode = new ExMessageNodes$ExMessageMailNode(this, exDomainPathMgr.getADDomain(), mailbox, 
			"USR_ITEM_TYPE", sNewPath, isFolder, displayName, sAutoUUID,sFrom, sTo, sCc, sBcc, 
			lBodyLen, isAtt);
		
		// add the exnode to the vector
		this.add(exnode);
	}

	/**
	 * Initialization method for this Class
	 */
	private final void jbInit()
	{
	}
}
