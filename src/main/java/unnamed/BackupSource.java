package unnamed;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import com.ixdaria.afc.lotus.LotusBackupManager;
import com.ixdaria.afc.microsoft.ExMessageNodes;
import com.ixdaria.afc.microsoft.MSExMessageExpt;
import com.ixdaria.afc.microsoft.MSExchangeBackupEvent;
import com.ixdaria.afc.microsoft.MSExchangeBackupManager;
import com.ixdaria.afc.microsoft.MSExchangeMessageBackupEvent;
import com.ixdaria.afc.microsoft.MSExchangeMessageBackupManager;
import com.ixdaria.afc.microsoft.SQLServerMgr;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

public class BackupSource implements BlockSizes
{
    private AppConfigContext owner;

    private String sessionId;

    private String name;

    private long blockSize;

    private String active = "Y";

    private ArrayList selectedPaths;

    private ArrayList excludedPaths;

    private CipherSettings sessionConfig = null;

    private ArrayList filters;

    private RetentionPolicy filterSet;

    private ScannerSettings scanner;

    private ArrayList includeRules;

    private ArrayList extraRules;

    private ArrayList extraPaths;

    private ArchiveFlags scheduler;

    private RetentionSettings retention;

    private ArrayList dataSources;

    private ArrayList includedFiles;

    private ArrayList includedDirs;

    private ArrayList excludedFiles;

    private ArrayList excludedDirs;

    private CleanupSettings cleanup;

    private String backupType = "";

    private String backupRoot = "";

    private String remotePath = "";

    private String hostName = "";

    private String parentPath = "";

    private String databaseName = "";

    private String instanceName = "";

    private String serverName = "";

    private int retryCount = 60;

    private String userName = "";

    private boolean compressed = false;

    private String cipherKey = "";

    private String keyHint = "";

    private String encryptionMode = "";

    private boolean encrypted = true;

    private boolean splitEnabled = true;

    /**
     * The default limit is 25 * 1024 * 1024 = 26214400 bytes.
     */
    private long maxFileSize = 25 * 1024 * 1024;

    private int threadCount = -1;

    private int bufferCount = 100;

    private int maxRetention = 7;

    private int maxFiles = 50;

    private boolean verifyEnabled = false;

    private int startHour = 0;

    private int startMinute = 0;

    private long lastRunTime = 0;

    private boolean skipLocked = false;

    private long createdTime;

    private boolean logEnabled = true;

    // Weekly Details:
    private WeekDaySchedule weekDays;

    // Monthly Details:
    private NthWeekdayRule calendarDays;

    private String dayPattern;

    private String lotusDataDir = null;

    public BackupSource(AppConfigContext owner) {
        this.owner = owner;
        // The default session id is the creation time in milliseconds as a decimal string.
        sessionId = Long.toString(System.currentTimeMillis());
        name = "";
        // The default block size is 262144 bytes, which is 256 KiB.
        blockSize = 262144L;
        selectedPaths = new ArrayList();
        excludedPaths = new ArrayList();
        includedFiles = new ArrayList();
        includedDirs = new ArrayList();
        excludedFiles = new ArrayList();
        excludedDirs = new ArrayList();
        filters = new ArrayList();
        filterSet = new RetentionPolicy();
        scanner = new ScannerSettings();
        includeRules = new ArrayList();
        extraRules = new ArrayList();
        extraPaths = new ArrayList();
        scheduler = new ArchiveFlags();
        retention = new RetentionSettings();
        dataSources = new ArrayList();
        cleanup = new CleanupSettings();
        userName = "";

        this.weekDays = new WeekDaySchedule();
        this.calendarDays = new NthWeekdayRule();
        this.dayPattern = "";
    }

    public BackupSource(AppConfigContext owner, String aSessionId, String aBackupSetName, long aBlockSize,
            String aActive, ArrayList aSelectedPaths, ArrayList aExcludedPaths, ArrayList aIncludedFiles,
            ArrayList aIncludedDirs, ArrayList aExcludedFiles, ArrayList aExcludedDirs, ArrayList aFilters,
            RetentionPolicy aFilterSet, ScannerSettings aScanner, ArrayList aIncludeRules, ArrayList aExtraRules,
            ArrayList aExtraPaths, ArchiveFlags aSchedule, RetentionSettings aRetention, ArrayList aDataSources,
            String aBackupType, String aRemotePath, String aHostName, String aParentPath, String aDatabaseName,
            String aInstanceName, String aServerName, int aRetryCount, CleanupSettings aCleanup, String aUserName,
            boolean aCompressed, String aCipherKey, String aKeyHint, String aEncryptionMode, boolean aEncrypted,
            long aMaxFileSize, int aThreadCount, int aBufferCount, int aMaxRetention, boolean aSplitEnabled,
            boolean aVerifyEnabled, boolean isSkipLocked, int aStartHour, int aStartMin, long aLastRunTime,
            long aCreatedTime, String aBackupRoot, int aMaxRetention2, boolean aLogEnabled,
            WeekDaySchedule aWeekDays, NthWeekdayRule aCalendarDays, String aDayPattern) {
        this.owner = owner;
        setSessionId(aSessionId);
        name = aBackupSetName;
        blockSize = aBlockSize;
        active = aActive;
        selectedPaths = aSelectedPaths;
        excludedPaths = aExcludedPaths;
        includedFiles = aIncludedFiles;
        includedDirs = aIncludedDirs;
        excludedFiles = aExcludedFiles;
        excludedDirs = aExcludedDirs;
        filters = aFilters;
        filterSet = aFilterSet;
        scanner = aScanner;
        includeRules = aIncludeRules;
        extraRules = aExtraRules;
        extraPaths = aExtraPaths;
        scheduler = aSchedule;
        retention = aRetention;
        dataSources = aDataSources;
        backupType = aBackupType;
        remotePath = aRemotePath;
        hostName = aHostName;
        parentPath = aParentPath;
        databaseName = aDatabaseName;
        instanceName = aInstanceName;
        serverName = aServerName;
        retryCount = aRetryCount;
        cleanup = aCleanup;
        userName = aUserName;
        setCompressed(aCompressed);
        cipherKey = aCipherKey;
        keyHint = aKeyHint;
        encryptionMode = aEncryptionMode;
        setEncrypted(aEncrypted);
        setBlockSizeLimit(aMaxFileSize);
        setThreadCount(aThreadCount);
        setBufferCount(aBufferCount);
        setMaxRetention(aMaxRetention);
        setSplitEnabled(aSplitEnabled);
        setSkipLocked(isSkipLocked);
        setVerifyEnabled(aVerifyEnabled);
        setStartHour(aStartHour);
        setStartMinute(aStartMin);
        lastRunTime = aLastRunTime;
        createdTime = aCreatedTime;
        setBackupRoot(aBackupRoot);
        // This overwrites maxRetention, which setMaxRetention above does not touch, because that
        // setter writes maxFiles.
        maxRetention = aMaxRetention2;
        setLogEnabled(aLogEnabled);
        weekDays = aWeekDays;
        calendarDays = aCalendarDays;
        dayPattern = aDayPattern;
    }

