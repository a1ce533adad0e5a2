package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;

/**
 * The user's profile as the server sends it in reply to GetProfile, and as the client sends it
 * back with SetProfile. The login name is kept as the profile name, the password as its path and
 * the language as its version. The document, in UTF-8:
 *
 * <pre>
 * &lt;Profile&gt;
 *   &lt;User LOGIN="" PWD="" ALIAS="" STATUS="" QUOTA="" USED="" TIMEZONE="" LANGUAGE="" LOGOUT_LIST="Y|N" OFFLINE_LIST="Y|N"/&gt;
 *   &lt;Module MSSQL="Y|N" MYSQL="Y|N" ORACLE="Y|N" DELTA="Y|N" SHADOW_COPY="Y|N" MAILBOX="n"/&gt;
 *   &lt;Contact ID="" NAME="" EMAIL=""/&gt;             one for each contact
 *   &lt;BackupSet ID="" NAME="" TYPE="" ...&gt;          one for each backup set
 *     &lt;Path T="S|X" V=""/&gt;                        selected (S) and excluded (X) paths
 *     &lt;Filter ID="" NAME="" ROOT="" MATCH="" INCLUDE="Y|N" DEFAULT="Y|N" PARENTS="Y|N" FILES="Y|N"&gt;
 *       &lt;Pattern V=""/&gt;                         one for each pattern
 *     &lt;/Filter&gt;
 *     &lt;Command T="PRE|POST" ID="" NAME="" CMD="" ARGS=""/&gt;  pre- and post-backup commands
 *     &lt;LocalCopy ENABLED="Y|N" DIR="" ZIP="Y|N"/&gt;   the local copy of the backup
 *   &lt;/BackupSet&gt;
 * &lt;/Profile&gt;
 * </pre>
 *
 * Login, status, quota, the bytes used and the Module element belong to the server: it sets them
 * in every reply. The quota is also kept as the timestamp and the bytes used as the max size, and
 * the latest LAST_RUN of the sets as the scheduled date: the main window's status bar reads them.
 * Any other root, such as an error reply, is refused with UnspecifiedException, which callers
 * report as a wrong password.
 */
public class ServerResponse extends BackupProfile
{
	private AppConfigContext context;
	private String status = "";
	private String displayName = "";
	private String timeZone = "";
	private boolean logoutListEnabled = false;
	private boolean offlineListEnabled = false;
	private boolean msSqlEnabled = false;
	private boolean mySqlEnabled = false;
	private boolean deltaEnabled = false;
	private ArrayList contacts = new ArrayList();

	/**
	 * An empty profile: no contacts and no backup sets.
	 */
	public ServerResponse(AppConfigContext context)
	{
		this.context = context;
		setName("");
		setPath("");
		setVersion("");
		setScheduledDate(new Date(0L));
	}

	/**
	 * Reads the profile document from the stream. The reply is read whole first, so a broken
	 * connection is an IOException and only a reply that is not a profile is an AppException.
	 */
	public ServerResponse(AppConfigContext context, InputStream in) throws IOException, AppException
	{
		this(context);
		byte[] reply = in.readAllBytes();
		XmlNode document = XmlDecoderBase.parseStream(new ByteArrayInputStream(reply));
		if (!document.elements().hasMoreElements())
			throw new UnspecifiedException("[ServerResponse] Empty reply");
		XmlNode root = XmlDecoder.getFirstChild(document);
		XmlDecoder.checkTagName(root, "Profile");

		for (Enumeration e = root.elements(); e.hasMoreElements();)
		{
			XmlNode node = (XmlNode) e.nextElement();
			String tag = node.getName();
			if ("User".equals(tag))
			{
				setName(text(node, "LOGIN"));
				setPath(text(node, "PWD"));
				displayName = text(node, "ALIAS");
				status = text(node, "STATUS");
				setQuota(number(node, "QUOTA"));
				setTimestamp(getQuota());
				setMaxSize(number(node, "USED"));
				timeZone = text(node, "TIMEZONE");
				setVersion(text(node, "LANGUAGE"));
				logoutListEnabled = "Y".equals(node.getAttribute("LOGOUT_LIST"));
				offlineListEnabled = "Y".equals(node.getAttribute("OFFLINE_LIST"));
			}
			else if ("Module".equals(tag))
			{
				msSqlEnabled = "Y".equals(node.getAttribute("MSSQL"));
				mySqlEnabled = "Y".equals(node.getAttribute("MYSQL"));
				setEncrypted(flag(node, "ORACLE"));
				deltaEnabled = "Y".equals(node.getAttribute("DELTA"));
				// One module allows the shadow copy and is its licence.
				setShadowCopy(flag(node, "SHADOW_COPY"));
				setHidden(flag(node, "SHADOW_COPY"));
				setPendingCount((int) number(node, "MAILBOX"));
			}
			else if ("Contact".equals(tag))
			{
				contacts.add(new ConfigEntry(text(node, "ID"), text(node, "NAME"), text(node, "EMAIL")));
			}
			else if ("BackupSet".equals(tag))
			{
				getBackupSets().add(readBackupSet(node));
			}
		}
		long lastRun = 0L;
		for (int i = 0; i < getBackupSets().size(); i++)
			lastRun = Math.max(lastRun, ((BackupSource) getBackupSets().get(i)).getLastRunTime());
		setScheduledDate(new Date(lastRun));
	}

