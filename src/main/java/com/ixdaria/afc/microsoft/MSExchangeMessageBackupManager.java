package com.ixdaria.afc.microsoft;

import java.io.File;
import java.util.Vector;
import java.util.Set;
import java.util.TreeSet;

import unnamed.SystemInfo;

/**
 * Mailbox-level (message) backup and restore of Microsoft Exchange through the native library.
 * Paths given to and returned by this manager start with the ActiveDirectory domain, for example
 * "ad.local/MBX/bob/Inbox"; they are turned into Exchange URLs under
 * file://./backofficestorage/ with the valid Exchange domain before a native call. The native code
 * reports the nodes it finds back through the ExMessageNodes it is given (addNode,
 * addPublicNode, addPublicMessageNode).
 */
public class MSExchangeMessageBackupManager
{
	/**
	 * Static, because the library is loaded once per JVM and shared by every manager.
	 */
	private static boolean bDllLoaded = false;

	private MSExchangeMessageBackupEvent event;

	/**
	 * Created on first use from the ActiveDirectory domain of the backup user.
	 */
	private ExDomainPathMgr exDomainPathMgr = null;

	/* ----------------------------------------------------------------------------------------
	 * Native methods; they can be called only after loadDLL has succeeded.
	 * ---------------------------------------------------------------------------------------- */
	public native
	boolean isExchangeInstalled();

	/** The ActiveDirectory domain of the account running the backup. */
	public native
	String getADDomainName();

	/** Reports the domain and each of its mailboxes through nodes.addNode(domain, mailbox). */
	public native
	void listMailboxes(String sDomain, ExMessageNodes nodes, MSExchangeMessageBackupEvent listener);

	/** Reports the folders and messages directly under the URL through the nodes' add methods. */
	public native
	void listFolder(String sUrl, ExMessageNodes nodes, MSExchangeMessageBackupEvent listener);

	/** Reports the single item at the URL through the nodes' add methods. */
	public native
	void getNode(String sUrl, ExMessageNodes nodes, MSExchangeMessageBackupEvent listener);

	/** The mailbox folder type of the path (e.g. "INBOX", "OUTBOX", "OTHERS"). */
	public native
	String getMailboxType(String sPath);

	/** True if the URL exists in the Exchange store. */
	public native
	boolean pathExist(String sUrl, String sUrlToDetect);

	/** The primary SMTP domains of the recipient policies of the domain. */
	public native
	String[] listPrimarySMTPDomains(String sDomain);

	/** Imports a message file back into the Exchange store at the URL. */
	public native
	void restoreMessage(String sUrl, String sFilePath, MSExchangeMessageBackupEvent listener);

	/** Writes a local copy of the mailbox into the directory; returns its path or "". */
	public native
	String copyMailbox(String sMailbox, String sDestPath, MSExchangeMessageBackupEvent listener);

	public native
	long openMessage(String sUrl);

	public native
	int readMessage(long lHandle, byte[] byteArray, int iOffset, int iLength);

	public native
	void closeMessage(long lHandle);

	public native
	long getExStreamSize(String sPath);

	/* ----------------------------------------------------------------------------------------
	 * Constructor Declaration.
	 * ---------------------------------------------------------------------------------------- */
	private
	MSExchangeMessageBackupManager(final MSExchangeMessageBackupEvent event)
	{ this.event = event; }

	/**
	 * Exchange mail backup exists only on Windows; elsewhere Exchange counts as not installed.
	 */
	public static final
	MSExchangeMessageBackupManager getInstance(final MSExchangeMessageBackupEvent event)
	throws MSExMessageExpt, MSExMessageExpt.ExchangeNotInstalled, MSExMessageExpt.UnableToLoadLibrary
	{
		if(!SystemInfo.isWindows)
			throw new MSExMessageExpt.ExchangeNotInstalled();

		loadDLL();

		final MSExchangeMessageBackupManager mgr = new MSExchangeMessageBackupManager(event);
		if(!mgr.isExchangeInstalled())
			throw new MSExMessageExpt.ExchangeNotInstalled();

		return mgr;
	}

