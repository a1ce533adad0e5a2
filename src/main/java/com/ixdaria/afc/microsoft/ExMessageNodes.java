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
		throws MSExMessageExpt, MSExMessageExpt.ExchangeNotInstalled, 
			MSExMessageExpt.UnableToLoadLibrary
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
				ExNode exnode = new ExNode(domain, sPath, "USER_TYPE", true);
				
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
				ExNode exnode = new ExNode(domain, sPath, "USER_TYPE", true);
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
			ExNode exnode = new ExNode(domain, domain, "DOMAIN_TYPE", true);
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
		ExNode exnode = new ExNode(domain, sMBXPath, "MBX", true);
		
		this.add(exnode);

		String sPublicPath = domain + "/" + "Public Folders";
		exnode = new ExNode(domain, sPublicPath, "Public Folders", true);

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
		ExMessageNode exnode = new ExMessageNode(exDomainPathMgr.getADDomain(), "", 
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
		ExMessageMailNode exnode = new ExMessageMailNode(exDomainPathMgr.getADDomain(), "", 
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
		throws MSExMessageExpt, MSExMessageExpt.ExchangeNotInstalled, 
			MSExMessageExpt.UnableToLoadLibrary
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
			ExMessageNode exnode;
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
    				exnode  = new ExMessageNode(exDomainPathMgr.getADDomain(), mailbox, 
    					"USR_ITEM_TYPE", sNewPath, isFolder, displayName, sAutoUUID);
				else
    				exnode = new ExMessageNode(exDomainPathMgr.getADDomain(), mailbox, sMbxType, sNewPath, isFolder, displayName, sAutoUUID);
			}
			else
			{
				// Deeper folders, and folders outside MBX, use the generic item type.
				exnode = new ExMessageNode(exDomainPathMgr.getADDomain(), mailbox, "USR_ITEM_TYPE", sNewPath, isFolder, displayName, sAutoUUID);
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
		ExMessageMailNode exnode = new ExMessageMailNode(exDomainPathMgr.getADDomain(), mailbox, 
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

	/**
	 * A node of the Exchange tree: a domain, a mailbox container, a folder or a message.
	 * Its path starts with the ActiveDirectory domain, e.g. "ad.local/MBX/bob/Inbox".
	 */
	public abstract
	class Node
	{
		// the ActiveDirectory domain of the node
		private String sDomain;

		// the path of the node, with the domain as its first segment
		private String sPath;

		// the node type, e.g. "DOMAIN_TYPE", "USER_TYPE", "MBX", "Public Folders", "USR_ITEM_TYPE"
		private String sType;

		// whether the node is a folder
		private boolean isFolder;

		protected
		Node(String domain, String path, String type, boolean isFolder)
		{
			this.sDomain = domain;
			this.sPath = path;
			this.sType = type;
			this.isFolder = isFolder;
		}

		public final
		String getPath()
		{
			return sPath;
		}

		public final
		String getType()
		{
			return sType;
		}

		public final
		boolean isDir()
		{
			return isFolder;
		}

		/**
		 * The last segment of the path, e.g. "Inbox" for "ad.local/MBX/bob/Inbox".
		 */
		public
		String toString()
		{
			return sPath.substring(sPath.lastIndexOf('/') + 1);
		}
	}

	/**
	 * A domain, user, mailbox container or public folder root node.
	 */
	public
	class ExNode extends Node
	{
		public
		ExNode(String domain, String path, String type, boolean isFolder)
		{
			super(domain, path, type, isFolder);
		}
	}

	/**
	 * A folder or item node inside a mailbox or the public folders, with its display name and
	 * the id that Exchange gave it.
	 */
	public
	class ExMessageNode extends Node
	{
		// the mailbox the item belongs to, "" for public folders
		private String sMailbox;

		// the name Exchange shows for the item
		private String sDisplayName;

		// the id of the item
		private String sAutoUUID;

		public
		ExMessageNode(String domain, String mailbox, String type, String path, boolean isFolder,
		              String displayName, String sAutoUUID)
		{
			super(domain, path, type, isFolder);
			this.sMailbox = mailbox;
			this.sDisplayName = displayName;
			this.sAutoUUID = sAutoUUID;
		}

		public final
		String getId()
		{
			return sAutoUUID;
		}

		public
		String toString()
		{
			return sDisplayName;
		}
	}

	/**
	 * A mail message node with its header fields.
	 * The five header strings come in the order in which all readers use them: sender,
	 * recipients, subject, received date and sent date (the callers above name the last three
	 * sCc, sBcc and lBodyLen, but nothing reads such fields). Dates are in the form
	 * "3/7/2004 1:05:09 PM".
	 */
	public
	class ExMessageMailNode extends ExMessageNode
	{
		private String sFrom;
		private String sTo;
		private String sSubject;
		private String sReceivedDate;
		private String sSentDate;

		// whether the message has attachments
		private boolean hasAttachment;

		public
		ExMessageMailNode(String domain, String mailbox, String type, String path, boolean isFolder,
		                  String displayName, String sAutoUUID, String from, String to, String subject,
		                  String receivedDate, String sentDate, boolean hasAttachment)
		{
			super(domain, mailbox, type, path, isFolder, displayName, sAutoUUID);
			this.sFrom = from;
			this.sTo = to;
			this.sSubject = subject;
			this.sReceivedDate = receivedDate;
			this.sSentDate = sentDate;
			this.hasAttachment = hasAttachment;
		}

		public final
		String getFrom()
		{
			return sFrom;
		}

		public final
		String getTo()
		{
			return sTo;
		}

		public final
		String getSubject()
		{
			return sSubject;
		}

		public final
		String getReceivedDate()
		{
			return sReceivedDate;
		}

		public final
		String getSentDate()
		{
			return sSentDate;
		}
	}
}
