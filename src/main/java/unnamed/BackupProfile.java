package unnamed;

import java.util.ArrayList;
import java.util.Date;

/**
 * Holds profile settings; flags are stored as "Y" or "N" strings, and any other value reads as
 * false.
 */
public class BackupProfile {
	public static final String[] promptModes = { "Auto", "Prompt", "Never" };
	private String name;
	private String path;
	private String description;
	private String version;
	private String key;
	private String location;
	private String group;
	private long totalBytes;
	private long bytesDone;
	private long fileTotal;
	private long fileCount;
	private long errorCount;
	private long warningCount;
	private Date startDate;
	private Date endDate;
	private Date scheduledDate;
	private long maxSize;
	private long minSize;
	private long retentionTime;
	private long interval;
	private String comment;
	private long timestamp;
	private String filter;
	private String pattern;
	/**
	 * Every flag defaults to "N", which means off.
	 */
	private String enabled = "N";
	private String compressed = "N";
	private String encrypted = "N";
	private String sparse = "N";
	private String mirrored = "N";
	private String verified = "N";
	private String shadowCopy = "N";
	private String hidden = "N";
	private String incremental = "N";
	private String scheduled = "N";
	private int retryCount;
	private long duration;
	private long quota;
	private int threadCount;
	private String autoStart = "N";
	/**
	 * -1 until an exit code has been set.
	 */
	private int exitCode = -1;
	private int pendingCount = 0;
	private ArrayList backupSets = new ArrayList();
	private ArrayList filters = new ArrayList();

	/**
	 * Returns true if the profile has the same name
	 */
	public final boolean equals(Object source) {
		if (null != source && source instanceof BackupProfile) {
			BackupProfile p = (BackupProfile) source;
			return this.name.equals(p.getName());
		}

		return false;
	}

	/**
	 * Return the name
	 */
	public final String getName() {
		return this.name;
	}

	public final void setName(String value) {
		this.name = value;
	}

	/**
	 * Return the path
	 */
	public final String getPath() {
		return this.path;
	}

	public final void setPath(String value) {
		this.path = value;
	}

	public final String getDescription() {
		return this.description;
	}

	public final void setDescription(String value) {
		this.description = value;
	}

	public final long getTimestamp() {
		return this.timestamp;
	}

	public final void setTimestamp(long value) {
		this.timestamp = value;
	}

	public final Date getEndDate() {
		return this.endDate;
	}

	public final void setEndDate(Date value) {
		this.endDate = value;
	}

	public final Date getStartDate() {
		return this.startDate;
	}

	public final void setStartDate(Date value) {
		this.startDate = value;
	}

	public final long getMaxSize() {
		return this.maxSize;
	}

	public final void setMaxSize(long value) {
		this.maxSize = value;
	}

	public final long getRetentionTime() {
		return this.retentionTime;
	}

	public final void setRetentionTime(long value) {
		this.retentionTime = value;
	}

	public final long getMinSize() {
		return this.minSize;
	}

	public final void setMinSize(long value) {
		this.minSize = value;
	}

	public final long getInterval() {
		return this.interval;
	}

	public final void setInterval(long value) {
		this.interval = value;
	}

	public final long getTotalBytes() {
		return this.totalBytes;
	}

	public final void setTotalBytes(long value) {
		this.totalBytes = value;
	}

	public final long getBytesDone() {
		return this.bytesDone;
	}

	public final void setBytesDone(long value) {
		this.bytesDone = value;
	}

	public final long getFileTotal() {
		return this.fileTotal;
	}

	public final void setFileTotal(long value) {
		this.fileTotal = value;
	}

	public final long getFileCount() {
		return this.fileCount;
	}

	public final void setFileCount(long value) {
		this.fileCount = value;
	}

	public final long getErrorCount() {
		return this.errorCount;
	}

	public final void setErrorCount(long value) {
		this.errorCount = value;
	}

	public final long getWarningCount() {
		return this.warningCount;
	}

	public final void setWarningCount(long value) {
		this.warningCount = value;
	}

	public final String getGroup() {
		return this.group;
	}

	public final void setGroup(String value) {
		this.group = value;
	}

	public final String getLocation() {
		return this.location;
	}

	public final void setLocation(String value) {
		this.location = value;
	}

	public final boolean isEnabled() {
		return "Y".equals(this.enabled);
	}

	public final String getEnabled() {
		return this.enabled;
	}

	public final void setEnabled(String value) {
		this.enabled = value;
	}

	public final boolean isCompressed() {
		return "Y".equals(this.compressed);
	}

	public final String getCompressed() {
		return this.compressed;
	}

	public final void setCompressed(String value) {
		this.compressed = value;
	}

	public final boolean isEncrypted() {
		return "Y".equals(this.encrypted);
	}

	public final String getEncrypted() {
		return this.encrypted;
	}

	public final void setEncrypted(String value) {
		this.encrypted = value;
	}

	public final boolean isSparse() {
		return "Y".equals(this.sparse);
	}

	public final String getSparse() {
		return this.sparse;
	}

	/**
	 * The boolean overloads map true to "Y" and false to "N".
	 */
	public final void setSparse(boolean value) {
		this.setSparse(value ? "Y" : "N");
	}

	public final void setSparse(String value) {
		this.sparse = value;
	}