	private static final synchronized
	void loadDLL()
	throws MSExMessageExpt.UnableToLoadLibrary
	{
		final String DLL = "MSExMessageJNI";

		if(bDllLoaded == true) return;

		try
		{
			System.loadLibrary(DLL);
		}
		catch(SecurityException e)
		{
			throw new MSExMessageExpt.UnableToLoadLibrary(
				MSExMessageExpt.getRes().getMessage(MSExMessageRes.UNABLE_TO_LOAD_DLL), e);
		}
		catch(UnsatisfiedLinkError e)
		{
			throw new MSExMessageExpt.UnableToLoadLibrary(
				MSExMessageExpt.getRes().getMessage(MSExMessageRes.UNABLE_TO_LOAD_DLL), e);
		}
		bDllLoaded = true;
	}

	private final synchronized
	ExDomainPathMgr getDomainPathMgr()
	{
		if(exDomainPathMgr == null)
			exDomainPathMgr = new ExDomainPathMgr(this, getADDomainName());

		return exDomainPathMgr;
	}

	/**
	 * The Exchange URL of a path that starts with the ActiveDirectory domain.
	 */
	private final
	String toUrl(String sPath)
	{ return ExMessageNodes.sHeaderPath + getDomainPathMgr().getValidDomainPath(sPath); }

	/* ----------------------------------------------------------------------------------------
	 * List methods.
	 * ---------------------------------------------------------------------------------------- */
	/**
	 * The children of a path: the domain and its mailboxes for the root (""), the "MBX" and
	 * "Public Folders" containers for a domain, else the folders and messages below the path.
	 */
	public final
	Vector list(String sPath)
	{
		final ExDomainPathMgr pathMgr = getDomainPathMgr();
		final ExMessageNodes nodes = new ExMessageNodes(pathMgr);

		if(sPath == null || "".equals(sPath))
			listMailboxes(pathMgr.getADDomain(), nodes, event);
		else if(sPath.indexOf('/') == -1)
			nodes.addTypeNode(sPath);
		else
			listFolder(toUrl(sPath), nodes, event);

		return nodes;
	}

	/**
	 * The node of one item, or null if the store has no such item.
	 */
	public final
	ExMessageNodes.Node getSingleNode(String sPath)
	{
		final ExMessageNodes nodes = new ExMessageNodes(1, getDomainPathMgr());
		getNode(toUrl(sPath), nodes, event);

		return nodes.isEmpty() ? null : (ExMessageNodes.Node) nodes.get(0);
	}

	public final
	RecipientPoliciesMgr getRecipientPoliciesMgr(String sDomain)
	{ return new RecipientPoliciesMgr(sDomain); }

	/**
	 * Imports the message file back to the place the path names.
	 */
	public final
	void restoreMSExchangeMessage(String sPath, String sFilePath)
	{ restoreMessage(toUrl(sPath), sFilePath, event); }

	/**
	 * A local copy of the mailbox in the destination directory, or null if none was written.
	 */
	public final
	File getMailLocalCopyFile(String sMailbox, String sDestPath)
	{
		final String sFile = copyMailbox(sMailbox, sDestPath, event);

		return (sFile == null || "".equals(sFile)) ? null : new File(sFile);
	}

	/* ----------------------------------------------------------------------------------------
	 * Recipient policies.
	 * ---------------------------------------------------------------------------------------- */
	/**
	 * The recipient policies of one ActiveDirectory domain.
	 */
	public class RecipientPoliciesMgr
	{
		private String sDomain;

		RecipientPoliciesMgr(String sDomain)
		{ this.sDomain = sDomain; }

		/**
		 * The primary SMTP domains of the policies, in name order.
		 */
		public final
		Set getPrimarySMTPDomainSet()
		{
			final Set set = new TreeSet();
			final String[] domains = listPrimarySMTPDomains(sDomain);

			for(int i = 0; domains != null && i < domains.length; i++)
				set.add(domains[i]);

			return set;
		}
	} /* End of RecipientPoliciesMgr. */
} /* End of MSExchangeMessageBackupManager. */