	private final BackupSource readBackupSet(XmlNode node)
	{
		BackupSource set = new BackupSource(context);
		set.setSessionId(text(node, "ID"));
		set.setName(text(node, "NAME"));
		set.setBackupType(text(node, "TYPE"));
		set.setCreatedTime(number(node, "CREATED"));
		set.setLastRunTime(number(node, "LAST_RUN"));
		set.setActive(text(node, "ACTIVE"));
		set.setBlockSize(number(node, "BLOCK_SIZE"));
		set.setBlockSizeLimit(number(node, "MAX_FILE_SIZE"));
		set.setThreadCount((int) number(node, "THREADS"));
		set.setBufferCount((int) number(node, "BUFFERS"));
		set.setMaxRetention((int) number(node, "MAX_RETENTION"));
		set.setMaxFiles((int) number(node, "MAX_FILES"));
		set.setRetryCount((int) number(node, "RETRY"));
		set.setStartHour((int) number(node, "START_HOUR"));
		set.setStartMinute((int) number(node, "START_MINUTE"));
		set.setCompressed("Y".equals(node.getAttribute("COMPRESSED")));
		set.setEncrypted("Y".equals(node.getAttribute("ENCRYPTED")));
		set.setSplitEnabled("Y".equals(node.getAttribute("SPLIT")));
		set.setVerifyEnabled("Y".equals(node.getAttribute("VERIFY")));
		set.setSkipLocked("Y".equals(node.getAttribute("SKIP_LOCKED")));
		set.setLogEnabled("Y".equals(node.getAttribute("LOG")));
		set.setBackupRoot(text(node, "ROOT"));
		set.setRemotePath(text(node, "REMOTE_PATH"));
		set.setHostName(text(node, "HOST"));
		set.setParentPath(text(node, "PARENT_PATH"));
		set.setDatabaseName(text(node, "DATABASE"));
		set.setInstanceName(text(node, "INSTANCE"));
		set.setServerName(text(node, "SERVER"));
		set.setUserName(text(node, "USER"));
		set.setCipherKey(text(node, "CIPHER_KEY"));
		set.setKeyHint(text(node, "KEY_HINT"));
		set.setEncryptionMode(text(node, "ENCRYPTION_MODE"));
		set.setDayPattern(text(node, "DAY_PATTERN"));

		for (Enumeration e = node.elements(); e.hasMoreElements();)
		{
			XmlNode path = (XmlNode) e.nextElement();
			if (!"Path".equals(path.getName()))
				continue;
			if ("S".equals(path.getAttribute("T")))
				set.getSelectedPaths().add(text(path, "V"));
			else if ("X".equals(path.getAttribute("T")))
				set.getExcludedPaths().add(text(path, "V"));
		}
		for (Enumeration e = node.elements(); e.hasMoreElements();)
		{
			XmlNode child = (XmlNode) e.nextElement();
			if ("Filter".equals(child.getName()))
			{
				ArrayList patterns = new ArrayList();
				for (Enumeration p = child.elements(); p.hasMoreElements();)
					patterns.add(text((XmlNode) p.nextElement(), "V"));
				set.getFilters().add(new FileFilter2(text(child, "ID"), text(child, "NAME"), text(child, "ROOT"), text(child, "MATCH"),
					"Y".equals(child.getAttribute("INCLUDE")), "Y".equals(child.getAttribute("DEFAULT")),
					"Y".equals(child.getAttribute("PARENTS")), "Y".equals(child.getAttribute("FILES")), patterns));
			}
			else if ("Command".equals(child.getName()))
			{
				CommandRecord command = new CommandRecord(text(child, "ID"), text(child, "NAME"), text(child, "CMD"), text(child, "ARGS"));
				if ("PRE".equals(child.getAttribute("T")))
					set.getPreCommands().add(command);
				else if ("POST".equals(child.getAttribute("T")))
					set.getPostCommands().add(command);
			}
			else if ("LocalCopy".equals(child.getName()))
			{
				set.setCleanup(new CleanupSettings("Y".equals(child.getAttribute("ENABLED")), text(child, "DIR"), "Y".equals(child.getAttribute("ZIP"))));
			}
		}
		return set;
	}