    public final void setSessionId(String aSessionId) {
        sessionId = aSessionId;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final String getId() {
        return getSessionId();
    }

    public final void setName(String aName) {
        name = aName;
    }

    public final String getName() {
        return name;
    }

    /**
     * The configuration is looked up once by sessionId and cached. If the lookup returns null, an
     * empty CipherSettings is cached and no later lookup is made.
     */
    public final CipherSettings getSessionConfig() {
        if (sessionConfig == null)
        {
            sessionConfig = owner.getServerConfig().getBackupSet(sessionId);
            if (sessionConfig == null) {
                sessionConfig = new CipherSettings("", "", "", "");
            }
        }

        return sessionConfig;
    }

    public final CipherSettings getSettings() {
        return getSessionConfig();
    }

    public final void setBlockSize(long aBlockSize) {
        blockSize = aBlockSize;
    }

    public final long getBlockSize() {
        return blockSize;
    }

    public final void setActive(String aActive) {
        active = aActive;
    }

    public final String getActive() {
        return active;
    }

    /**
     * Only the exact string "Y" counts as active.
     */
    public final boolean isActive() {
        return "Y".equals(active);
    }

    /**
     * Removes null and empty entries in place before returning the live list, so callers see and
     * change the stored list. The index steps back after each removal so the next element is not
     * skipped.
     */
    public final ArrayList getSelectedPaths() {
        for (int i = 0; i < selectedPaths.size(); i++)
        {
            String str = (String) selectedPaths.get(i);
            if ("".equals(str) || str == null) {
                selectedPaths.remove(i);
                i--;
            }
        }
        return selectedPaths;
    }

    /**
     * Same in-place cleanup as getSelectedPaths, for the excluded list.
     */
    public final ArrayList getExcludedPaths() {
        for (int i = 0; i < excludedPaths.size(); i++)
        {
            String str = (String) excludedPaths.get(i);
            if ("".equals(str) || str == null) {
                excludedPaths.remove(i);
                i--;
            }
        }
        return excludedPaths;
    }

    public final ArrayList getFilters() {
        return filters;
    }

    public final void setFilterSet(RetentionPolicy f) {
        filterSet = f;
    }

    public final RetentionPolicy getFilterSet() {
        return filterSet;
    }

    public final ScannerSettings getScanner() {
        return scanner;
    }

    public final ArrayList getIncludeRules() {
        return includeRules;
    }

    public final ArchiveFlags getScheduler() {
        return scheduler;
    }

    public final ArrayList getIncludedFiles() {
        return includedFiles;
    }

    public final ArrayList getIncludedDirs() {
        return includedDirs;
    }

    public final ArrayList getExcludedFiles() {
        return excludedFiles;
    }

    public final ArrayList getExcludedDirs() {
        return excludedDirs;
    }

    public final ArrayList getDataSources() {
        return dataSources;
    }

    public final CleanupSettings getCleanup() {
        return cleanup;
    }

    public final void setCleanup(CleanupSettings cleanup) {
        this.cleanup = cleanup;
    }

    public final RetentionSettings getRetention() {
        return retention;
    }

    public final void setCipherKey(String aCipherKey) {
        cipherKey = aCipherKey;
    }

    public final String getCipherKey() {
        return cipherKey;
    }

    public final void setKeyHint(String aKeyHint) {
        keyHint = aKeyHint;
    }

    public final String getKeyHint() {
        return keyHint;
    }

    public final void setEncryptionMode(String aEncryptionMode) {
        encryptionMode = aEncryptionMode;
    }

    public final String getEncryptionMode() {
        return encryptionMode;
    }

    public final void setBackupType(String aBackupType) {
        backupType = aBackupType;
    }

    public final String getBackupType() {
        return backupType;
    }

    public final void setBackupRoot(String aBackupRoot) {
        backupRoot = aBackupRoot;
    }

    public final String getBackupRoot() {
        return backupRoot;
    }

    public final void setRemotePath(String aRemotePath) {
        remotePath = aRemotePath;
    }

    public final String getRemotePath() {
        return remotePath;
    }

    public final void setHostName(String aHostName) {
        hostName = aHostName;
    }

    public final String getHostName() {
        return hostName;
    }

    public final void setParentPath(String aParentPath) {
        parentPath = aParentPath;
    }

    /**
     * The parent path as set, "" while the default below applies; the profile keeps this value.
     */
    public final String getParentPathSetting() {
        return parentPath;
    }

    public final String getParentPath() {
        // An empty parentPath defaults to the parent of the IPC directory, that is
        // configDir/ipc/BackupSet, and keeps that value from then on.
        if ("".equals(parentPath)) {
            parentPath = getIpcDir().getParent();
        }

        return parentPath;
    }

    public final void setDatabaseName(String aDatabaseName) {
        databaseName = aDatabaseName;
    }

    public final String getDatabaseName() {
        return databaseName;
    }

    public final void setInstanceName(String aInstanceName) {
        instanceName = aInstanceName;
    }

    public final String getInstanceName() {
        return instanceName;
    }

    public final void setServerName(String aServerName) {
        serverName = aServerName;
    }

    public final String getServerName() {
        return serverName;
    }

    public final void setRetryCount(int aRetryCount) {
        retryCount = aRetryCount;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final void setUserName(String aUserName) {
        userName = aUserName;
    }

    public final String getUserName() {
        return userName;
    }

    public final String getUserNameAlias() {
        return getUserName();
    }

    public final String getInstanceNameAlias() {
        return getInstanceName();
    }

    public final void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public final boolean isCompressed() {
        return compressed;
    }

    public final void setBlockSizeLimit(long blockSizeLimit) {
        maxFileSize = blockSizeLimit;
    }

    public final long getBlockSizeLimit() {
        return maxFileSize;
    }

    public final void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public final boolean isEncrypted() {
        return encrypted;
    }

    public final void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public final int getThreadCount() {
        return threadCount;
    }

    public final void setBufferCount(int bufferCount) {
        this.bufferCount = bufferCount;
    }

    public final int getBufferCount() {
        return bufferCount;
    }

    /**
     * This pair reads and writes the maxFiles field, while getMaxFiles/setMaxFiles use
     * maxRetention. The constructor sets both fields.
     */
    public final void setMaxRetention(int aMaxRetention) {
        maxFiles = aMaxRetention;
    }

    public final int getMaxRetention() {
        return maxFiles;
    }

    public final boolean isSplitEnabled() {
        return splitEnabled;
    }

    public final void setSplitEnabled(boolean splitEnabled) {
        this.splitEnabled = splitEnabled;
    }

    public final int getMaxFiles() {
        return maxRetention;
    }

    public final void setMaxFiles(int maxFiles) {
        this.maxRetention = maxFiles;
    }

    public final boolean isVerifyEnabled() {
        return verifyEnabled;
    }

    public final void setVerifyEnabled(boolean verifyEnabled) {
        this.verifyEnabled = verifyEnabled;
    }

    public final boolean isSkipLocked() {
        return skipLocked;
    }

    public final void setSkipLocked(boolean skipLocked) {
        this.skipLocked = skipLocked;
    }

    public final int getStartHour() {
        return startHour;
    }

    public final void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public final int getStartMinute() {
        return startMinute;
    }

    public final void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public final void setLastRunTime(long aLastRunTime) {
        lastRunTime = aLastRunTime;
    }

    public final long getLastRunTime() {
        return lastRunTime;
    }

    public final long getCreatedTime() {
        return createdTime;
    }

    /**
     * The server keeps the time it first saw the set and sends it with the profile.
     */
    public final void setCreatedTime(long aCreatedTime) {
        createdTime = aCreatedTime;
    }

    public final boolean isLogEnabled() {
        return logEnabled;
    }

    public final void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public final void setServerNameAlias(String aServerNameAlias) {
        setServerName(aServerNameAlias);
    }

    public final String getServerNameAlias() {
        return getServerName();
    }

    /**
     * Equality depends on name only. A null name throws when the objects are compared.
     */
    public final boolean equals(Object o) {
        if (!(o instanceof BackupSource))
            return false;

        BackupSource info = (BackupSource) o;
        return name.equals(info.getName());
    }

    /**
     * The pre-backup commands, a list of CommandRecord (constructor argument aExtraRules). The
     * caller gets the live list.
     */
    public final ArrayList getPreCommands() {
        return extraRules;
    }

    /**
     * The post-backup commands, a list of CommandRecord (constructor argument aExtraPaths).
     */
    public final ArrayList getPostCommands() {
        return extraPaths;
    }

    public final ArrayList getPreBackupCommands() {
        return getPreCommands();
    }

    public final ArrayList getPostBackupCommands() {
        return getPostCommands();
    }

    public final ChecksumReader openInputStream(String aLocalFilePath, long aChecksum)
            throws NoSuchPaddingException, FileNotFoundException, InvalidKeyException, NoSuchAlgorithmException,
            AppException {
        // Same lazy lookup as getSessionConfig, repeated so the stream methods fill the same
        // cache.
        if (sessionConfig == null) {
            sessionConfig = owner.getServerConfig().getBackupSet(sessionId);
            if (sessionConfig == null) {
                sessionConfig = new CipherSettings("", "", "", "");
            }
        }

        // a cipher is only present when encryption is turned on
        Cipher cipher = sessionConfig.getCipher();

        // With no cipher the file is read plain and checksummed. Otherwise it is read through the
        // cipher.
        if (cipher == null) {
            return new ChecksumInputStream(aLocalFilePath, aChecksum);
        }
        else {
            return new CipherChecksumReader(aLocalFilePath, cipher, aChecksum);
        }
    }

    public final ChecksumReader openOutputStream(String aLocalFilePath, long aChecksum, DataOutputStream out,
            int aBlockSize)
            throws NoSuchPaddingException, FileNotFoundException, InvalidKeyException, NoSuchAlgorithmException,
            AppException {
        if (sessionConfig == null) {
            sessionConfig = owner.getServerConfig().getBackupSet(sessionId);
            if (sessionConfig == null) {
                sessionConfig = new CipherSettings("", "", "", "");
            }
        }

        // a cipher is only present when encryption is turned on
        Cipher cipher = sessionConfig.getCipher();

        // The file is read through an encoder sized by aBlockSize, which writes to out. The
        // checksum reader wraps that encoder.
        InputStreamWindow ips = new InputStreamWindow(aLocalFilePath);
        OutputEncoder os = new OutputEncoder(ips, out, aBlockSize);

        if (cipher == null) {
            return new ChecksumInputStream(os, aChecksum);
        }
        else {
            return new CipherChecksumReader(os, cipher, aChecksum);
        }
    }

    public final ChecksumReader openRawStream(String aLocalFilePath, long aChecksum)
            throws NoSuchPaddingException, FileNotFoundException, InvalidKeyException, NoSuchAlgorithmException, AppException {
        if (sessionConfig == null) {
            sessionConfig = owner.getServerConfig().getBackupSet(sessionId);
            if (sessionConfig == null) {
                sessionConfig = new CipherSettings("", "", "", "");
            }
        }

        Cipher cipher = sessionConfig.getCipher();

        // The raw input is opened after the configuration lookup.
        InputStreamWindow raw = new InputStreamWindow(aLocalFilePath);

        if (cipher == null) {
            return new ChecksumInputStream(raw, aChecksum);
        }
        else {
            return new CipherChecksumReader(raw, cipher, aChecksum);
        }
    }

    /**
     * Removes from the list every path that lies below another path of the
     * list. Duplicates are reduced to one entry. Two paths where one is only a
     * string prefix of a sibling (same parent directory) are both kept.
     */
    public final void removeNestedPaths(List selectedPaths) {
        // After any removal the method restarts from the start on the changed list, so indices
        // never point at shifted elements. Each removal adds one level of recursion.
        for (int i = 0; i < selectedPaths.size(); i++) {
            for (int j = i + 1; j < selectedPaths.size(); j++) {

                String parent = (String) selectedPaths.get(i);
                String child = (String) selectedPaths.get(j);
                File fParent = new File(parent);
                File fChild = new File(child);

                // the same file: drop the first entry
                if (fParent.equals(fChild)) {
                    selectedPaths.remove(i);
                    removeNestedPaths(selectedPaths); // restart on the changed list
                    return;
                }

                // the entry at j is a prefix of the entry at i
                if (isPrefixPath(parent, child)) {
                    // When either side has no parent, it is a root or a bare name, and the longer
                    // entry is dropped as nested.
                    if (fChild.getParentFile() == null || fParent.getParentFile() == null) {
                        selectedPaths.remove(i);
                        removeNestedPaths(selectedPaths); // restart on the changed list
                        return;
                    }
                    else if (!child.endsWith(File.separator) && parent.charAt(child.length()) != File.separatorChar) {
                        // not nested, only a name prefix: keep both
                        continue;
                    }
                    else {
                        selectedPaths.remove(i);
                        removeNestedPaths(selectedPaths); // restart on the changed list
                        return;
                    }

                }
                // the entry at i is a prefix of the entry at j
                else if (isPrefixPath(child, parent)) {
                    if (fParent.getParentFile() == null || fChild.getParentFile() == null) {
                        selectedPaths.remove(j);
                        removeNestedPaths(selectedPaths); // restart on the changed list
                        return;
                    }
                    else if (!parent.endsWith(File.separator) && child.charAt(parent.length()) != File.separatorChar) {
                        // not nested, only a name prefix: keep both
                        continue;
                    }
                    else {
                        selectedPaths.remove(j);
                        removeNestedPaths(selectedPaths); // restart on the changed list
                        return;
                    }
                }
            }
        }
    }

    /**
     * Files among the selected paths are replaced by their directories, and filter paths are
     * added. The result has nested and duplicate entries removed.
     */
    public final List getParentDirectories() {
        ArrayList list = new ArrayList(128);
        for (int k = 0; k < selectedPaths.size(); k++)
        {
            String str = (String) selectedPaths.get(k);
            File file = new File(str);
            if (file.isFile()) {
                str = file.getParent();
            }

            list.add(str);
        }

        for (int l = 0; l < filters.size(); l++) {
            String filterPath = ((FileFilter2) filters.get(l)).getPath();
            File filterFile = new File(filterPath);

            // if not a root, remove the trailing separator before adding
            // to the parent directory list.
            if (filterFile.getParentFile() != null && filterPath.endsWith(File.separator)) {
                filterPath = filterPath.substring(0, filterPath.length() - 1);
            }

            list.add(filterPath);
        }

        removeNestedPaths(list);
        return list;
    }

    public final boolean matchesAnyFilter(File f) {
        for (int i = 0; i < filters.size(); i++) {
            int j = ((FileFilter2) filters.get(i)).evaluate(f);
            // The file is matched whether the filter includes it or excludes it.
            if (j == FileFilter2.FILE_SHOULD_INCLUDE || j == FileFilter2.FILE_SHOULD_EXCLUDE) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true if a path in the selectedPaths or excludedPaths list lies
     * below the given directory.
     */
    public final boolean isDirectoryIncluded(File f) {
        return hasEntriesBelow(f.getPath());
    }

    /**
     * Tells whether some selected or excluded entry lies strictly below aPath. This is the "has
     * entries below it" state used by the apply methods. The string length test excludes aPath
     * itself.
     */
    public final boolean hasEntriesBelow(String aPath) {
        File f = new File(aPath);

        // the path counts if some selected path below it exists.
        for (int i = 0; i < selectedPaths.size(); i++) {

            String selected = (String) selectedPaths.get(i);
            if (isPrefixPath(selected, aPath) && selected.length() > aPath.length()) {
                String current = selected;

                // Climbs from the deeper entry toward the root until it meets aPath. Case is
                // ignored on Windows to match the file system.
                while (current != null) {
                    if (SystemInfo.isWindows) {
                        // On windows machine, it is important to ignore the case, since
                        // the path is case insensitive.
                        if (current.equalsIgnoreCase(aPath)) {
                            return true;
                        }
                    }
                    else {
                        if (current.equals(aPath)) {
                            return true;
                        }
                    }
                    current = FileUtils.getParentPathPlatform(current);
                }
            }
        }

        // Excluded entries count the same as selected ones here. Any explicit entry below the path
        // makes it a node with entries below it.
        for (int j = 0; j < excludedPaths.size(); j++) {

            String exclude = (String) excludedPaths.get(j);
            if (isPrefixPath(exclude, aPath) && exclude.length() > aPath.length()) {
                String t = exclude;

                while (t != null) {
                    if (SystemInfo.isWindows) {
                        // On windows machine, it is important to ignore the case, since
                        // the path is case insensitive.
                        if (t.equalsIgnoreCase(aPath)) {
                            return true;
                        }
                    }
                    else {
                        if (t.equals(aPath)) {
                            return true;
                        }
                    }
                    t = FileUtils.getParentPathPlatform(t);
                }
            }
        }

        return false;
    }

    public final boolean isFileIncluded(File f) {
        return isIncludedInFilters(f.getPath());
    }

    public final boolean isIncludedInFilters(String path) {
        File f = new File(path);
        int r = 0;

        // before checking the filter list, map the path onto the Lotus Domino data directory.
        if ("Lotus Domino".equals(backupType)) {
            String fileName = StringUtil.removePrefixAll(path, LotusDominoBackup.DATA_DIR);
            fileName = StringUtil.removePrefixAll(fileName, File.separator);

            try {
                // The base directory is looked up once and then cached for both Lotus kinds. If
                // the lookup throws, the trace is printed and the path is left with its prefix
                // stripped.
                if (lotusDataDir == null) {
                    lotusDataDir = LotusBackupManager.getDominoInstance().getTransLogBaseDir();
                    lotusDataDir = StringUtil.removeSuffixAll(lotusDataDir, File.separator);
                }

                fileName = lotusDataDir + File.separator + fileName;
            }
            catch (Throwable e) {
                e.printStackTrace();
            }

            f = new File(fileName);
            r = FileFilter2.evaluateList(filters, f);
        }
        // Lotus Notes paths are mapped in the same manner as Lotus Domino.
        else if ("Lotus Notes".equals(backupType)) {
            String fileName = StringUtil.removePrefixAll(path, LotusNotesBackupSet.DATA_DIR);
            fileName = StringUtil.removePrefixAll(fileName, File.separator);

            try {
                if (lotusDataDir == null) {
                    lotusDataDir = LotusBackupManager.getNotesInstance().getTransLogBaseDir();
                    lotusDataDir = StringUtil.removeSuffixAll(lotusDataDir, File.separator);
                }

                fileName = lotusDataDir + File.separator + fileName;
            }
            catch (Throwable e) {
                e.printStackTrace();
            }

            f = new File(fileName);
            r = FileFilter2.evaluateList(filters, f);
        }
        else {
            r = FileFilter2.evaluateList(filters, f);
        }

        // The filter list has the first say; FILE_NOT_MATCH falls through to the selectedPaths and
        // excludedPaths lists below.
        if (r == FileFilter2.FILE_SHOULD_INCLUDE) {
            return true;
        }

        if (r == FileFilter2.FILE_SHOULD_EXCLUDE) {
            return false;
        }

        // found and parentSelectedPath track the deepest list entry that is an ancestor of the
        // path, or the path itself. The deepest entry decides the result.
        boolean found = false;
        String parentSelectedPath = "";

        for (int j = 0; j < selectedPaths.size(); j++)
        {
            String selectedPath = (String) selectedPaths.get(j);
            // An entry is skipped unless it is a string prefix of the path and no shorter than the
            // deepest match so far. For example, with "C:\a" already matched, "C:\a\b" is still
            // tested but "C:\" is not.
            if (!isPrefixPath(path, selectedPath) || path.length() < selectedPath.length()
                    || parentSelectedPath.length() >= selectedPath.length()) {
                continue;
            }

            String current = path;
            // Walks up from the path one parent at a time. This confirms that the entry is a real
            // ancestor and not just a string prefix, so "C:\ab" does not match the entry "C:\a".
            while (current != null) {
                if (SystemInfo.isWindows) {
                    // On windows machine, it is important to ignore the case, since
                    // the path is case insensitive.
                    if (current.equalsIgnoreCase(selectedPath)) {
                        parentSelectedPath = selectedPath;
                        found = true;
                        break;
                    }
                }
                else {
                    if (current.equals(selectedPath)) {
                        parentSelectedPath = selectedPath;
                        found = true;
                        break;
                    }
                }
                current = FileUtils.getParentPathPlatform(current);
            }
        }

        // Excluded entries are checked after selected ones. An exclusion wins only when it is
        // longer than the deepest selected ancestor. For example, selecting "C:\a" and excluding
        // "C:\a\b" leaves "C:\a\b\c" out, but "C:\a\x" stays in.
        for (int k = 0; k < excludedPaths.size(); k++)
        {
            String excludedPath = (String) excludedPaths.get(k);
            if (!isPrefixPath(path, excludedPath) || path.length() < excludedPath.length()
                    || parentSelectedPath.length() >= excludedPath.length()) {
                continue;
            }

            String current = path;
            while (current != null) {
                if (SystemInfo.isWindows) {
                    // On windows machine, it is important to ignore the case, since
                    // the path is case insensitive.
                    if (current.equalsIgnoreCase(excludedPath)) {
                        parentSelectedPath = excludedPath;
                        found = false;
                        break;
                    }
                }
                else {
                    if (current.equals(excludedPath)) {
                        parentSelectedPath = excludedPath;
                        found = false;
                        break;
                    }
                }
                current = FileUtils.getParentPathPlatform(current);
            }
        }

        // Returns false when no list entry is an ancestor of the path, so an empty selection
        // includes nothing beyond the filters.
        return found;
    }

    /**
     * isIncludedInFilters tells whether the path is included, and hasEntriesBelow tells whether it
     * has list entries below it. Each applySelection call moves the path one step through these
     * states. Calling it two or three times therefore chains the steps until the path ends up
     * included. Because every call re-reads both lists, the order and count of calls matter.
     */
    public final void updateSelection(String str) {
        boolean included = isIncludedInFilters(str);
        boolean hasEntriesBelow = hasEntriesBelow(str);
        if (!hasEntriesBelow && included) {
            return;
        }

        if (!hasEntriesBelow && !included) {
            applySelection(str);
        }
        else
        if (hasEntriesBelow && !included) {
            applySelection(str);
            applySelection(str);
        }
        else if (hasEntriesBelow && included) {
            applySelection(str);
            applySelection(str);
            applySelection(str);
        }

    }

    /**
     * Mirrors updateSelection in the other direction. In the last branch the state is read again
     * after one step, and a second step runs only if the path then has entries below it but is not
     * included.
     */
    public final void removeSelection(String str) {

        boolean included = isIncludedInFilters(str);
        boolean hasEntriesBelow = hasEntriesBelow(str);
        if (!hasEntriesBelow && !included) {
            return;
        }

        if (!hasEntriesBelow && included) {
            applySelection(str);
        }
        else if (hasEntriesBelow && !included) {
            applySelection(str);
        }
        else if (hasEntriesBelow && included) {
            applySelection(str);
            boolean includedNow = isIncludedInFilters(str);
            boolean hasEntriesBelowNow = hasEntriesBelow(str);
            if (hasEntriesBelowNow && !includedNow) {
                applySelection(str);
            }
        }
    }

    /**
     * Dispatches on backupType. Each kind has its own naming of list entries and its own way to
     * list children. Any unrecognised type is treated as a file system path.
     */
    public final void applySelection(String path) {
        // MS SQL
        if ("Microsoft SQL Server".equals(backupType)) {
            applySqlServerSelection(path);
        }
        // MS Exchange
        else if ("Microsoft Exchange Server".equals(backupType)) {
            applyExchangeServerSelection(path);
        }
        // Oracle
        else if ("Oracle Database Server".equals(backupType)) {
            applyOracleSelection(path);
        }
        // Lotus Domino
        else if ("Lotus Domino".equals(backupType)) {
            applyLotusDominoSelection(path);
        }
        // Lotus Notes
        else if ("Lotus Notes".equals(backupType)) {
            applyLotusNotesSelection(path);
        }
        // MySQL
        else if ("MySQL".equals(backupType)) {
            applyMySqlSelection(path);
        }
        else if ("Microsoft Exchange Mail".equals(backupType)) {
            applyExchangeMailSelection(path);
        }

        // File System, others...
        else {
            applyFileSelection(path);
        }

    }

    private final void applySqlServerSelection(String aMSSQLPath) {
        String path = aMSSQLPath;

        boolean isResolved = isIncludedInFilters(path);
        boolean isNodeIncluded = hasEntriesBelow(path);

        // if the path is not included in any of the selectedPaths nor excludedPaths,
        // this directory should be added in the selectedPaths list.
        if (!isNodeIncluded && !isResolved) {
            // An explicit exclusion is undone by removal first. Only a path that was never
            // excluded is added to selectedPaths.
            boolean found = false;
            for (int i = 0; i < excludedPaths.size(); i++) {
                if (path.equals((String) excludedPaths.get(i))) {
                    found = true;
                    excludedPaths.remove(i);
                    break;
                }
            }

            if (found) {
                // node removed from excludedPaths list.
                return;
            }

            selectedPaths.add(path);
            // node added to the selectedPaths list.
            return;
        }

        // the path is included but has nothing selected or excluded below it:
        // unselect it, or exclude it when it is included through a parent
        if (!isNodeIncluded && isResolved) {
            // A directly selected path is simply unselected. A path included through an ancestor
            // gets an exclusion instead.
            int idx = selectedPaths.indexOf(path);
            if (idx != -1) {
                selectedPaths.remove(idx);
                // path removed from selectedpaths
            }
            else {
                excludedPaths.add(path);
                // path added to excludedPaths list
            }
            return;
        }

        // the path has entries below it but is not included itself:
        // drop the path and everything below it from both lists.
        if (isNodeIncluded && !isResolved) {
            // Removal inside the loop steps i back by one so that the element shifted into slot i
            // is not skipped.
            for (int i = 0; i < selectedPaths.size(); i++) {
                String selected = (String) selectedPaths.get(i);

                if (isPrefixPath(selected, path) && selected.length() >= path.length()) {

                    // The character after the prefix must be a separator, so a sibling with a
                    // longer name such as "x\ab" survives the removal of "x\a". An equal length
                    // removes the path's own entry.
                    if (selected.length() <= path.length() || selected.charAt(path.length()) == File.separatorChar) {
                        selectedPaths.remove(i);
                        i--;
                    }

                }

            }

            for (int i = 0; i < excludedPaths.size(); i++) {
                String excluded = (String) excludedPaths.get(i);
                if (isPrefixPath(excluded, path) && excluded.length() >= path.length()) {
                    if (excluded.length() <= path.length() || excluded.charAt(path.length()) == File.separatorChar) {
                        excludedPaths.remove(i);
                        i--;
                    }
                }

            }
            // exclude the path if it is still included through a parent
            if (isIncludedInFilters(path)) {
                excludedPaths.add(path);
            }

            return;
        }

        // the path is included and has entries below it:
        // expand it into its children, then unselect or exclude the path itself.
        if (isNodeIncluded && isResolved) {
            try {
                Checker pCon = new Checker();

                // top level: the instances of the server
                if (path.indexOf(File.separator) == -1) {
                    ArrayList<String> instanceList = (ArrayList<String>) pCon.listInstances(getRemotePath(),
                            getHostName());

                    for (String nodePath : instanceList) {
                        // Children are named "Microsoft SQL Server" + separator + instance. The
                        // exclusion lookup only works if this naming matches the one used when the
                        // entry was stored.
                        String fileName = "Microsoft SQL Server" + File.separator + nodePath;
                        int idx = excludedPaths.indexOf(fileName);

                        // A child that was explicitly excluded is un-excluded rather than also
                        // selected, which keeps the two lists from holding the same path.
                        if (idx != -1) {
                            excludedPaths.remove(idx);
                        }
                        else {
                            selectedPaths.add(fileName);
                        }

                    }
                }
                // an instance: its databases
                else {
                    String nodePath = path;
                    // remove the backupset type
                    nodePath = StringUtil.removePrefixAll(nodePath, "Microsoft SQL Server" + File.separator);
                    // remove the file separator
                    nodePath = StringUtil.removeSuffixAll(nodePath, File.separator);
                    // After the type prefix and any trailing separator are stripped, a path with
                    // no further separator has no database level to expand. Its own entry is just
                    // removed.
                    int idx = nodePath.indexOf(File.separator);

                    if (idx == -1) {
                        selectedPaths.remove(path);
                        return;
                    }

                    ArrayList packagedNode = new ArrayList();

                    ArrayList list = pCon.listDatabases(getRemotePath(), getHostName(), nodePath);
                    for (Object o : list) {

                        if (o instanceof SQLServerMgr.SQLDataBase) {
                            SQLServerMgr.SQLDataBase sqldb = (SQLServerMgr.SQLDataBase) o;

                            String temp = sqldb.getDataBaseName();
                            // tempdb is not selectable
                            if ("tempdb".equals(temp)) {
                                continue;
                            }

                            String doc = "Microsoft SQL Server" + File.separator + nodePath + File.separator + temp;

                            int idx1 = excludedPaths.indexOf(doc);

                            if (idx1 != -1) {
                                excludedPaths.remove(idx1);
                            }
                            else {
                                selectedPaths.add(doc);
                            }

                        }

                    }

                }

            }
            catch (Exception ex) {
                // the children cannot be listed
                return;
            }

            String parentPath = getSelectedParentPath(path);
            // An equal length means the path itself is a selected entry, so unselecting it is
            // enough. Otherwise it is included through a selected ancestor and has to be excluded
            // explicitly.
            if (parentPath.length() == path.length()) {
                selectedPaths.remove(path);
            }
            else {
                excludedPaths.add(path);
            }

            return;
        }

    }

    /**
     * Inserts or removes a Microsoft Exchange Server node in the selection.
     */
    private final void applyExchangeServerSelection(String aExchangePath) {
        String path = aExchangePath;

        boolean isResolved = isIncludedInFilters(path);
        boolean isNodeIncluded = hasEntriesBelow(path);

        // if the path is not included in any of the selectedPaths nor excludedPaths,
        // this directory should be added in the selectedPaths list.
        if (!isNodeIncluded && !isResolved) {
            boolean found = false;
            for (int i = 0; i < excludedPaths.size(); i++) {
                if (path.equals((String) excludedPaths.get(i))) {
                    found = true;
                    excludedPaths.remove(i);
                    break;
                }
            }

            if (found) {
                // node removed from excludedPaths list.
                return;
            }

            selectedPaths.add(path);
            // node added to the selectedPaths list.
            return;
        }

        // the path is included but has nothing selected or excluded below it:
        // unselect it, or exclude it when it is included through a parent
        if (!isNodeIncluded && isResolved) {
            int idx = selectedPaths.indexOf(path);
            if (idx != -1) {
                selectedPaths.remove(idx);
                // path removed from selectedpaths
            }
            else {
                excludedPaths.add(path);
                // path added to excludedPaths list
            }
            return;
        }

        // the path has entries below it but is not included itself:
        // drop the path and everything below it from both lists.
        if (isNodeIncluded && !isResolved) {
            for (int i = 0; i < selectedPaths.size(); i++) {
                String selected = (String) selectedPaths.get(i);

                if (isPrefixPath(selected, path) && selected.length() >= path.length()) {
                    if (selected.length() <= path.length() || selected.charAt(path.length()) == File.separatorChar) {
                        selectedPaths.remove(i);
                        i--;
                    }

                }
            }

            for (int i = 0; i < excludedPaths.size(); i++) {
                String excluded = (String) excludedPaths.get(i);
                if (isPrefixPath(excluded, path) && excluded.length() >= path.length()) {
                    if (excluded.length() <= path.length() || excluded.charAt(path.length()) == File.separatorChar) {
                        excludedPaths.remove(i);
                        i--;
                    }

                }
            }

            // exclude the path if it is still included through a parent
            if (isIncludedInFilters(path)) {
                excludedPaths.add(path);
            }

            return;
        }

        // the path is included and has entries below it:
        // expand it into its children, then unselect or exclude the path itself.
        if (isNodeIncluded && isResolved) {
            try {

                // Strips the type prefix and the leading separator, so the manager is asked for
                // the part below the Exchange root. The empty string stands for the root itself.
                String subPath = StringUtil.removePrefixAll(path, "Microsoft Exchange Server");
                subPath = StringUtil.removePrefixAll(subPath, File.separator);

                // get all the direct children at the specified path.
                MSExchangeBackupEvent aBackupEvent = new MSExchangeBackupEvent();
                MSExchangeBackupManager mgr = MSExchangeBackupManager.getInstance(aBackupEvent);

                for (MSExchangeBackupManager.Node node : (Collection<MSExchangeBackupManager.Node>) mgr
                        .list(subPath)) {
                    // Children are stored as "Microsoft Exchange Server" + separator + subPath +
                    // separator + name, with subPath and its separator left out at the root.
                    String nodePath = "Microsoft Exchange Server" + File.separator
                            + ("".equals(subPath) ? "" : subPath + File.separator) + node.getName();

                    int idx = excludedPaths.indexOf(nodePath);

                    if (idx != -1) {
                        excludedPaths.remove(idx);
                    }
                    else {
                        selectedPaths.add(nodePath);
                    }

                }

                // Here the path's own status is updated inside the try. A listing failure leaves
                // the path untouched.
                String parentPath = getSelectedParentPath(path);

                if (parentPath.length() == path.length()) {
                    selectedPaths.remove(path);
                }
                else {
                    excludedPaths.add(path);
                }
            }
            catch (Exception ex) {
                // the children cannot be listed
            }

            return;
        }

    }

    /**
     * Inserts or removes a Lotus Domino node in the selection.
     */
    private final void applyLotusDominoSelection(String aDominoPath) {
        String path = aDominoPath;

        boolean isResolved = isIncludedInFilters(path);
        boolean isNodeIncluded = hasEntriesBelow(path);

        // if the path is not included in any of the selectedPaths nor excludedPaths,
        // this directory should be added in the selectedPaths list.
        if (!isNodeIncluded && !isResolved) {
            boolean found = false;
            for (int i = 0; i < excludedPaths.size(); i++) {
                if (path.equals((String) excludedPaths.get(i))) {
                    found = true;
                    excludedPaths.remove(i);
                    break;
                }
            }

            if (found) {
                // node removed from excludedPaths list.
                return;
            }

            selectedPaths.add(path);
            // node added to the selectedPaths list.
            return;
        }

        // the path is included but has nothing selected or excluded below it:
        // unselect it, or exclude it when it is included through a parent
        if (!isNodeIncluded && isResolved) {
            int idx = selectedPaths.indexOf(path);
            if (idx != -1) {
                selectedPaths.remove(idx);
                // path removed from selectedpaths
            }
            else {
                excludedPaths.add(path);
                // path added to excludedPaths list
            }
            return;
        }

        // the path has entries below it but is not included itself:
        // drop the path and everything below it from both lists.
        if (isNodeIncluded && !isResolved) {
            for (int i = 0; i < selectedPaths.size(); i++) {
                String selected = (String) selectedPaths.get(i);

                if (isPrefixPath(selected, path) && selected.length() >= path.length()) {
                    if (selected.length() <= path.length() || selected.charAt(path.length()) == File.separatorChar) {
                        selectedPaths.remove(i);
                        i--;
                    }

                }
            }

            for (int i = 0; i < excludedPaths.size(); i++) {
                String excluded = (String) excludedPaths.get(i);
                if (isPrefixPath(excluded, path) && excluded.length() >= path.length()) {
                    if (excluded.length() <= path.length() || excluded.charAt(path.length()) == File.separatorChar) {
                        excludedPaths.remove(i);
                        i--;
                    }

                }
            }

            // exclude the path if it is still included through a parent
            if (isIncludedInFilters(path)) {
                excludedPaths.add(path);
            }

            return;
        }

        // the path is included and has entries below it:
        // expand it into its databases, then unselect or exclude the path itself.
        if (isNodeIncluded && isResolved) {
            try {

                // The Domino data root prefix is removed before listing, and added back with a
                // separator to name each database.
                String subPath = StringUtil.removePrefixAll(path, LotusDominoBackup.DATA_DIR);
                subPath = StringUtil.removePrefixAll(subPath, File.separator);

                LotusBackupManager mgr = LotusBackupManager.getDominoInstance();

                BackupFileInfo[] dbList = mgr.listDatabases(subPath);

                // A null database array is treated as having no children.
                for (int i = 0; dbList != null && i < dbList.length; i++)
                {
                    String nodePath = LotusDominoBackup.DATA_DIR + File.separator + dbList[i].getFullName();

                    int idx = excludedPaths.indexOf(nodePath);
                    if (idx != -1) {
                        excludedPaths.remove(idx);
                    }
                    else {
                        selectedPaths.add(nodePath);
                    }

                }

                String parentPath = getSelectedParentPath(path);

                if (parentPath.length() == path.length()) {
                    selectedPaths.remove(path);
                }
                else {
                    excludedPaths.add(path);
                }
            }
            catch (Exception ex) {
                // the databases cannot be listed
            }

            return;
        }

    }

    /**
     * Inserts or removes a Lotus Notes node in the selection.
     */
    private final void applyLotusNotesSelection(String aLotusNotesPath) {
        String path = aLotusNotesPath;

        boolean isResolved = isIncludedInFilters(path);
        boolean isNodeIncluded = hasEntriesBelow(path);

        // if the path is not included in any of the selectedPaths nor excludedPaths,
        // this directory should be added in the selectedPaths list.
        if (!isNodeIncluded && !isResolved) {
            boolean found = false;
            for (int i = 0; i < excludedPaths.size(); i++) {
                if (path.equals((String) excludedPaths.get(i))) {
                    found = true;
                    excludedPaths.remove(i);
                    break;
                }
            }

            if (found) {
                // node removed from excludedPaths list.
                return;
            }

            selectedPaths.add(path);
            // node added to the selectedPaths list.
            return;
        }

        // the path is included but has nothing selected or excluded below it:
        // unselect it, or exclude it when it is included through a parent
        if (!isNodeIncluded && isResolved) {
            int idx = selectedPaths.indexOf(path);
            if (idx != -1) {
                selectedPaths.remove(idx);
                // path removed from selectedpaths
            }
            else {
                excludedPaths.add(path);
                // path added to excludedPaths list
            }
            return;
        }

        // the path has entries below it but is not included itself:
        // drop the path and everything below it from both lists.
        if (isNodeIncluded && !isResolved) {
            for (int i = 0; i < selectedPaths.size(); i++) {
                String selected = (String) selectedPaths.get(i);

                if (isPrefixPath(selected, path) && selected.length() >= path.length()) {
                    if (selected.length() <= path.length() || selected.charAt(path.length()) == File.separatorChar) {
                        selectedPaths.remove(i);
                        i--;
                    }

                }
            }

            for (int i = 0; i < excludedPaths.size(); i++) {
                String excluded = (String) excludedPaths.get(i);
                if (isPrefixPath(excluded, path) && excluded.length() >= path.length()) {
                    if (excluded.length() <= path.length() || excluded.charAt(path.length()) == File.separatorChar) {
                        excludedPaths.remove(i);
                        i--;
                    }

                }
            }

            // exclude the path if it is still included through a parent
            if (isIncludedInFilters(path)) {
                excludedPaths.add(path);
            }

            return;
        }

        // the path is included and has entries below it:
        // expand it into its databases, then unselect or exclude the path itself.
        if (isNodeIncluded && isResolved) {
            try {

                // The Notes root prefix is removed before listing, and added back with a separator
                // to name each database.
                String subPath = StringUtil.removePrefixAll(path, LotusNotesBackupSet.DATA_DIR);
                subPath = StringUtil.removePrefixAll(subPath, File.separator);

                LotusBackupManager mgr = LotusBackupManager.getNotesInstance();

                BackupFileInfo[] dbList = mgr.listDatabases(subPath);

                for (int i = 0; dbList != null && i < dbList.length; i++)
                {
                    String nodePath = LotusNotesBackupSet.DATA_DIR + File.separator + dbList[i].getFullName();

                    int idx = excludedPaths.indexOf(nodePath);
                    if (idx != -1) {
                        excludedPaths.remove(idx);
                    }
                    else {
                        selectedPaths.add(nodePath);
                    }

                }

                String parentPath = getSelectedParentPath(path);

                if (parentPath.length() == path.length()) {
                    selectedPaths.remove(path);
                }
                else {
                    excludedPaths.add(path);
                }
            }
            catch (Exception ex) {
                // the databases cannot be listed
            }

            return;
        }

    }

    private final void applyMySqlSelection(String aMySqlPath) {
        String path = aMySqlPath;

        boolean isResolved = isIncludedInFilters(path);
        boolean isNodeIncluded = hasEntriesBelow(path);

        if (!isNodeIncluded && !isResolved) {
            boolean found = false;
            for (int i = 0; i < excludedPaths.size(); i++) {
                if (path.equals((String) excludedPaths.get(i))) {
                    found = true;
                    excludedPaths.remove(i);
                    break;
                }
            }

            if (found) {
                // node removed from excludedPaths list.
                return;
            }

            selectedPaths.add(path);
            // node added to the selectedPaths list.
            return;
        }

        if (!isNodeIncluded && isResolved) {
            int idx = selectedPaths.indexOf(path);
            if (idx != -1) {
                selectedPaths.remove(idx);
                // path removed from selectedpaths
            }
            else {
                excludedPaths.add(path);
                // path added to excludedPaths list
            }
            return;
        }

        if (isNodeIncluded && !isResolved) {

            for (int i = 0; i < selectedPaths.size(); i++) {
                String selected = (String) selectedPaths.get(i);

                if (isPrefixPath(selected, path) && selected.length() >= path.length()) {

                    if (selected.length() <= path.length() || selected.charAt(path.length()) == File.separatorChar) {
                        selectedPaths.remove(i);
                        i--;
                    }

                }

            }

            for (int i = 0; i < excludedPaths.size(); i++) {
                String excluded = (String) excludedPaths.get(i);
                if (isPrefixPath(excluded, path) && excluded.length() >= path.length()) {
                    if (excluded.length() <= path.length() || excluded.charAt(path.length()) == File.separatorChar) {
                        excludedPaths.remove(i);
                        i--;
                    }

                }

            }
            // exclude the path if it is still included through a parent
            if (isIncludedInFilters(path)) {
                excludedPaths.add(path);
            }
            return;
        }

        // the path is included and has entries below it:
        // expand it into its databases and unselect the path itself.
        if (isNodeIncluded && isResolved) {
            String remotePath = getRemotePath();
            String hostName = getHostName();
            String instanceName = getInstanceNameAlias();
            // The temporary directory is the session id under getParentPath(), which may trigger
            // that getter's default.
            String tempDir = new File(new File(getParentPath()), getSessionId()).getAbsolutePath();

            try {

                MySqlBackup dumper = new MySqlBackup(instanceName, remotePath,
                        hostName, tempDir, 0L, this, new BackupSetEvent());

                // get the dbs...
                ArrayList<String> db = (ArrayList<String>) dumper.listDatabases();

                for (String temp : db) {
                    // Database entries sit directly under "MySQL" with no instance level.
                    String doc = "MySQL" + File.separator + temp;

                    int idx1 = excludedPaths.indexOf(doc);

                    if (idx1 != -1) {
                        excludedPaths.remove(idx1);
                    }
                    else {
                        selectedPaths.add(doc);
                    }

                }

                // remove the instance path from the selectedPaths
                selectedPaths.remove(path);

            }
            catch (Exception ex) {
                // the databases cannot be listed
            }

            return;
        }

    }

    private final void applyOracleSelection(String anOraclePath) {
        String oraclePath = anOraclePath;

        boolean isResolved = isIncludedInFilters(oraclePath);
        boolean isNodeIncluded = hasEntriesBelow(oraclePath);

        if (!isNodeIncluded && !isResolved) {
            boolean found = false;
            for (int i = 0; i < excludedPaths.size(); i++) {
                if (oraclePath.equals((String) excludedPaths.get(i))) {
                    found = true;
                    excludedPaths.remove(i);
                    break;
                }
            }

            if (found) {
                // node removed from excludedPaths list.
                return;
            }

            selectedPaths.add(oraclePath);
            // node added to the selectedPaths list.
            return;
        }

        if (!isNodeIncluded && isResolved) {
            int idx = selectedPaths.indexOf(oraclePath);
            if (idx != -1) {
                selectedPaths.remove(idx);
                // path removed from selectedpaths
            }
            else {
                excludedPaths.add(oraclePath);
                // path added to excludedPaths list
            }
            return;
        }

        // For Oracle this state clears every selected and excluded entry, not just those below the
        // path.
        if (isNodeIncluded && !isResolved) {
            selectedPaths.clear();
            excludedPaths.clear();
            return;
        }

        // the path is included and has entries below it:
        // expand it into its entries and unselect the path itself.
        if (isNodeIncluded && isResolved) {
            String remotePath = getRemotePath();
            String hostName = getHostName();
            String serverName = getServerName();
            String instanceName = getInstanceName();
            String dbName = getDatabaseName();
            int retryCount = getRetryCount();
            String tempDir = new File(new File(getParentPath()), getSessionId()).getAbsolutePath();

            try {

                DatabaseDumper dumper = new DatabaseDumper(serverName, instanceName, dbName, remotePath, hostName,
                        tempDir);

                ArrayList<String> db = (ArrayList<String>) dumper.listTablespaces();

                for (String temp : db) {
                    // Entries sit directly under "Oracle Database Server".
                    String doc = "Oracle Database Server" + File.separator + temp;

                    int idx1 = excludedPaths.indexOf(doc);

                    if (idx1 != -1) {
                        excludedPaths.remove(idx1);
                    }
                    else {
                        selectedPaths.add(doc);
                    }

                }

                // remove the instance path from the selectedPaths
                selectedPaths.remove(oraclePath);

            }
            catch (Exception ex) {
                // the entries cannot be listed
            }

            return;
        }

    }

    private final void applyFileSelection(String aPath) {
        File f = new File(aPath);
        String path = aPath;

        // Make the path lower case if case is insensitive
        if (AppConfigContext.debug) {
            path = path.toLowerCase();
        }

        boolean isResolved = isFileIncluded(f);
        boolean isNodeIncluded = isDirectoryIncluded(f);

        // if the path is not included in any of the selectedPaths nor excludedPaths,
        // this directory should be added in the selectedPaths list.
        if (!isNodeIncluded && !isResolved) {
            boolean found = false;
            for (int i = 0; i < excludedPaths.size(); i++) {
                String excluded = (String) excludedPaths.get(i);
                if (AppConfigContext.debug) {
                    excluded = excluded.toLowerCase();
                }
                if (path.equals(excluded)) {
                    found = true;
                    excludedPaths.remove(i);
                    break;
                }
            }

            if (found) {
                // node removed from excludedPaths list.
                return;
            }

            selectedPaths.add(aPath);

            // node added to the selectedPaths list.
            return;
        }

        // the path is included but has nothing selected or excluded below it:
        // unselect it, or exclude it when it is included through a parent
        if (!isNodeIncluded && isResolved) {
            int idx = selectedPaths.indexOf(aPath);
            if (idx != -1) {
                selectedPaths.remove(idx);

                // path removed from selectedpaths
            }
            else {
                excludedPaths.add(aPath);

                // path added to excludedPaths list
            }
            return;
        }

        // the path has entries below it but is not included itself:
        // drop the entries below it from both lists.
        if (isNodeIncluded && !isResolved) {
            int i = 0;
            for (; i < selectedPaths.size(); i++) {
                String selected = (String) selectedPaths.get(i);
                // path may be the lower-cased form here, while the stored entries keep their own
                // case.
                if (isPrefixPath(selected, path) && selected.length() >= path.length()) {
                    File entryFile = new File(selected);
                    // remove the path itself and every entry below it
                    if (f.equals(entryFile) || path.endsWith(File.separator)
                            || (selected.length() > path.length() && selected.charAt(path.length()) == File.separatorChar)) {
                        selectedPaths.remove(i);
                        i--;
                    }

                }
            }

            i = 0;
            for (; i < excludedPaths.size(); i++) {
                String excluded = (String) excludedPaths.get(i);
                if (isPrefixPath(excluded, path) && excluded.length() >= path.length()) {
                    File entryFile = new File(excluded);
                    // remove the path itself and every entry below it
                    if (f.equals(entryFile) || path.endsWith(File.separator)
                            || (excluded.length() > path.length() && excluded.charAt(path.length()) == File.separatorChar)) {
                        excludedPaths.remove(i);
                        i--;
                    }
                }
            }

            // exclude the path if it is still included through a parent
            if (isFileIncluded(f)) {
                excludedPaths.add(aPath);
            }

            return;
        }

        // the path is included and has entries below it:
        // expand it into its children, then unselect or exclude the path itself.
        if (isNodeIncluded && isResolved) {

            // listFiles returns null for a non-directory or an unreadable directory, in which case
            // no children are added.
            File[] fList = f.listFiles();

            int j = 0;
            for (; fList != null && j < fList.length; j++)
            {
                File file = fList[j];
                // Children are named by File.getPath, so they join the lists in the platform form
                // of aPath plus the child name.
                String docPath = file.getPath();

                int idx = excludedPaths.indexOf(docPath);
                if (idx != -1) {
                    excludedPaths.remove(idx);
                }
                else {
                    selectedPaths.add(docPath);
                }
            }

            String parentPath = getSelectedParentPath(aPath);

            if (parentPath.length() == aPath.length()) {
                selectedPaths.remove(aPath);
            }
            else {
                excludedPaths.add(aPath);
            }

            return;
        }
    }

    /**
     * Returns the longest selected entry that is aPath or an ancestor of it. The ancestor test
     * needs a separator right after the entry, so "C:\a" is a parent of "C:\a\b" but not of
     * "C:\ab". Returns "" when aPath is not included at all.
     */
    private final String getSelectedParentPath(String aPath) {
        String temp = "";

        char separatorChar;
        // Exchange mail paths always use '/' whatever the platform. All other kinds use the
        // platform separator.
        if ("Microsoft Exchange Mail".equals(backupType)) {
            separatorChar = '/';
        }
        else {
            separatorChar = File.separatorChar;
        }

        if (!isIncludedInFilters(aPath)) {
            return temp;
        }

        for (int i = 0; i < selectedPaths.size(); i++) {
            String selected = (String) selectedPaths.get(i);

            // An exact match returns at once, because no longer ancestor can exist.
            if (aPath.equals(selected)) {
                temp = selected;
                return temp;
            }

            if (isPrefixPath(aPath, selected) && aPath.length() >= selected.length() && temp.length() < selected.length()) {
                if (aPath.length() == selected.length()) {
                    temp = selected;
                }
                else if (aPath.charAt(selected.length()) == separatorChar) {
                    temp = selected;
                }
            }
        }

        return temp;
    }

    public final File getRunningFile() {
        return new File(getIpcDir(), "running");
    }

    public final File getStopFile() {
        return new File(getIpcDir(), "stop");
    }

    /**
     * The layout is configDir/ipc/BackupSet/<sessionId>. The running and stop marker files live in
     * this directory.
     */
    public final File getIpcDir() {
        File configDir = owner.getConfigDir();
        File ipcDir = new File(configDir, "ipc");
        File sessionDir = new File(ipcDir, "BackupSet");
        return new File(sessionDir, sessionId);
    }

    public final String toString() {
        return name;
    }

    /**
     * Compares the first prefix.length() characters of target with prefix. A null argument, or a
     * prefix longer than target, gives false. The match is by characters, not by path segments, so
     * "C:\ab" counts as having the prefix "C:\a". Callers that need a segment boundary check the
     * character after the prefix themselves.
     */
    private final boolean isPrefixPath(String target, String prefix) {
        if (target == null || prefix == null || prefix.length() > target.length()) {
            return false;
        }

        char[] targetArray = target.toCharArray();
        char[] prefixArray = prefix.toCharArray();
        int targetLen = target.length();
        int prefixLen = prefix.length();

        for (int i = 0; i < targetLen && i < prefixLen; i++) {
            if (targetArray[i] == prefixArray[i]) {
                continue;
            }

            // On other platforms a character mismatch always ends the comparison with false.
            if (SystemInfo.isWindows) {
                // On Windows, letters that differ only in case count as equal. The check covers
                // ASCII letters only, where lower case is upper case plus 32 ('A' is 65, 'a' is
                // 97). Other characters must match exactly.
                if ((targetArray[i] + 32 == prefixArray[i] && 'A' <= targetArray[i] && targetArray[i] <= 'Z' && 'a' <= prefixArray[i]
                        && prefixArray[i] <= 'z')
                        || (prefixArray[i] + 32 == targetArray[i] && 'A' <= prefixArray[i] && prefixArray[i] <= 'Z'
                                && 'a' <= targetArray[i] && targetArray[i] <= 'z')) {
                    continue;
                }
            }

            return false;
        }

        return true;
    }

    public final File getChecksumTempFile(String aDir) {
        String parentPath = getParentPath();

        File baseFile = new File(parentPath);
        // The temporary files go under <parentPath>/<sessionId>.delta. The aDir argument is not
        // read.
        File workDir = new File(baseFile, sessionId + ".delta" + File.separator + "obm-chksum.tmp");

        return workDir;
    }

    public final File getDeltaTempFile(String aDir) {
        String parentPath = getParentPath();

        File baseFile = new File(parentPath);
        File workDir = new File(baseFile, sessionId + ".delta" + File.separator + "obm-delta.tmp");
        return workDir;
    }

    public final void clearSelection() {
        selectedPaths.clear();
        excludedPaths.clear();
    }

    public final void setCalendarDays(NthWeekdayRule aMonthDays) {
        this.calendarDays = aMonthDays;
    }

    public final void setWeekDays(WeekDaySchedule aWeekDays) {
        this.weekDays = aWeekDays;
    }

    public final NthWeekdayRule getCalendarDays() {
        return calendarDays;
    }

    public final WeekDaySchedule getWeekDays() {
        return weekDays;
    }

    /**
     * A null or empty pattern reads as "D".
     */
    public final String getDayPattern() {
        if (dayPattern == null || "".equals(dayPattern)) {
            return "D";
        }
        else {
            return dayPattern;
        }
    }

    public final void setDayPattern(String dayPattern) {
        this.dayPattern = dayPattern;
    }

    public final String getScheduledDay() {
        try {
            String wDay = getWeekDayName();
            String mDay = getMonthDayName();

            // A matching month day takes precedence over a matching week day. If neither matches,
            // the day pattern is returned, and any exception also falls back to it.
            if (!"".equals(wDay)) {
                if (!"".equals(mDay)) {
                    return mDay;
                }
                return wDay;
            }
            else {
                if (!"".equals(mDay)) {
                    return mDay;
                }
                return getDayPattern();
            }
        }
        catch (Exception e) {
            return getDayPattern();
        }
    }

    private final String getMonthDayName() {
        Calendar c = Calendar.getInstance();
        int nDay = c.get(Calendar.DAY_OF_MONTH);
        NthWeekdayRule dog = getCalendarDays();

        // Asks the month schedule about today's day of the month. The empty string means no match.
        return dog.monthNameIfMatches(nDay);
    }

    private final String getWeekDayName() {
        Calendar c = Calendar.getInstance();

        // Calendar.DAY_OF_WEEK start from SUNDAY=1 => SATURDAY=7
        int nDay = c.get(Calendar.DAY_OF_WEEK);
        WeekDaySchedule week = getWeekDays();

        String wd = "";
        wd = week.getValue(nDay - 1);
        return wd;
    }

    private final void applyExchangeMailSelection(String aPath) {
        String path = aPath;

        boolean isResolved = isIncludedInFilters(path);
        boolean isNodeIncluded = hasEntriesBelow(path);

        // if the path is not included in any of the selectedPaths nor excludedPaths,
        // this directory should be added in the selectedPaths list.
        if (!isNodeIncluded && !isResolved) {
            boolean found = false;
            for (int i = 0; i < excludedPaths.size(); i++) {
                if (path.equals((String) excludedPaths.get(i))) {
                    found = true;
                    excludedPaths.remove(i);
                    break;
                }
            }

            if (found) {
                // node removed from excludedPaths list.
                return;
            }

            selectedPaths.add(path);
            // node added to the selectedPaths list.
            return;
        }

        // the path is included but has nothing selected or excluded below it:
        // unselect it, or exclude it when it is included through a parent
        if (!isNodeIncluded && isResolved) {
            int idx = selectedPaths.indexOf(path);
            if (idx != -1) {
                selectedPaths.remove(idx);
                // path removed from selectedpaths
            }
            else {
                excludedPaths.add(path);
                // path added to excludedPaths list
            }
            return;
        }

        // the path has entries below it but is not included itself:
        // drop the path and everything below it from both lists.
        if (isNodeIncluded && !isResolved) {

            for (int i = 0; i < selectedPaths.size(); i++) {
                String selected = (String) selectedPaths.get(i);

                if (isPrefixPath(selected, path) && selected.length() >= path.length()) {

                    // Exchange mail entries are separated by '/', not File.separatorChar.
                    if (selected.length() <= path.length() || selected.charAt(path.length()) == '/') {
                        selectedPaths.remove(i);
                        i--;
                    }

                }

            }

            for (int i = 0; i < excludedPaths.size(); i++) {
                String excluded = (String) excludedPaths.get(i);
                if (isPrefixPath(excluded, path) && excluded.length() >= path.length()) {
                    if (excluded.length() <= path.length() || excluded.charAt(path.length()) == '/') {
                        excludedPaths.remove(i);
                        i--;
                    }

                }

            }
            // exclude the path if it is still included through a parent
            if (isIncludedInFilters(path)) {
                excludedPaths.add(path);
            }
            return;
        }

        // the path is included and has entries below it:
        // expand it into its children, then unselect or exclude the path itself.
        if (isNodeIncluded && isResolved) {
            try {

                MSExchangeMessageBackupManager mgr = MSExchangeMessageBackupManager.getInstance(new MSExchangeMessageBackupEvent());

                // The mail manager lists by the full path, with no prefix stripped.
                for (Object element : mgr.list(path)) {
                    ExMessageNodes.Node node = (ExMessageNodes.Node) element;

                    String node_path = node.getPath();
                    int idx1 = excludedPaths.indexOf(node_path);

                    if (idx1 != -1) {
                        excludedPaths.remove(idx1);
                    }
                    else {
                        selectedPaths.add(node_path);
                    }

                }

                // after the children, update the status of the node itself.
                String parentPath = getSelectedParentPath(path);

                if (parentPath.length() == path.length()) {
                    selectedPaths.remove(path);
                }
                else {
                    excludedPaths.add(path);
                }
            }
            catch (Exception ex) {
                // the children cannot be listed
            }

            return;
        }
    }

    /*
     * Descends the Exchange mail tree to the first mailbox container and
     * returns the paths of its mailboxes that are included or have selected or
     * excluded entries below them.
     */
    public final ArrayList collectExchangeMailPaths() throws MSExMessageExpt, MSExMessageExpt.ExchangeNotInstalled,
            MSExMessageExpt.UnableToLoadLibrary {
        ArrayList mailboxes = new ArrayList();

        // Any other backup type gets an empty list.
        if (!backupType.equals("Microsoft Exchange Mail")) {
            return mailboxes;
        }

        MSExchangeMessageBackupManager mgr = MSExchangeMessageBackupManager.getInstance(new MSExchangeMessageBackupEvent());
        String nodePath = "";

        // Each pass lists nodePath. nodePath becomes the path of the last directory seen in the
        // pass, so the walk goes down one level per pass. It returns from inside an "MBX"
        // container, or with the list so far when a pass finds no directory.
        while (true) {
            String listedPath = nodePath;
            for (ExMessageNodes.Node node : (Iterable<ExMessageNodes.Node>) mgr.list(nodePath)) {
                String dirPath = node.getPath();
                if (!node.isDir()) {
                    continue;
                }
                if (node.getType().equals("MBX")) {
                    // Only the direct children of the first "MBX" directory found are collected.
                    for (Object element : mgr.list(dirPath)) {
                        node = (ExMessageNodes.Node) element;
                        String path = node.getPath();
                        boolean included = isIncludedInFilters(path);
                        boolean hasEntriesBelow = hasEntriesBelow(path);
                        boolean reported = false;

                        // A mailbox is reported if it is included itself or has selected or
                        // excluded entries below it.
                        if (included || hasEntriesBelow) {
                            reported = true;
                        }
                        else {
                            reported = false;
                        }

                        if (reported) {
                            mailboxes.add(path);
                        }
                    }
                    return mailboxes;
                }
                // the next pass lists this directory
                nodePath = dirPath;
            }
            // no directory found at this level
            if (nodePath.equals(listedPath)) {
                return mailboxes;
            }
        }
    }
}
