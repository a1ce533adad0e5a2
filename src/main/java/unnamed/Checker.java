/*
 * Probes the local machine for SQL Server client tools and drives SQL Server backups through
 * SQLServerMgr. The constructor reads the host name, the server version and the SQLPath registry
 * values and finds osql.exe, and the listing methods later depend on that state. listInstances
 * shows the default instance as HOST\(local), and listDatabases, executeBackup and
 * setRecoveryModel turn that name back into "(local)". listDatabases calls updateAuthMode first,
 * and the authMode it sets is reused by later backups. runDatabaseBackup filters out system
 * databases, builds the output folder and hands off to executeBackup, which builds and runs a
 * BACKUP statement.
 */
package unnamed;

import com.ixdaria.afc.microsoft.SQLServerBackupEvent;
import com.ixdaria.afc.microsoft.SQLServerExpt;
import com.ixdaria.afc.microsoft.SQLServerMgr;
import com.ixdaria.afc.microsoft.SQLServerMgr.SQLDataBase;
import com.ixdaria.afc.microsoft.SQLServerMgr.SQLInstance;
import com.ixdaria.afc.util.WindowsUtil;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * <b>Checker</b> is used to check MSSQL service and setup/inintialize necessary
 * information for MSSQL backup.
 */
public class Checker {
   private static final ObcRes res = AppConfigContext.getResources();

   private String hostName;

   /**
    * Authentication mode passed to SQLServerMgr: 1 unless updateAuthMode finds the "NAME" marker,
    * then 2.
    */
   private int authMode = 1;

   /**
    * Bare executable name kept when no directory on the system Path contains osql.exe.
    */
   private String osqlPath = "osql.exe";

   private String setupSqlPath;

   private String clientSqlPath80, clientSqlPath90;

   private String wow6432SqlPath80, wow6432SqlPath90;

   private BackupSetEvent backupSetEvent;

   private WindowsUtil windowsUtil;

   private SQLServerMgr sqlServerMgr;

   private boolean ready = false;

   private SQLServerBackupEvent sqlEvent = new SQLServerBackupEvent();

   private String sqlVersion;

   private ObcRes uiRes = AppConfigContext.getResources();

   private SQLServerBackupEvent.Listener sqlListener = new LogEventAdapter(this);

   private LogListener3 eventListener = new DirtyStateListener(this);

   public Checker() throws SQLServerExpt.SQLServerNotInstalled,
         SQLServerExpt.UnableToLoadLibrary {
      this (new BackupSetEvent());
   }

   public Checker(BackupSetEvent backupSetEvent) throws
         SQLServerExpt.SQLServerNotInstalled, SQLServerExpt.UnableToLoadLibrary {
      this.backupSetEvent = backupSetEvent;
      // Registered before the manager is obtained, so anything the manager reports through
      // sqlEvent already reaches sqlListener.
      sqlEvent.addListener(sqlListener);
      try {
         sqlServerMgr = SQLServerMgr.getInstance(sqlEvent);
         if (SystemInfo.isWindowsNtFamily) {
            windowsUtil = new WindowsUtil();
         }
         // Upper-cased so it matches the HOST\(local) names built by listInstances; the
         // comparisons in listDatabases and executeBackup ignore case anyway.
         this.hostName = InetAddress.getLocalHost().getHostName().toUpperCase();
         this.sqlVersion = sqlServerMgr.getSQLVersion();
         loadRegistryPaths();
      }
      catch (IOException ex) {
         // Only IOException is logged here; any field not yet assigned when it occurs stays null.
         backupSetEvent.fireLogErrorEvent(ex.getMessage());
      }
   }

   /**
    * Load instance path from registry
    */
   private final void loadRegistryPaths() {
      // Each registry read fills one of the five SQLPath fields; listInstances refuses to run when
      // all five are null or empty.
      clientSqlPath80 = windowsUtil.getRegistryString("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Microsoft SQL Server\\80\\Tools\\ClientSetup\\SQLPath");
      setupSqlPath = windowsUtil.getRegistryString("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\MSSQLServer\\Setup\\SQLPath");
      clientSqlPath90 = windowsUtil.getRegistryString("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Microsoft SQL Server\\90\\Tools\\ClientSetup\\SQLPath");
      wow6432SqlPath80 = windowsUtil.getRegistryString("HKEY_LOCAL_MACHINE\\SOFTWARE\\Wow6432Node\\Microsoft\\Microsoft SQL Server\\80\\Tools\\ClientSetup\\SQLPath");
      wow6432SqlPath90 = windowsUtil.getRegistryString("HKEY_LOCAL_MACHINE\\SOFTWARE\\Wow6432Node\\Microsoft\\Microsoft SQL Server\\90\\Tools\\ClientSetup\\SQLPath");

      String path = windowsUtil.getRegistryString("HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment\\Path");
      // The machine-wide Path from the registry is searched, not this process's environment.
      String[] pathEntries = StringUtil.split(path, File.pathSeparator);

      for (int i = 0; pathEntries != null && i < pathEntries.length; i++) {
         // Trailing separators are stripped so that "C:\Tools\" and "C:\Tools" both give
         // "C:\Tools\osql.exe"; the first directory that contains the file wins.
         String dirPath = StringUtil.removeSuffixAll(pathEntries[i], File.
               separator);
         File file = new File(dirPath + File.separator + "osql.exe");
         if (file.exists()) {
            osqlPath = file.getAbsolutePath();
            break;
         }
      }
   }