	/**
	 * The whole document, password included, as sent with SetProfile.
	 */
	public final String getContent()
	{
		return toXml(true);
	}

	/**
	 * Writes the local copy of the profile in UTF-8; the password is left out of it.
	 */
	public final void writeTo(File file) throws IOException
	{
		OutputStream out = new FileOutputStream(file);
		try
		{
			out.write(toXml(false).getBytes("UTF8"));
		}
		finally
		{
			out.close();
		}
	}

	public final void writeProfile(File file) throws IOException
	{
		writeTo(file);
	}

	public final void save(File file) throws IOException
	{
		writeTo(file);
	}

	private final String toXml(boolean withPassword)
	{
		StringBuffer sb = new StringBuffer(1024);
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sb.append("<Profile>\n");
		sb.append(" <User");
		attr(sb, "LOGIN", getName());
		attr(sb, "PWD", withPassword ? getPath() : "");
		attr(sb, "ALIAS", displayName);
		attr(sb, "STATUS", status);
		attr(sb, "QUOTA", Long.toString(getQuota()));
		attr(sb, "USED", Long.toString(getMaxSize()));
		attr(sb, "TIMEZONE", timeZone);
		attr(sb, "LANGUAGE", getVersion());
		attr(sb, "LOGOUT_LIST", logoutListEnabled ? "Y" : "N");
		attr(sb, "OFFLINE_LIST", offlineListEnabled ? "Y" : "N");
		sb.append("/>\n");
		sb.append(" <Module");
		attr(sb, "MSSQL", msSqlEnabled ? "Y" : "N");
		attr(sb, "MYSQL", mySqlEnabled ? "Y" : "N");
		attr(sb, "ORACLE", isEncrypted() ? "Y" : "N");
		attr(sb, "DELTA", deltaEnabled ? "Y" : "N");
		attr(sb, "SHADOW_COPY", isShadowCopy() ? "Y" : "N");
		attr(sb, "MAILBOX", Integer.toString(getPendingCount()));
		sb.append("/>\n");
		for (int i = 0; i < contacts.size(); i++)
		{
			ConfigEntry contact = (ConfigEntry) contacts.get(i);
			sb.append(" <Contact");
			attr(sb, "ID", contact.getId());
			attr(sb, "NAME", contact.getName());
			attr(sb, "EMAIL", contact.getLabel());
			sb.append("/>\n");
		}
		ArrayList sets = getBackupSets();
		for (int i = 0; i < sets.size(); i++)
		{
			BackupSource set = (BackupSource) sets.get(i);
			sb.append(" <BackupSet");
			attr(sb, "ID", set.getSessionId());
			attr(sb, "NAME", set.getName());
			attr(sb, "TYPE", set.getBackupType());
			attr(sb, "CREATED", Long.toString(set.getCreatedTime()));
			attr(sb, "LAST_RUN", Long.toString(set.getLastRunTime()));
			attr(sb, "ACTIVE", set.getActive());
			attr(sb, "BLOCK_SIZE", Long.toString(set.getBlockSize()));
			attr(sb, "MAX_FILE_SIZE", Long.toString(set.getBlockSizeLimit()));
			attr(sb, "THREADS", Integer.toString(set.getThreadCount()));
			attr(sb, "BUFFERS", Integer.toString(set.getBufferCount()));
			attr(sb, "MAX_RETENTION", Integer.toString(set.getMaxRetention()));
			attr(sb, "MAX_FILES", Integer.toString(set.getMaxFiles()));
			attr(sb, "RETRY", Integer.toString(set.getRetryCount()));
			attr(sb, "START_HOUR", Integer.toString(set.getStartHour()));
			attr(sb, "START_MINUTE", Integer.toString(set.getStartMinute()));
			attr(sb, "COMPRESSED", set.isCompressed() ? "Y" : "N");
			attr(sb, "ENCRYPTED", set.isEncrypted() ? "Y" : "N");
			attr(sb, "SPLIT", set.isSplitEnabled() ? "Y" : "N");
			attr(sb, "VERIFY", set.isVerifyEnabled() ? "Y" : "N");
			attr(sb, "SKIP_LOCKED", set.isSkipLocked() ? "Y" : "N");
			attr(sb, "LOG", set.isLogEnabled() ? "Y" : "N");
			attr(sb, "ROOT", set.getBackupRoot());
			attr(sb, "REMOTE_PATH", set.getRemotePath());
			attr(sb, "HOST", set.getHostName());
			attr(sb, "PARENT_PATH", set.getParentPathSetting());
			attr(sb, "DATABASE", set.getDatabaseName());
			attr(sb, "INSTANCE", set.getInstanceName());
			attr(sb, "SERVER", set.getServerName());
			attr(sb, "USER", set.getUserName());
			attr(sb, "CIPHER_KEY", set.getCipherKey());
			attr(sb, "KEY_HINT", set.getKeyHint());
			attr(sb, "ENCRYPTION_MODE", set.getEncryptionMode());
			attr(sb, "DAY_PATTERN", set.getDayPattern());
			sb.append(">\n");
			ArrayList selected = set.getSelectedPaths();
			for (int j = 0; j < selected.size(); j++)
			{
				sb.append("  <Path T=\"S\"");
				attr(sb, "V", (String) selected.get(j));
				sb.append("/>\n");
			}
			ArrayList excluded = set.getExcludedPaths();
			for (int j = 0; j < excluded.size(); j++)
			{
				sb.append("  <Path T=\"X\"");
				attr(sb, "V", (String) excluded.get(j));
				sb.append("/>\n");
			}
			ArrayList filters = set.getFilters();
			for (int j = 0; j < filters.size(); j++)
			{
				FileFilter2 filter = (FileFilter2) filters.get(j);
				sb.append("  <Filter");
				attr(sb, "ID", filter.getId());
				attr(sb, "NAME", filter.getName());
				attr(sb, "ROOT", filter.getPath());
				attr(sb, "MATCH", filter.getMatchType());
				attr(sb, "INCLUDE", filter.isInclude() ? "Y" : "N");
				attr(sb, "DEFAULT", filter.isDefaultResult() ? "Y" : "N");
				attr(sb, "PARENTS", filter.isCheckParents() ? "Y" : "N");
				attr(sb, "FILES", filter.isCheckFiles() ? "Y" : "N");
				sb.append(">\n");
				for (int k = 0; k < filter.getPatterns().size(); k++)
				{
					sb.append("   <Pattern");
					attr(sb, "V", (String) filter.getPatterns().get(k));
					sb.append("/>\n");
				}
				sb.append("  </Filter>\n");
			}
			for (int j = 0; j < set.getPreCommands().size() + set.getPostCommands().size(); j++)
			{
				boolean pre = j < set.getPreCommands().size();
				CommandRecord command = (CommandRecord) (pre ? set.getPreCommands().get(j) : set.getPostCommands().get(j - set.getPreCommands().size()));
				sb.append("  <Command");
				attr(sb, "T", pre ? "PRE" : "POST");
				attr(sb, "ID", command.getId());
				attr(sb, "NAME", command.getName());
				attr(sb, "CMD", command.getCommand());
				attr(sb, "ARGS", command.getArgs());
				sb.append("/>\n");
			}
			sb.append("  <LocalCopy");
			attr(sb, "ENABLED", set.getCleanup().isEnabled() ? "Y" : "N");
			attr(sb, "DIR", set.getCleanup().getDestination());
			attr(sb, "ZIP", set.getCleanup().isZipEnabled() ? "Y" : "N");
			sb.append("/>\n");
			sb.append(" </BackupSet>\n");
		}
		sb.append("</Profile>\n");
		return sb.toString();
	}

