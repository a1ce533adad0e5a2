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
 *     &lt;Schedule KIND="DAILY|WEEKLY|MONTHLY|CUSTOM" ID="" NAME="" TYPE="" FLAG="Y|N" HOUR="" MINUTE="" STOP=""
 *       DAYS="" (weekly, Sunday first, Y|N each) DAY="" NTH="" DAY_TYPE="" (monthly) DATE="" (custom)/&gt;
 *     &lt;Retention UNIT="" AMOUNT=""&gt;                  the retention policy
 *       &lt;Rules TIME="" NAME="" OVERLAP="Y|N"&gt;          its custom rules
 *         &lt;Rule CREATED="" NAME="" FREQUENCY="" INTERVAL="" NOTE="" FULL="Y|N" NOTIFY="Y|N" ACTIVE="Y|N" VERIFY="Y|N"
 *           ENCRYPTED="Y|N" INCREMENTAL="Y|N" COMPRESSED="Y|N" DAY_OF_MONTH="" DAY_OF_WEEK="" WEEK_OF_YEAR="" START_YEAR=""/&gt;
 *       &lt;/Rules&gt;
 *     &lt;/Retention&gt;
 *     &lt;Delta WEEK="" ORDINAL="" NTH="" WEEKDAY="" MONTHS=""/&gt;  the in-file delta's advanced variation, values split by ","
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
			else if ("Schedule".equals(child.getName()))
			{
				readSchedule(set, child);
			}
			else if ("Retention".equals(child.getName()))
			{
				ArrayList ruleSets = new ArrayList();
				for (Enumeration r = child.elements(); r.hasMoreElements();)
				{
					XmlNode rules = (XmlNode) r.nextElement();
					ArrayList items = new ArrayList();
					for (Enumeration i = rules.elements(); i.hasMoreElements();)
					{
						XmlNode rule = (XmlNode) i.nextElement();
						items.add(new ScheduleSettings(number(rule, "CREATED"), text(rule, "NAME"), text(rule, "FREQUENCY"), (int) number(rule, "INTERVAL"),
							text(rule, "NOTE"), "Y".equals(rule.getAttribute("FULL")), "Y".equals(rule.getAttribute("NOTIFY")), "Y".equals(rule.getAttribute("ACTIVE")),
							"Y".equals(rule.getAttribute("VERIFY")), "Y".equals(rule.getAttribute("ENCRYPTED")), "Y".equals(rule.getAttribute("INCREMENTAL")),
							"Y".equals(rule.getAttribute("COMPRESSED")), (int) number(rule, "DAY_OF_MONTH"), (int) number(rule, "DAY_OF_WEEK"),
							(int) number(rule, "WEEK_OF_YEAR"), (int) number(rule, "START_YEAR")));
					}
					ruleSets.add(new EntryRecord(number(rules, "TIME"), text(rules, "NAME"), "Y".equals(rules.getAttribute("OVERLAP")), items));
				}
				set.setFilterSet(new RetentionPolicy(text(child, "UNIT"), (int) number(child, "AMOUNT"), new ArrayList(1), ruleSets));
			}
			else if ("Delta".equals(child.getName()))
			{
				String[] week = text(child, "WEEK").split(",", -1);
				WeekDaySchedule weekDays = new WeekDaySchedule();
				for (int i = 0; i < 7 && i < week.length; i++)
					weekDays.setValue(i, week[i]);
				set.setWeekDays(weekDays);
				NthWeekdayRule calendarDays = new NthWeekdayRule();
				calendarDays.setOrdinal((int) number(child, "ORDINAL"));
				calendarDays.setName(text(child, "NTH"));
				calendarDays.setWeekday(text(child, "WEEKDAY"));
				String[] months = text(child, "MONTHS").split(",", -1);
				for (int i = 0; i < 12 && i < months.length; i++)
					calendarDays.setMonthName(i, months[i]);
				set.setCalendarDays(calendarDays);
			}
		}
		return set;
	}

	/**
	 * Adds a schedule to the set's list of its kind, the lists ScheduleListPanel keeps them in.
	 */
	private final void readSchedule(BackupSource set, XmlNode node)
	{
		String kind = text(node, "KIND");
		String id = text(node, "ID");
		String name = text(node, "NAME");
		String type = text(node, "TYPE");
		boolean flag = "Y".equals(node.getAttribute("FLAG"));
		int hour = (int) number(node, "HOUR");
		int minute = (int) number(node, "MINUTE");
		int stop = (int) number(node, "STOP");
		if ("DAILY".equals(kind))
		{
			set.getIncludedFiles().add(new ScheduledJob(id, name, hour, minute, stop, type, flag));
		}
		else if ("WEEKLY".equals(kind))
		{
			String days = text(node, "DAYS") + "NNNNNNN";
			set.getIncludedDirs().add(new WeeklySchedule2(id, name, days.charAt(0) == 'Y', days.charAt(1) == 'Y', days.charAt(2) == 'Y',
				days.charAt(3) == 'Y', days.charAt(4) == 'Y', days.charAt(5) == 'Y', days.charAt(6) == 'Y', Integer.toString(hour),
				Integer.toString(minute), Integer.toString(stop), type, flag));
		}
		else if ("MONTHLY".equals(kind))
		{
			set.getExcludedFiles().add(new MonthlySchedule(id, name, (int) number(node, "DAY"), text(node, "NTH"), text(node, "DAY_TYPE"),
				hour, minute, stop, type, flag));
		}
		else if ("CUSTOM".equals(kind))
		{
			set.getExcludedDirs().add(new BackupSchedule(id, name, text(node, "DATE"), Integer.toString(hour), Integer.toString(minute),
				Integer.toString(stop), type, flag));
		}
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
			writeSchedules(sb, set);
			RetentionPolicy retention = set.getFilterSet();
			sb.append("  <Retention");
			attr(sb, "UNIT", retention.getUnit());
			attr(sb, "AMOUNT", Integer.toString(retention.getAmount()));
			sb.append(">\n");
			ArrayList ruleSets = retention.getExcludes() == null ? new ArrayList() : retention.getExcludes();
			for (int j = 0; j < ruleSets.size(); j++)
			{
				EntryRecord rules = (EntryRecord) ruleSets.get(j);
				sb.append("   <Rules");
				attr(sb, "TIME", Long.toString(rules.getTimestamp()));
				attr(sb, "NAME", rules.getName());
				attr(sb, "OVERLAP", rules.isFlagged() ? "Y" : "N");
				sb.append(">\n");
				for (int k = 0; rules.getItems() != null && k < rules.getItems().size(); k++)
				{
					if (!(rules.getItems().get(k) instanceof ScheduleSettings))
						continue;
					ScheduleSettings rule = (ScheduleSettings) rules.getItems().get(k);
					sb.append("    <Rule");
					attr(sb, "CREATED", Long.toString(rule.getCreatedTime()));
					attr(sb, "NAME", rule.getDescription());
					attr(sb, "FREQUENCY", rule.getFrequency());
					attr(sb, "INTERVAL", Integer.toString(rule.getInterval()));
					attr(sb, "NOTE", rule.getNote());
					attr(sb, "FULL", rule.getFullBackup() ? "Y" : "N");
					attr(sb, "NOTIFY", rule.getNotify() ? "Y" : "N");
					attr(sb, "ACTIVE", rule.getActive() ? "Y" : "N");
					attr(sb, "VERIFY", rule.getVerify() ? "Y" : "N");
					attr(sb, "ENCRYPTED", rule.getEncrypted() ? "Y" : "N");
					attr(sb, "INCREMENTAL", rule.getIncremental() ? "Y" : "N");
					attr(sb, "COMPRESSED", rule.getCompressed() ? "Y" : "N");
					attr(sb, "DAY_OF_MONTH", Integer.toString(rule.getDayOfMonth()));
					attr(sb, "DAY_OF_WEEK", Integer.toString(rule.getDayOfWeek()));
					attr(sb, "WEEK_OF_YEAR", Integer.toString(rule.getWeekOfYear()));
					attr(sb, "START_YEAR", Integer.toString(rule.getStartYear()));
					sb.append("/>\n");
				}
				sb.append("   </Rules>\n");
			}
			sb.append("  </Retention>\n");
			sb.append("  <Delta");
			attr(sb, "WEEK", String.join(",", set.getWeekDays().getValues()));
			attr(sb, "ORDINAL", Integer.toString(set.getCalendarDays().getOrdinal()));
			attr(sb, "NTH", set.getCalendarDays().getName());
			attr(sb, "WEEKDAY", set.getCalendarDays().getWeekday());
			attr(sb, "MONTHS", String.join(",", set.getCalendarDays().getMonthNames()));
			sb.append("/>\n");
			sb.append(" </BackupSet>\n");
		}
		sb.append("</Profile>\n");
		return sb.toString();
	}

	// One Schedule element for each daily, weekly, monthly and custom schedule of the set.
	private static final void writeSchedules(StringBuffer sb, BackupSource set)
	{
		ArrayList schedules = new ArrayList(set.getIncludedFiles());
		schedules.addAll(set.getIncludedDirs());
		schedules.addAll(set.getExcludedFiles());
		schedules.addAll(set.getExcludedDirs());
		for (int j = 0; j < schedules.size(); j++)
		{
			BackupSchedule2 schedule = (BackupSchedule2) schedules.get(j);
			sb.append("  <Schedule");
			Schedule time;
			if (schedule instanceof ScheduledJob)
			{
				attr(sb, "KIND", "DAILY");
				attr(sb, "ID", ((ScheduledJob) schedule).getId());
				time = ((ScheduledJob) schedule).getSchedule();
			}
			else if (schedule instanceof WeeklySchedule2)
			{
				attr(sb, "KIND", "WEEKLY");
				attr(sb, "ID", ((WeeklySchedule2) schedule).getScheduleId());
				StringBuffer days = new StringBuffer();
				for (int d = 0; d < 7; d++)
					days.append(((WeeklySchedule2) schedule).isDayEnabled(d) ? 'Y' : 'N');
				attr(sb, "DAYS", days.toString());
				time = ((WeeklySchedule2) schedule).getTime();
			}
			else if (schedule instanceof MonthlySchedule)
			{
				MonthlySchedule monthly = (MonthlySchedule) schedule;
				attr(sb, "KIND", "MONTHLY");
				attr(sb, "ID", monthly.getId());
				attr(sb, "DAY", Integer.toString(monthly.getDayOfMonth()));
				attr(sb, "NTH", monthly.getNthWeek());
				attr(sb, "DAY_TYPE", monthly.getDayType());
				time = monthly.getMonthlySchedule();
			}
			else
			{
				attr(sb, "KIND", "CUSTOM");
				attr(sb, "ID", ((BackupSchedule) schedule).getName());
				attr(sb, "DATE", ((BackupSchedule) schedule).getNote());
				time = ((BackupSchedule) schedule).getSchedule();
			}
			attr(sb, "NAME", schedule.getLabel());
			attr(sb, "TYPE", schedule.getType());
			attr(sb, "FLAG", schedule.isFlagged() ? "Y" : "N");
			attr(sb, "HOUR", Integer.toString(time.getFirst()));
			attr(sb, "MINUTE", Integer.toString(time.getSecond()));
			attr(sb, "STOP", Integer.toString(time.getThird()));
			sb.append("/>\n");
		}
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