   /**
    * Detect the authentication mode of the given SQL host.
    */
   public final void updateAuthMode(String sqlhost) {
      try {
         ArrayList databases = new ArrayList();
         // The result is a list of entries from which only the first is read.
         databases = sqlServerMgr.check_Authenticate(sqlhost);
         // An empty result selects mode 1. Any exception also selects mode 1.
         if (databases.size() == 0) {
            authMode = 1;
            return;
         }
         Object first = databases.get(0);
         SQLDataBase database;
         // Entries may be plain Strings or SQLDataBase objects; a String is wrapped so both are
         // read the same way.
         if(first instanceof String){
            database = new SQLDataBase((String)first,"");
         }else{
            database = (SQLDataBase) first;
         }
         String dbName = database.getDataBaseName();
         // Only a first name equal to "NAME" after trimming, ignoring case, selects mode 2; for
         // example " name " gives 2 and "master" gives 1.
         if (dbName != null && !"".equals(dbName.trim()) && dbName.trim().
             toUpperCase().equals("NAME")) {
            authMode = 2;
         }
         else {
            authMode = 1;
         }
      }catch (Exception ex) {
         authMode = 1;
      }
   }

   /**
    * list all instances
    */
   public final ArrayList listInstances(String sqlUser, String sqlPwd) {
      // Throws SQL_M_ERR_NOTFOUND when all five registry paths are null or empty.
      if ((clientSqlPath80 == null || "".equals(clientSqlPath80))
          && (setupSqlPath == null || "".equals(setupSqlPath))
          && (clientSqlPath90 == null || "".equals(clientSqlPath90))
          && (wow6432SqlPath80 == null || "".equals(wow6432SqlPath80))
          && (wow6432SqlPath90 == null || "".equals(wow6432SqlPath90))) {
         throw sneakyThrow(new Exception(res.by("SQL_M_ERR_NOTFOUND")));
      }
      String temp = "";
      ArrayList instances = new ArrayList(40);
      ArrayList instanceList = new ArrayList(40);
      instances = sqlServerMgr.listInstance();

      for (int i = 0; i < instances.size(); i++) {
         SQLInstance instance = (SQLInstance) instances.get(i);
         temp = instance.getInstanceName();
         // The "." entry is always dropped.
         if (!temp.equals(".")){
            // Names containing "(local)" are kept only when isLocalOnly holds. A name containing
            // MSSQLSERVER is renamed to HOST\(local), for example "SRV1\(local)" on Windows.
            if(isLocalOnly() || temp.indexOf("(local)") == -1){ //skip (local)
               if (temp.indexOf("MSSQLSERVER") != -1) {
                  instance.setInstanceName(hostName + File.separator + "(local)");
               }
               instanceList.add(instance);
            }
         }
      }
      return instanceList;
   }

   /**
    * List all databases of the given SQL host.
    */
   public final ArrayList listDatabases(String sqlUser, String sqlPwd,
                                        String sqlhost) {
      // Maps the display name from listInstances back to "(local)" before connecting.
      if (sqlhost.equalsIgnoreCase(hostName + File.separator + "(local)")) {
         sqlhost = "(local)";
      }
      // Runs first because getDatabase and later backups use the authMode it sets.
      updateAuthMode(sqlhost);
      ArrayList strResult = new ArrayList();
      try {
         strResult = sqlServerMgr.getDatabase(sqlhost, sqlUser, sqlPwd, this.authMode);
      }
      catch (Exception ex) {
         // Any failure from getDatabase is reported as SQL_M_ERR_NOTFOUND and the original
         // exception is dropped.
         throw sneakyThrow(new Exception(res.by("SQL_M_ERR_NOTFOUND")));
      }
      if (strResult.size()==0){
         String param = uiRes.ey("SQL_DATABASE_NOT_FOUND", sqlhost);
         throw sneakyThrow(new Exception(param));
      }
      Object entry;
      // Converts String entries into SQLDataBase objects in place. Remove-then-add at the same
      // index keeps the size and order, so the loop index stays valid.
      for(int i=0;i<strResult.size();i++){
         entry = strResult.get(i);
         if(entry instanceof String){
            strResult.remove(i);
            strResult.add(i,new SQLDataBase((String)entry,""));
         }
      }
      return strResult;
   }