	// Appends name="value" with the XML special characters escaped; null is written as "".
	private static final void attr(StringBuffer sb, String name, String value)
	{
		sb.append(' ').append(name).append("=\"");
		if (value != null)
		{
			for (int i = 0; i < value.length(); i++)
			{
				char c = value.charAt(i);
				if (c == '&')
					sb.append("&amp;");
				else if (c == '<')
					sb.append("&lt;");
				else if (c == '>')
					sb.append("&gt;");
				else if (c == '"')
					sb.append("&quot;");
				else if (c < 0x20)
					sb.append("&#").append((int) c).append(';');
				else
					sb.append(c);
			}
		}
		sb.append('"');
	}

	private static final String text(XmlNode node, String name)
	{
		String value = node.getAttribute(name);
		return value == null ? "" : value;
	}

	private static final String flag(XmlNode node, String name)
	{
		return "Y".equals(node.getAttribute(name)) ? "Y" : "N";
	}

	// A missing or malformed number reads as 0.
	private static final long number(XmlNode node, String name)
	{
		try
		{
			return Long.parseLong(text(node, name).trim());
		}
		catch (NumberFormatException e)
		{
			return 0L;
		}
	}

	public final String getStatus()
	{
		return status;
	}

	public final void setStatus(String status)
	{
		this.status = status;
	}