	public final boolean isMirrored() {
		return "Y".equals(this.mirrored);
	}

	public final String getMirrored() {
		return this.mirrored;
	}

	public final void setMirrored(boolean value) {
		this.setMirrored(value ? "Y" : "N");
	}

	public final void setMirrored(String value) {
		this.mirrored = value;
	}

	public final boolean isVerified() {
		return "Y".equals(this.verified);
	}

	public final String getVerified() {
		return this.verified;
	}

	public final void setVerified(boolean value) {
		this.setVerified(value ? "Y" : "N");
	}

	public final void setVerified(String value) {
		this.verified = value;
	}

	public final boolean isShadowCopy() {
		return "Y".equals(this.shadowCopy);
	}

	public final String getShadowCopy() {
		return this.shadowCopy;
	}

	public final void setShadowCopy(boolean value) {
		this.setShadowCopy(value ? "Y" : "N");
	}

	public final void setShadowCopy(String value) {
		this.shadowCopy = value;
	}

	public final boolean isHidden() {
		return "Y".equals(this.hidden);
	}

	public final String getHidden() {
		return this.hidden;
	}

	public final void setHidden(boolean value) {
		this.setHidden(value ? "Y" : "N");
	}

	public final void setHidden(String value) {
		this.hidden = value;
	}

	public final boolean isIncremental() {
		return "Y".equals(this.incremental);
	}

	public final String getIncremental() {
		return this.incremental;
	}

	public final void setIncremental(boolean value) {
		this.setIncremental(value ? "Y" : "N");
	}

	public final void setIncremental(String value) {
		this.incremental = value;
	}

	public final boolean isScheduled() {
		return "Y".equals(this.scheduled);
	}

	public final String getScheduled() {
		return this.scheduled;
	}

	public final void setScheduled(boolean value) {
		this.setScheduled(value ? "Y" : "N");
	}

	public final void setScheduled(String value) {
		this.scheduled = value;
	}

	public final String getComment() {
		return this.comment;
	}

	public final void setComment(String value) {
		this.comment = value;
	}

	public final String getFilter() {
		return this.filter;
	}

	public final void setFilter(String value) {
		this.filter = value;
	}

	public final String getPattern() {
		return this.pattern;
	}

	public final void setPattern(String value) {
		this.pattern = value;
	}

	public final String getVersion() {
		return this.version;
	}

	public final void setVersion(String value) {
		this.version = value;
	}

	public final String getKey() {
		return this.key;
	}

	public final void setKey(String value) {
		this.key = value;
	}

	public final Date getScheduledDate() {
		return this.scheduledDate;
	}

	public final void setScheduledDate(Date value) {
		this.scheduledDate = value;
	}

	public final ArrayList getFilters() {
		return this.filters;
	}

	/**
	 * Stores the given list itself, so later changes to that list show through this profile.
	 */
	public final void setFilters(ArrayList backupSet) {
		this.filters = backupSet;
	}

	public final ArrayList getBackupSets() {
		return this.backupSets;
	}

	/**
	 * Linear scan that returns the first backup set whose session ID matches, or null if none
	 * does. A set with a null ID throws here.
	 */
	public final BackupSource findBackupSetById(String id) {
		for (int i = 0; i < this.backupSets.size(); i++) {
			BackupSource backupSet = (BackupSource) this.backupSets.get(i);

			if (backupSet.getSessionId().equals(id)) {
				return backupSet;
			}
		}

		return null;
	}

	/**
	 * Same as the ID lookup but compares names; the first match wins when names repeat.
	 */
	public final BackupSource findBackupSetByName(String name) {
		for (int i = 0; i < this.backupSets.size(); i++) {
			BackupSource backupSet = (BackupSource) this.backupSets.get(i);

			if (backupSet.getName().equals(name)) {
				return backupSet;
			}
		}

		return null;
	}

	public final void setBackupSets(ArrayList backupSet) {
		this.backupSets = backupSet;
	}

	/**
	 * Every instance prints as the same fixed text.
	 */
	public final String toString() {
		return "Profile";
	}

	public final void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public final int getRetryCount() {
		return this.retryCount;
	}

	public final void setDuration(long duration) {
		this.duration = duration;
	}

	public final long getDuration() {
		return this.duration;
	}

	public final void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}

	public final int getThreadCount() {
		return this.threadCount;
	}

	public final void setQuota(long quota) {
		this.quota = quota;
	}

	public final long getQuota() {
		return this.quota;
	}

	public final void setExitCode(int exitCode) {
		this.exitCode = exitCode;
	}

	public final int getExitCode() {
		return this.exitCode;
	}

	/**
	 * Unlike the other flags, autoStart can only be set from a boolean and has no string getter.
	 */
	public final void setAutoStart(boolean value) {
		this.autoStart = value ? "Y" : "N";
	}

	public final boolean isAutoStart() {
		return "Y".equals(this.autoStart);
	}

	/** The login name (the profile name), under the name the log writers use. */
	public final String getProfileName() {
		return getName();
	}

	/** The password (the profile path), under the name the log writers use. */
	public final String getDeviceId() {
		return getPath();
	}

	public final void setPendingCount(int pendingCount) {
		this.pendingCount = pendingCount;
	}

	public final int getPendingCount() {
		return this.pendingCount;
	}
}