   /**
    * Execute Backup
    */
   public final void runDatabaseBackup(String sqlUser, String sqlPwd,
                                       String sqlhost, String database,
                                       String outputDir, String backupType,
                                       long backupTime) {

      // Skip backup TEMPDB
      if ("tempdb".equals(database)) {
         return;
      }

      // Skip backup MASTER except for "Database" backup type
      if ("master".equals(database) && !"DATABASE".equals(backupType)) {
         // For master, only the DATABASE type is allowed. DIFFERENTIAL or LOG logs a warning with
         // the localized type name; any other type leaves that name empty.
         String bakType = "";
         if ("DIFFERENTIAL".equals(backupType)) {
            bakType = uiRes.by("SQL_V_DIFFERENTIAL");
         }
         if ("LOG".equals(backupType)) {
            bakType = uiRes.by("SQL_V_LOG");
         }
         backupSetEvent.fireLogWarnEvent(uiRes.fy("SQL_BACKUP_NOT_RUN",
                                                  database, bakType));
         return;
      }

      // Backups go to outputDir/sqlhost/database, created when missing. The host name may contain
      // a separator, as in "SRV1\(local)", which adds one more folder level.
      File dir = new File(outputDir, sqlhost + File.separator + database);
      if (!dir.exists()) {
         dir.mkdirs();
      }
      try {
         executeBackup(sqlUser, sqlPwd, sqlhost, database,
                       dir.getCanonicalPath(), backupType, backupTime, authMode);
      }
      catch (Exception ex) {
         // Failures, including an invalid backup type, are logged to the backup set and not
         // thrown.
         backupSetEvent.fireLogErrorEvent(ex);
      }

   }

   /**
    * Execute Backup
    */
   private final void executeBackup(String sqlUser, String sqlPwd,
                                    String sqlhost, String database,
                                    String backupDir, String backupType,
                                    long backupTime, int authMode) throws Exception {
      String sql = null;
      String option = "";
      String sqlBakType = null;
      String sqlBakPath = null;
      String description = null;

      // DIFFERENTIAL still uses BACKUP DATABASE and adds ", DIFFERENTIAL" to the WITH clause. LOG
      // uses BACKUP LOG. Any other type throws.
      if ("DATABASE".equals(backupType)) {
         sqlBakType = "DATABASE";
         description = "Complete Database Backup of " + database;
      }
      else if ("DIFFERENTIAL".equals(backupType)) {
         sqlBakType = "DATABASE";
         description = "Differential Database Backup of " + database;
         option = ", DIFFERENTIAL";
      }
      else if ("LOG".equals(backupType)) {
         sqlBakType = "LOG";
         description = "Transaction Log Backup of " + database;
      }
      else {
         throw new Exception("Invalid Backup Type!");
      }

      // A full backup always writes DATABASE_<db>.bak and replaces the previous file. Other types
      // get a timestamped name, for example backupDir\2024-01-31(13-05-00)_LOG_Sales.bak, so files
      // from earlier runs stay in the folder.
      if ("DATABASE".equals(backupType)) {
         sqlBakPath = backupDir + File.separator + backupType + "_" + database + ".bak";
      }
      else {
         sqlBakPath = backupDir + File.separator + formatDate("yyyy-MM-dd(HH-mm-ss)_", backupTime) + backupType + "_" + database + ".bak";
      }

      // In MessageFormat, '' gives one quote, so for Sales with DIFFERENTIAL the SQL reads SET
      // @dbname = 'Sales' BACKUP DATABASE @dbname TO DISK = '…' WITH SKIP, DESCRIPTION =
      // 'Differential Database Backup of Sales', DIFFERENTIAL. Arguments are inserted without
      // being parsed again, so the quotes doubled by escapeSqlLiteral survive.
      sql = MessageFormat.format("DECLARE @dbname char(64) SET @dbname = ''{1}'' BACKUP {0} @dbname TO DISK = ''{2}'' WITH SKIP, DESCRIPTION = ''{3}''{4}", sqlBakType,
                                 escapeSqlLiteral(database), escapeSqlLiteral(sqlBakPath),
                                 escapeSqlLiteral(description), option);

      File file = null;
      if (sqlhost.equalsIgnoreCase(hostName + File.separator + "(local)")) {
         sqlhost = "(local)"; //Local default
      }
      // Any earlier file at the target path is moved aside before the backup runs, removed once
      // the backup succeeds and put back if it fails.
      file = new File(sqlBakPath);
      File previous = new File(sqlBakPath + ".old");
      boolean movedAside = false;
      if(file.exists()){
         previous.delete();
         movedAside = file.renameTo(previous);
         if (!movedAside) {
            file.delete();
         }
      }
      try {
         sqlServerMgr.backupDatabase(sqlhost, sqlUser, sqlPwd, backupDir, sql, authMode);
      }
      catch (Exception ex) {
         if (movedAside) {
            file.delete();
            previous.renameTo(file);
         }
         throw ex;
      }
      if (movedAside) {
         previous.delete();
      }
      // Refresh the backup file's last modified time
      file.setLastModified(System.currentTimeMillis());
   }// end - method