	public final String getLoginName()
	{
		return getName();
	}

	public final String getUserName()
	{
		return getName();
	}

	public final String getPassword()
	{
		return getPath();
	}

	public final String getDisplayName()
	{
		return displayName;
	}

	public final void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public final String getTimeZone()
	{
		return timeZone;
	}

	public final void setTimeZone(String timeZone)
	{
		this.timeZone = timeZone;
	}

	/**
	 * The contacts, each a ConfigEntry whose label is the e-mail address; callers change this list.
	 */
	public final ArrayList getContacts()
	{
		return contacts;
	}

	public final boolean isLogoutListEnabled()
	{
		return logoutListEnabled;
	}

	public final boolean isOfflineListEnabled()
	{
		return offlineListEnabled;
	}

	public final boolean isMsSqlEnabled()
	{
		return msSqlEnabled;
	}

	public final boolean isMySqlEnabled()
	{
		return mySqlEnabled;
	}

	public final boolean isDeltaEnabled()
	{
		return deltaEnabled;
	}

	public final boolean isShadowCopyLicensed()
	{
		return isShadowCopy();
	}

	/**
	 * Turns every paid module off; the server calls it on each profile it stores or sends.
	 */
	public final void clearModules()
	{
		msSqlEnabled = false;
		mySqlEnabled = false;
		deltaEnabled = false;
		setEncrypted("N");
		setShadowCopy("N");
		setHidden("N");
		setPendingCount(0);
	}

	public final ArrayList getBackupSources()
	{
		return getBackupSets();
	}

	public final BackupSource getBackupSetById(String id)
	{
		return findBackupSetById(id);
	}

	public final BackupSource getBackupSetByName(String name)
	{
		return findBackupSetByName(name);
	}

	/**
	 * Looks the set up by id, then by name.
	 */
	public final BackupSource findBackupSet(String idOrName)
	{
		BackupSource set = findBackupSetById(idOrName);
		return set != null ? set : findBackupSetByName(idOrName);
	}

	public final BackupSource getBackupSet(String idOrName)
	{
		return findBackupSet(idOrName);
	}

	public final BackupSource getBackupSource(String idOrName)
	{
		return findBackupSet(idOrName);
	}

	public final BackupSource findBackupSetOnServer(String name)
	{
		return findBackupSetByName(name);
	}

	public final BackupSource findFallbackBackupSet(String name)
	{
		return findBackupSetByName(name);
	}

	public final ArrayList listBackupSetNames()
	{
		ArrayList names = new ArrayList();
		for (int i = 0; i < getBackupSets().size(); i++)
			names.add(((BackupSource) getBackupSets().get(i)).getName());
		return names;
	}

	public final ArrayList listBackupSetIds()
	{
		ArrayList ids = new ArrayList();
		for (int i = 0; i < getBackupSets().size(); i++)
			ids.add(((BackupSource) getBackupSets().get(i)).getSessionId());
		return ids;
	}
}