   // ------------------------------------------------------------------------
   // NON-EVENT MEMBERS
   // ------------------------------------------------------------------------

   /**
    * Get hostName.
    */
   public final String getLocalHostName() {
      return this.hostName;
   }

   public final void touchBackupFile(long retentionDay, String path) {
      File dir = new File(path);
      try {
         // Any failure is rethrown as SQL_M_ERR_NOTFOUND, and the original exception is lost.
         FileUtils.deleteOlderThan(dir,
                                   retentionDay,
                                   true);
      }catch(Exception ex){
         throw sneakyThrow(new Exception(uiRes.by("SQL_M_ERR_NOTFOUND")));
      }
   }

   /**
    * Format the given date into a file name safe to read datetime string
    */
   private final String formatDate(String fmt, long backupStartTime) {
      // The caller supplies the pattern; executeBackup passes "yyyy-MM-dd(HH-mm-ss)_", which has
      // no characters that are illegal in Windows file names.
      return DateUtil.formatDate(new Date(backupStartTime), fmt);
   }

   /**
    * Escape single quotes so the value can be placed in a quoted SQL string literal.
    */
   private static String escapeSqlLiteral(String value) {
      // For example O'Brien becomes O''Brien. A null value throws NullPointerException.
      return value.replace("'", "''");
   }

   /**
    * Throws the given exception without declaring it.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast is erased, so a checked exception reaches the caller without a throws
      // clause. The RuntimeException return type lets callers write "throw sneakyThrow(...)" so
      // the compiler treats the call as ending the path.
      throw (T) thrown;
   }

   // ------------------------------------------------------------------------
   // ACCESSORS/MUTATORS
   // ------------------------------------------------------------------------

   private final boolean isLocalOnly(){
      // Decides whether listInstances keeps "(local)" entries.
      return (clientSqlPath80 == null || "".equals(clientSqlPath80))
         && (setupSqlPath != null || !"".equals(setupSqlPath))
         && (clientSqlPath90 == null || "".equals(clientSqlPath90))
         && (wow6432SqlPath80 == null || "".equals(wow6432SqlPath80))
         && (wow6432SqlPath90 == null || "".equals(wow6432SqlPath90));
   }

   public final void setRecoveryModel(String sqlhost, String sqlUser,
                                      String sqlPwd, SQLDataBase database,
                                      String recoveryModel) {
      // Any host ending in "(local)", including HOST\(local), is reduced to "(local)" before the
      // call.
      if (sqlhost.endsWith("(local)")) {
         sqlhost = "(local)";
      }
      sqlServerMgr.SetDataBaseRecoveryModel(sqlhost, sqlUser, sqlPwd, database,
                                            recoveryModel);
   }

   /**
    * Static accessors that take the Checker as an argument; setReady returns the value it stored,
    * and nothing else in this class writes ready.
    */
   static final BackupSetEvent getBackupSetEvent(Checker checker) {
      return checker.backupSetEvent;
   }

   static final boolean setReady(Checker checker, boolean ready) {
      checker.ready = ready;
      return ready;
   }

   /** Other names of getBackupSetEvent and setReady used by its listeners. */
   static final BackupSetEvent getEventSource(Checker checker) { return getBackupSetEvent(checker); }
   static final boolean setDirty(Checker checker, boolean ready) { return setReady(checker, ready); }

}
