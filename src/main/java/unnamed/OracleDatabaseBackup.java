/*
 * Backs up an Oracle database over JDBC, writing each file under a local backup directory. The
 * constructor connects, rejects databases not in ARCHIVELOG mode and records the server clock.
 * initialize then installs a Java class and a PL/SQL package on the server, and cleanup later
 * drops them. In between, a caller can copy tablespace datafiles in hot-backup mode, archived logs
 * and control files, write a parameter file and a tempfile script, and prune old archived logs.
 * Each file goes by a local file-system copy when the server is this machine, and otherwise is
 * streamed through a BFILE read from a directory object named BFILEDIR.
 */
package unnamed;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.BFILE;

public class OracleDatabaseBackup
{
    /**
     * Read once when the class loads and passed to FileUtils.copyPath when the extra control-file
     * copies are made.
     */
    private final static boolean keepTimestamp = FileCopyOptions.KEEP_TIMESTAMP;
    /**
     * Message bundle shared by all instances. backupParameterFile and generateAddTempFileScript
     * declare a local list named res, so inside them the bundle must be reached as
     * OracleDatabaseBackup.res.
     */
    private final static ObcRes res = AppConfigContext.getResources();

    /**
     * Built with this instance and added to the event by attachEvent, so it reaches whatever event
     * is attached at that time.
     */
    private LogListener3 listener = new ProcessStopAdapter(this);
    private Connection conn = null;
    /**
     * Volatile so that a value set through setCancelled on another thread is seen by the loops
     * below. Each public backup step checks it on entry, and copyBfileToLocal checks it after
     * every buffer read.
     */
    private volatile boolean cancelled = false;
    /**
     * The public constructor assigns sid and host only after the chained constructor returns, so
     * both are still empty while checkArchiveLogMode and getDatabaseTime run.
     */
    private String sid = "";
    private String host = "";
    private String backupDir = "";
    /**
     * Server path that the BFILEDIR directory object currently points to. The empty string means
     * none is known, which forces copyBfileToLocal to create it.
     */
    private String bfileDir = "";
    /**
     * Server SYSDATE in milliseconds, taken once at construction. removeArchiveLogs measures its
     * cutoff back from this value, not from the time of the call.
     */
    private long startTime = 0L;
    /**
     * Empty until initialize runs. While it is empty, backupDataFiles takes the non-Windows branch
     * on a remote server.
     */
    private String osName = "";
    /**
     * Starts as an event with no listener added; attachEvent replaces it.
     */
    private BackupSetEvent event = new BackupSetEvent();
    /**
     * An unstarted thread, so getCopyThread does not return null before the first copy.
     */
    private Thread copyThread = new Thread();
    /**
     * Assigned only through setProcess. copyFileAsync locks on it after a cancel.
     */
    private Process process = null;

    public final String getBackupDir()
    {
        return this.backupDir;
    }

    /**
     * Construct OracleDatabaseBackup from host, port and SID
     */
    public OracleDatabaseBackup(String host, String port, String sid,
                                String userName, String password, String backupDir)
        throws SQLException
    {
        // For example, host "db1", port "1521" and SID "ORCL" give the URL
        // jdbc:oracle:thin:@db1:1521:ORCL.
        this("jdbc:oracle:thin:@" + host + ":" + port + ":" + sid, userName, password, backupDir);
        this.host = host;
        this.sid = sid;
    }

    /**
     * Construct OracleDatabaseBackup from connection URL
     */
    private OracleDatabaseBackup(String url, String userName, String password, String backupDir)
        throws SQLException
    {
        try
        {
            // Any failure while loading the driver or connecting is replaced by a
            // DatabaseException whose message carries the URL and user name. The original
            // exception is not chained; only its message is kept.
            Class.forName("oracle.jdbc.driver.OracleDriver");
            Properties prop = new Properties();
            prop.put("user", userName);
            prop.put("password", password);
            this.conn = DriverManager.getConnection(url, prop);
        }
        catch (Exception e)
        {
            String sMessage = OracleDatabaseBackup.res.getMessage("ORA_NOT_FOUND", url, userName, e.getMessage());
            throw new DatabaseException(sMessage);
        }
        // Set before the checks below, although neither check reads it.
        this.backupDir = backupDir;
        try
        {
            // startTime is recorded only once the ARCHIVELOG check has passed, because an
            // ArchiveLogModeError skips the next line.
            this.checkArchiveLogMode();
            this.startTime = this.getDatabaseTime();
        }
        catch (Throwable t)
        {
            // Closes the open connection so that a failed constructor does not leave it open.
            // Close errors are ignored, and the first throwable is rethrown unchanged even when it
            // is a checked type.
            try
            {
                this.conn.close();
            }
            catch (SQLException ce) { }
            throw sneakyThrow(t);
        }
    }

    /**
     * The listener is added to the new event; detachEvent removes it from whichever event is
     * current.
     */
    protected final void attachEvent(BackupSetEvent event)
    {
        this.event = event;
        this.event.addListener(this.listener);
    }

    protected final void detachEvent() { this.event.removeListener(this.listener); }

    /**
     * Must complete before any step that calls the server package. The package body needs the Java
     * class, and the OS name is fetched through the package, so the three calls must stay in this
     * order.
     */
    public final void initialize()
        throws SQLException
    {
        String sMessage = OracleDatabaseBackup.res.getMessage("ORA_INIT_MODULE");
        this.event.fireLogInfoEvent(sMessage);
        this.createJavaSource();
        this.createPackage();
        this.osName = getServerOSName();
    }

    /**
     * Each drop swallows its SQLException, so cleanup runs to the end even if initialize never ran
     * or only partly succeeded. It also clears the cached BFILE directory.
     */
    public final void cleanup()
    {
        this.dropJavaSource();
        this.dropPackage();
        this.dropBfileDirectory();
    }

    /**
     * Does nothing on a null or already-closed connection, so calling it more than once, or again
     * from finalize, does no harm.
     */
    public final void close()
        throws SQLException
    {
        if ((this.conn != null) && (!this.conn.isClosed()))
        {
            this.conn.close();
        }
    }

    protected final void finalize()
        throws Throwable
    {
        super.finalize();
        this.close();
    }

    /**
     * backup only those archive logs completed after
     * the archive log whose 'name' column ends with afterSeq
     */
    public final void backupArchivedLogs(final String afterSeq)
        throws SQLException
    {
        // Forcing a log archive first puts the current redo contents into an archived log that the
        // listing below can return.
        if (this.cancelled)
        {
            throw new UserStopBackupException();
        }
        this.archiveCurrentLog();

        // The list holds only server paths whose file still exists and, when afterSeq is not null,
        // that completed after the log named afterSeq.
        Iterator it = this.listArchivedLogs(afterSeq).iterator();

        while (it.hasNext())
        {
            if (this.cancelled)
            {
                throw new UserStopBackupException();
            }

            String fullName = (String) it.next();

            // Skips null or empty names in the listing.
            if ((fullName == null) || ("".equals(fullName)))
            {
                continue;
            }

            // parse parent dir and file name
            String parentDir = FileUtils.getParentPath(fullName);
            String filename = FileUtils.getFileName(fullName);

            // For example, /u01/arch maps to <backupDir>/u01/arch, and C:\arch maps to
            // <backupDir>/_C_\arch, as worked through in toLocalPath.
            String backupPath = this.toLocalPath(parentDir);

            // do not overwrite previous backup
            if (new File(backupPath, filename).exists())
            {
                continue;
            }

            String sMessage = OracleDatabaseBackup.res.getMessage("ORA_BACKING_UP_ARCHIVED_LOG", fullName, backupPath + File.separator + filename);
            this.event.fireLogInfoEvent(sMessage);
            this.event.fireLogServerInfoEvent(sMessage);

            // Local servers are copied through the file system by a copy thread, and remote ones
            // are streamed through a BFILE. Both write to the same backupPath/filename target.
            if (this.isLocalHost())
            {
                this.copyFileAsync(fullName, backupPath + File.separator + filename);
            }
            else
            {
                this.copyBfileFile(parentDir, filename, backupPath);
            }
        }
    }

    public final void backupControlFiles()
        throws IOException, SQLException
    {
        if (this.cancelled)
        {
            throw new UserStopBackupException();
        }
        archiveCurrentLog();

        // All control files are copies of one another, so only the first is pulled from the
        // server. The rest are local copies of that first backup, each at its own mapped path.
        Iterator it = this.listControlFiles().iterator();

        if (!it.hasNext())
        {
            return;
        }
        String file_name = (String) it.next();

        /*
         * The control file is backed up to a temp file first using SQL,
         * then copied to the backup path.
         * After finished backing up the control file,
         * the temp file will be deleted.
         */
        // backup control file to temporary file
        String dir2 = FileUtils.getParentPath(file_name);
        String dir;
        // A parent without "/" is taken as a Windows path. For example, D:\ora\ctl becomes
        // D:\ora\ctl\ and /u01/ctl becomes /u01/ctl/, and the temporary file control01.ctl.tmp.bak
        // is placed in that directory.
        if (dir2.indexOf("/") == -1)
        {
            dir = dir2 + "\\";
        }
        else
        {
            dir = dir2 + "/";
        }
        String tmp_file_name = FileUtils.getFileName(file_name) + ".tmp.bak";
        String TempFile = dir + tmp_file_name;

        // REUSE lets the server overwrite a temporary file left behind by an earlier run that
        // never reached its delete.
        String sSQL = "ALTER DATABASE BACKUP CONTROLFILE TO '" + TempFile + "' REUSE";
        this.executeSql(sSQL);

        // The finally below removes the server-side temporary file whether or not the copy
        // succeeds.
        try
        {
            // backup temporary controlfile to the backup path
            String sMessage = OracleDatabaseBackup.res.getMessage("ORA_BACKING_UP_CONTROL_FILE", this.toLocalPath(dir) + File.separator + FileUtils.getFileName(file_name));
            this.event.fireLogInfoEvent(sMessage);
            this.event.fireLogServerInfoEvent(sMessage);

            // backup control file
            this.copyBfileToLocal(dir, tmp_file_name, this.toLocalPath(dir), FileUtils.getFileName(file_name));
            // This is the same local path that copyBfileToLocal just wrote, because
            // toLocalPath(dir) plus the file name resolves to toLocalPath(file_name).
            File first_backup_file = new File(this.toLocalPath(file_name));

            File current_backup_file;
            // The remaining control files never touch the server again; each is copied from the
            // first local backup.
            while (it.hasNext())
            {
                file_name = (String) it.next();
                current_backup_file = new File(this.toLocalPath(file_name));
                sMessage = OracleDatabaseBackup.res.getMessage("ORA_BACKING_UP_CONTROL_FILE", current_backup_file.getAbsolutePath());
                this.event.fireLogInfoEvent(sMessage);
                this.event.fireLogServerInfoEvent(sMessage);

                // backup control file using Local Java Copy
                FileUtils.copyPath(first_backup_file, current_backup_file, keepTimestamp);
            }
        }
        finally
        {
            // remove temp controlfile
            this.deleteServerFile(TempFile);
        }
    }

    public final void backupParameterFile()
        throws IOException, SQLException
    {
        if (this.cancelled)
        {
            throw new UserStopBackupException();
        }
        // A local list named res, which shadows the static message bundle for the rest of this
        // method.
        ArrayList res = new ArrayList(200);

        // For example, SID ORCL gives initORCL.ora, written directly in backupDir.
        String pfile = "init" + this.sid + ".ora";

        File f_pfile = new File(this.backupDir, pfile);
        String sMessage = OracleDatabaseBackup.res.getMessage("ORA_BACKING_UP_PFILE", f_pfile.getAbsolutePath());
        this.event.fireLogInfoEvent(sMessage);
        this.event.fireLogServerInfoEvent(sMessage);

        // use JDBC and SQL instead of java.io
        String sSQL = "SELECT NAME, TYPE, VALUE, ISDEFAULT FROM V$PARAMETER ORDER BY NAME";
        PreparedStatement pst = null;
        ResultSet rs = null;
        try
        {
            pst = this.conn.prepareStatement(sSQL);
            rs = pst.executeQuery();
            while (rs.next())
            {
                String name = rs.getString(1);
                String type = rs.getString(2);
                String value = rs.getString(3);
                String is_default = rs.getString(4);

                // it is not necessary to record default values to init.ora
                if ("TRUE".equals(is_default))
                {
                    continue;
                }
                // null value means not set => default
                if (value == null)
                {
                    continue;
                }

                //check whether the parameter is string and is using comma as delimeter.
                if ("2".equals(type))
                {
                    //Enclosing the value with parentheses to make it more predictable.
                    if (value.indexOf(",") != -1) value = "(" + value + ")";
                }

                // Each line has the form name = value. Rows arrive sorted by name, so the file is
                // sorted too.
                res.add(name + " = " + value);
            }
        }
        finally
        {
            if (rs != null)
            {
                rs.close();
            }
            if (pst != null)
            {
                pst.close();
            }
        }

        // The parent folder is created if needed. FileWriter then truncates any earlier file of
        // the same name.
        File f_dir = f_pfile.getParentFile();
        if ((f_dir != null) && (!f_dir.exists()))
        {
            f_dir.mkdirs();
        }

        BufferedWriter bw = new BufferedWriter(new FileWriter(f_pfile));
        try
        {
            for (int i = 0; i < res.size(); i++)
            {
                String text = (String) res.get(i);
                bw.write(text);
                bw.newLine();
            }
        }
        finally
        {
            bw.close();
        }
    }

    public final void removeArchiveLogs(int days) throws SQLException
    {
        if (this.cancelled)
        {
            throw new UserStopBackupException();
        }
        // A negative day count turns pruning off. A count of zero removes logs older than
        // startTime.
        if (days < 0)
        {
            return;
        }
        String sMessage = OracleDatabaseBackup.res.getMessage("ORA_REMOVING_ARCHIVE_LOGS", Integer.toString(days));
        this.event.fireLogInfoEvent(sMessage);
        this.event.fireLogServerInfoEvent(sMessage);
        // The cast to long keeps the product from overflowing an int. For example, 30 days is
        // 2,592,000,000 ms, which is above Integer.MAX_VALUE; startTime minus that value is the
        // cutoff.
        this.callRemoveArchiveLogFiles(this.startTime - ((long) days) * 1000L * 60L * 60L * 24L);
    }

    public final ArrayList listTablespaces()
        throws SQLException
    {
        String sSQL = "SELECT TABLESPACE_NAME FROM SYS.DBA_TABLESPACES";
        // The statement is prepared before the try, so a prepare failure leaves nothing open to
        // close.
        PreparedStatement pst = this.conn.prepareStatement(sSQL);
        ResultSet rs = null;
        ArrayList res = new ArrayList();
        try
        {
            rs = pst.executeQuery();
            while (rs.next())
            {
                res.add(rs.getString(1));
            }
            return res;
        }
        finally
        {
            if (rs != null)
            {
                rs.close();
            }
            if (pst != null)
            {
                pst.close();
            }
        }
    }

    private final void callRemoveArchiveLogFiles(long startTime)
        throws SQLException
    {
        // The server procedure reads V$ARCHIVED_LOG and deletes each existing log file whose
        // modification time is before the cutoff. It prints and swallows its own errors, so this
        // call does not report which files were removed.
        String sSQL = "CALL IxdariaOracleBackup.removeArchiveLogFiles(?)";
        PreparedStatement pst = this.conn.prepareStatement(sSQL);
        try
        {
            pst.setLong(1, startTime);
            pst.executeUpdate();
        }
        finally
        {
            pst.close();
        }
    }

    protected final void backupTablespace(String tablespaceName)
    {
        String sMessage = OracleDatabaseBackup.res.getMessage("ORA_BEGIN_BACKING_UP_TABLESPACE", tablespaceName);
        this.event.fireLogInfoEvent(sMessage);
        this.event.fireLogServerInfoEvent(sMessage);
        // The outer try rethrows any throwable unchanged, which lets this method declare no
        // checked exceptions.
        try
        {
            try
            {
                if (this.cancelled)
                {
                    throw new UserStopBackupException();
                }
                String status = this.getTablespaceStatus(tablespaceName);
                // An empty status means DBA_TABLESPACES had no row for this name, because
                // getTablespaceStatus returns an empty string when nothing is found.
                if ("".equals(status))
                {
                    throw new Exception("Error: Tablespace '" + tablespaceName + "' does not exist!");
                }
                else if ("ONLINE".equals(status.toUpperCase()))
                {
                    // Only ONLINE tablespaces go through BEGIN/END BACKUP. Any other status has
                    // its datafiles copied without backup mode.
                    this.backupOnlineTablespace(tablespaceName);
                }
                else
                {
                    this.backupDataFiles(tablespaceName);
                }
            }
            catch (SkipTablespaceException re)
            {
                // already logged and fired event in beginTablespaceBackup()
            }
            finally
            {
                // The end message is logged for every tablespace, including ones that were skipped
                // or failed.
                String sMessage1 = OracleDatabaseBackup.res.getMessage("ORA_END_BACKING_UP_TABLESPACE", tablespaceName);
                this.event.fireLogInfoEvent(sMessage1);
                this.event.fireLogServerInfoEvent(sMessage1);
            }
        }
        catch (Throwable t)
        {
            throw sneakyThrow(t);
        }
    }

    protected final void beginTablespaceBackup(String tablespaceName)
        throws SQLException
    {
        // The name is placed into the statement as written, so it must be a valid tablespace
        // identifier.
        String sSQL = "ALTER TABLESPACE " + tablespaceName + " BEGIN BACKUP";
        try
        {
            this.executeSql(sSQL);
        }
        catch (SQLException e)
        {
            // if already in BEGIN BACKUP mode, escape
            if (e.getMessage().toUpperCase().startsWith("ORA-01146"))
            {
                // ORA-01146 is treated as success. The caller then still copies the files and
                // issues END BACKUP.
                return;
            }
            // ORA-03217 is taken as a temporary tablespace. The SkipTablespaceException leaves
            // backupOnlineTablespace before its try, so no END BACKUP is sent, and
            // backupTablespace catches it quietly.
            if (e.getMessage().toUpperCase().startsWith("ORA-03217"))
            {
                String sMessage1 = OracleDatabaseBackup.res.getMessage("ORA_SKIP_TEMP_TABLESPACE", tablespaceName);
                this.event.fireLogInfoEvent(sMessage1);
                this.event.fireLogServerInfoEvent(sMessage1);
                throw new SkipTablespaceException(sMessage1);
            }
            throw e;
        }
    }

    protected final void endTablespaceBackup(String tablespaceName)
        throws SQLException
    {
        String sSQL = "ALTER TABLESPACE " + tablespaceName + " END BACKUP";
        this.executeSql(sSQL);
    }

    protected final void backupOnlineTablespace(String tablespaceName)
        throws SQLException
    {
        // BEGIN runs before the try, so a failed BEGIN does not send an END BACKUP for a
        // tablespace that never entered backup mode.
        this.beginTablespaceBackup(tablespaceName);
        try
        {
            this.backupDataFiles(tablespaceName);
        }
        finally
        {
            // END BACKUP runs even when a copy fails or the user cancels, so the tablespace does
            // not stay in backup mode.
            this.endTablespaceBackup(tablespaceName);
        }
    }

    protected final void backupDataFiles(String tablespaceName)
        throws SQLException
    {
        // Each file is checked for cancellation before it starts. Unlike archived logs, an
        // existing local copy is overwritten here.
        Iterator it = this.listDataFiles(tablespaceName).iterator();
        while (it.hasNext())
        {
            if (this.cancelled)
            {
                throw new UserStopBackupException();
            }
            String fullName = (String) it.next();
            if ((fullName == null) || ("".equals(fullName)))
            {
                continue;
            }

            // parse parent dir and file name
            String parentDir = FileUtils.getParentPath(fullName);
            String filename = FileUtils.getFileName(fullName);
            String backupPath = this.toLocalPath(parentDir);

            String sMessage = OracleDatabaseBackup.res.getMessage("ORA_BACKING_UP_DATAFILE", fullName, backupPath + File.separator + filename);
            this.event.fireLogInfoEvent(sMessage);
            this.event.fireLogServerInfoEvent(sMessage);

            if (this.isLocalHost())
            {
                this.copyFileAsync(fullName, backupPath + File.separator + filename);
            }
            else
            {
                // on a Windows database server, copy the datafile to a temp file
                // on the server first and read the copy through a BFILE
                if (this.osName.startsWith("Windows"))
                {
                    final String nativeTempSuffix = ".obm.bak.tmp";
                    // local copy in tmp file first
                    String temp_filename = fullName + nativeTempSuffix;
                    // A temporary file left over from an earlier run is removed before the native
                    // copy writes to the same name.
                    if (this.serverFileExists(temp_filename))
                    {
                        this.deleteServerFile(temp_filename);
                    }
                    // The server's shell copy (cmd copy /Y on Windows, cp -f otherwise) throws if
                    // the command returns a nonzero exit code.
                    this.copyFileOnServer(fullName, temp_filename);
                    try
                    {
                        // The temporary file sits next to the datafile, so it is read from the
                        // same parentDir under the name filename + suffix and saved locally under
                        // the plain filename.
                        this.copyBfileToLocal(parentDir, filename + nativeTempSuffix, backupPath, filename);
                    }
                    finally
                    {
                        // remove temp database file
                        this.deleteServerFile(temp_filename);
                    }
                }
                else
                {
                    // otherwise read the datafile directly through a BFILE
                    this.copyBfileFile(parentDir, filename, backupPath);
                }
            }
        }
    }

    private final void checkArchiveLogMode()
        throws SQLException
    {
        String sSQL = "SELECT LOG_MODE FROM SYS.V_$DATABASE";
        PreparedStatement pst = null;
        ResultSet rs = null;
        try
        {
            pst = this.conn.prepareStatement(sSQL);
            rs = pst.executeQuery();
            // No row leaves logMode empty, which fails the ARCHIVELOG test below just as a
            // NOARCHIVELOG database does.
            String logMode = "";
            if (rs.next())
            {
                logMode = rs.getString(1);
            }
            if (!"ARCHIVELOG".equals(logMode.toUpperCase()))
            {
                throw new ArchiveLogModeError();
            }
        }
        finally
        {
            if (rs != null)
            {
                rs.close();
            }
            if (pst != null)
            {
                pst.close();
            }
        }
    }

    protected final void createBfileDirectory(String dir)
        throws SQLException
    {
        // Only one directory object exists, and it is re-pointed with CREATE OR REPLACE whenever a
        // different server folder is needed.
        String sSQL = "CREATE OR REPLACE DIRECTORY BFILEDIR AS '" + dir + "'";
        this.executeSql(sSQL);
    }

    protected final void dropBfileDirectory()
    {
        // The cache is cleared before the drop, so a later copy re-creates the directory even if
        // this drop failed.
        this.bfileDir = "";
        String sSQL = "DROP DIRECTORY BFILEDIR";
        try
        {
            this.executeSql(sSQL);
        }
        catch (SQLException sql) { }
    }

    /**
     * Installs the server-side Java class that the IxdariaOracleBackup package wraps. It must exist
     * before createPackage, and both must exist before any file call. initialize runs them in that
     * order.
     */
    protected final void createJavaSource()
        throws SQLException
    {
        // The Java text is embedded in a single-quoted PL/SQL literal, so it must contain no
        // single quote unless that quote is doubled. The server class reads file times and
        // existence (as 1 or 0), copies files through the shell or through streams, deletes files,
        // and prunes archived logs through the server's default connection.
        String sSQL =
              "BEGIN "
            + "  EXECUTE IMMEDIATE "
            + "  'CREATE OR REPLACE AND COMPILE JAVA SOURCE NAMED \"IxdariaOracleBackupJava\" AS "
            + "   import java.io.*; "
            + "   import java.sql.*; "
            + "   import oracle.jdbc.driver.*; "
            + "   public class IxdariaOracleBackupJava { "
            + "     public static long getFileLastModified(String sFile) { "
            + "       return new File(sFile).lastModified(); "
            + "     } "
            + "     public static String getOSName() { "
            + "       return System.getProperty(\"os.name\"); "
            + "     } "
            + "     public static void copyFileNative(String sSrc, String sDest) throws Exception { "
            + "       try { "
            + "         String sOS = getOSName(); "
            + "         boolean bIsWindows = sOS.startsWith(\"Windows\"); "
            + "         String[] asWinExeCmd = {\"cmd.exe\", \"/C\", \"copy\", \"/Y\", sSrc, sDest}; "
            + "         String[] asUnixExeCmd = {\"cp\", \"-f\", sSrc, sDest}; "
            + "         Process p = (bIsWindows) "
            + "                      ? Runtime.getRuntime().exec(asWinExeCmd) "
            + "                      : Runtime.getRuntime().exec(asUnixExeCmd); "
            + "         if (p.waitFor() != 0) throw new IOException(\"copy failed: \" + sSrc); "
            + "       } catch(Exception e) { e.printStackTrace(); throw e; } "
            + "     } "
            + "     public static void copyFile(String sSrc, String sDest) { "
            + "       try { "
            + "         final int BUFFER_SIZE = 8192; "
            + "          File fSrc = new File(sSrc); "
            + "          if(!fSrc.exists()) return; "
            + "          File fDest = new File(sDest); "
            + "          File fDestParent = new File(fDest.getParent()); "
            + "          if(fDestParent==null) return; "
            + "         if(!fDestParent.exists()) fDestParent.mkdirs(); "
            + "         InputStream is = new BufferedInputStream(new FileInputStream(fSrc), BUFFER_SIZE); "
            + "        try { "
            + "             OutputStream os = new BufferedOutputStream(new FileOutputStream(fDest), BUFFER_SIZE); "
            + "             try { "
            + "                 int iRead; "
            + "                 byte[] abBuffer = new byte[BUFFER_SIZE]; "
            + "                 while((iRead=is.read(abBuffer))!=-1) { "
            + "                     os.write(abBuffer, 0, iRead); "
            + "                  } "
            + "             } finally { os.close(); } "
            + "         } finally { is.close(); } "
            + "       } catch(IOException e) { e.printStackTrace(); } "
            + "     } "
            + "     public static int fileExists(String sFile) { "
            + "       return (new File(sFile).exists()) ? 1 : 0 ; "
            + "     } "
            + "     public static void deleteFile(String sFile) { "
            + "       new File(sFile).delete(); "
            + "     } "
            + "     public static void removeArchiveLogFiles(long lTimeMillis) { "
            + "       String sSQL = \"SELECT NAME FROM V$ARCHIVED_LOG\"; "
            + "       try { "
            + "         Connection conn = new OracleDriver().defaultConnection(); "
            + "         PreparedStatement pst = conn.prepareStatement(sSQL); "
            + "         ResultSet rs = pst.executeQuery(); "
            + "         try { "
            + "           while(rs.next()) { "
            + "             try { "
            + "               File f = new File(rs.getString(1)); "
            + "               if (!f.exists()) { continue; } "
            + "               if (f.lastModified()<lTimeMillis) { "
            + "                 f.delete(); "
            + "               } "
            + "             } catch(Exception e) { e.printStackTrace(); } "
            + "           } "
            + "         } "
            + "         finally { "
            + "           rs.close(); "
            + "           pst.close(); "
            + "         } "
            + "       } catch (Exception e) { e.printStackTrace(); } "
            + "     } "
            + "   };"
            + "'; "
            + "END;";
        this.executeSql(sSQL);
    }

    protected final void dropJavaSource()
    {
        // Errors are ignored, so dropping source that is not there is not reported.
        String sSQL = "DROP JAVA SOURCE \"IxdariaOracleBackupJava\"";
        try
        {
            this.executeSql(sSQL);
        }
        catch (SQLException sql) { }
    }

    protected final void createPackage()
        throws SQLException
    {
        // The package specification. Each function or procedure here must match a body entry
        // below, and each body entry must match a static method of the Java class, argument types
        // included.
        String sSQL =
              "CREATE OR REPLACE PACKAGE IxdariaOracleBackup AS "
            + "  FUNCTION getFileLastModified(vFile VARCHAR2) RETURN NUMBER; "
            + "  FUNCTION fileExists(vFile VARCHAR2) RETURN NUMBER; "
            + "  FUNCTION getOSName RETURN VARCHAR2; "
            + "  PROCEDURE copyFileNative(vSrc VARCHAR2, vDest VARCHAR2); "
            + "  PROCEDURE copyFile(vSrc VARCHAR2, vDest VARCHAR2); "
            + "  PROCEDURE deleteFile(vFile VARCHAR2); "
            + "  PROCEDURE removeArchiveLogFiles(nTimeInMillis NUMBER); "
            + "  FUNCTION newBFile(vFile IN VARCHAR2) RETURN BFILE; "
            + "  PRAGMA RESTRICT_REFERENCES(fileExists, WNDS, WNPS, RNDS, RNPS); "
            + "END IxdariaOracleBackup;";
        this.executeSql(sSQL);

        // Each Java binding names the class and an exact Java signature. Renaming or retyping a
        // method in createJavaSource without changing it here breaks that binding.
        sSQL =
              "CREATE OR REPLACE PACKAGE BODY IxdariaOracleBackup AS "
            + "  FUNCTION getFileLastModified(vFile VARCHAR2) RETURN NUMBER AS LANGUAGE JAVA "
            + "  NAME 'IxdariaOracleBackupJava.getFileLastModified(java.lang.String) return long'; "
            + "  FUNCTION fileExists(vFile VARCHAR2) RETURN NUMBER AS LANGUAGE JAVA "
            + "  NAME 'IxdariaOracleBackupJava.fileExists(java.lang.String) return int'; "
            + "  FUNCTION getOSName RETURN VARCHAR2 AS LANGUAGE JAVA "
            + "  NAME 'IxdariaOracleBackupJava.getOSName() return java.lang.String'; "
            + "  PROCEDURE copyFileNative(vSrc VARCHAR2, vDest VARCHAR2) AS LANGUAGE JAVA "
            + "  NAME 'IxdariaOracleBackupJava.copyFileNative(java.lang.String,java.lang.String)'; "
            + "  PROCEDURE copyFile(vSrc VARCHAR2, vDest VARCHAR2) AS LANGUAGE JAVA "
            + "  NAME 'IxdariaOracleBackupJava.copyFile(java.lang.String,java.lang.String)'; "
            + "  PROCEDURE deleteFile(vFile VARCHAR2) AS LANGUAGE JAVA "
            + "  NAME 'IxdariaOracleBackupJava.deleteFile(java.lang.String)'; "
            + "  PROCEDURE removeArchiveLogFiles(nTimeInMillis NUMBER) AS LANGUAGE JAVA "
            + "  NAME 'IxdariaOracleBackupJava.removeArchiveLogFiles(long)'; "
            + "  FUNCTION newBFile(vFile IN VARCHAR2) RETURN BFILE "
            + "  AS "
            + "   f BFILE := BFILENAME('BFILEDIR', vFile); "
            + "  BEGIN "
            // close the BFILE if it is already open
            + "   IF(DBMS_LOB.ISOPEN(f)=1) THEN "
            + "      DBMS_LOB.CLOSE(f); "
            + "   END IF; "
            + "    return f; "
            + "  END; "
            + "END IxdariaOracleBackup;";
        // newBFile looks names up only inside BFILEDIR, so that directory must already point at
        // the right folder when it is called.
        this.executeSql(sSQL);
    }

    protected final void dropPackage()
    {
        String sSQL = "DROP PACKAGE IxdariaOracleBackup";
        try
        {
            this.executeSql(sSQL);
        }
        catch (SQLException sql) { }
    }

    protected final void archiveCurrentLog()
        throws SQLException
    {
        // Server time before the log switch. A completion time later than this shows that a new
        // archived log exists.
        long old_time = this.getDatabaseTime();

        String sSQL = "ALTER SYSTEM ARCHIVE LOG CURRENT";
        this.executeSql(sSQL);

        // Try 5 times to make sure new archive log has been generated.
        String sql_max_completion_time = "SELECT MAX(COMPLETION_TIME) FROM V$ARCHIVED_LOG";
        PreparedStatement pst = null;
        ResultSet rs = null;
        // Up to five polls, sleeping one second after each poll that finds no newer log, so at
        // most about five seconds. If no newer log appears, the method returns without an error.
        for (int i = 0; i < 5; ++i)
        {
            try
            {
                pst = this.conn.prepareStatement(sql_max_completion_time);
                rs = pst.executeQuery();
                // An empty result moves to the next poll without sleeping.
                if (!rs.next())
                {
                    continue;
                }
                // check whether new archive is generated
                if (rs.getTimestamp(1).getTime() > old_time)
                {
                    // A completion time after old_time means the new archived log is registered.
                    return;
                }
                // wait a second for new archive is generated
                try
                {
                    Thread.sleep(1000);
                }
                catch (InterruptedException e) {}
            }
            finally
            {
                // The result set and statement are closed on every poll, including the continue
                // and return paths.
                if (rs != null)
                {
                    rs.close();
                }
                if (pst != null)
                {
                    pst.close();
                }
            }
        }
    }

    public final void executeSql(String sSQL)
        throws SQLException
    {
        // All DDL and ALTER statements go through here as well, using executeUpdate. The SQL text
        // is run exactly as passed.
        PreparedStatement pst = this.conn.prepareStatement(sSQL);
        try
        {
            pst.executeUpdate();
        }
        finally
        {
            if (pst != null)
            {
                pst.close();
            }
        }
    }

    protected final void deleteServerFile(String file)
        throws SQLException
    {
        // The server method ignores the result of File.delete, so a file that does not exist
        // causes no error.
        String sSQL = "CALL IxdariaOracleBackup.deleteFile(?)";
        PreparedStatement pst = this.conn.prepareStatement(sSQL);
        try
        {
            pst.setString(1, file);
            pst.executeUpdate();
        }
        finally
        {
            pst.close();
        }
    }

    /**
     * bfile: name of the file inside the BFILEDIR directory,
     *        which is pointed at bfileParent
     */
    protected final void copyBfileToLocal(String bfileParent, String bfile, String localParent, String filename)
    {
        try
        {
            if (this.cancelled)
            {
                throw new UserStopBackupException();
            }

            // The directory object is re-created only when the server folder changes, which saves
            // one DDL call when consecutive files share a folder.
            if (!this.bfileDir.equals(bfileParent))
            {
                this.createBfileDirectory(bfileParent);
                this.bfileDir = bfileParent;
            }

            // The name passed in is relative to BFILEDIR, never a full path.
            BFILE bf = this.newBFile(bfile);
            // A missing server file is skipped without an error or a local file.
            if ((bf == null) || (!bf.fileExists()))
            {
                return;
            }
            // open binary stream
            bf.openFile();
            try
            {
                final int BUFFER_SIZE = 8192;
                InputStream is = new BufferedInputStream(bf.getBinaryStream(), BUFFER_SIZE);
                try
                {
                    // The local folder is created before FileOutputStream opens the target, which
                    // would otherwise fail on a missing folder.
                    File parent = new File(localParent);
                    if ((parent != null) && (!parent.exists()))
                    {
                        parent.mkdirs();
                    }
                    File f = new File(parent, filename);
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(f), BUFFER_SIZE);
                    try
                    {
                        int iRead;
                        byte[] abBuffer = new byte[BUFFER_SIZE];
                        while ((iRead = is.read(abBuffer)) != -1)
                        {
                            // Cancellation is checked after every read of up to 8192 bytes. A
                            // cancel stops the copy within one chunk.
                            if (this.cancelled)
                            {
                                throw new UserStopBackupException();
                            }
                            os.write(abBuffer, 0, iRead);
                        }
                    }
                    finally
                    {
                        os.close();
                        // After a cancel, the partly written local file is deleted once its stream
                        // is closed.
                        if (this.cancelled)
                        {
                            f.delete();
                        }
                    }
                }
                finally
                {
                    is.close();
                }
            }
            finally
            {
                // The BFILE is closed after the input stream, in this nested finally.
                if (bf != null)
                {
                    bf.closeFile();
                }
            }
        }
        catch (Throwable t)
        {
            // Checked exceptions leave this method unchanged and undeclared.
            throw sneakyThrow(t);
        }
    }

    protected final void copyBfileFile(String bfileParent, String filename, String localParent)
    {
        // Keeps the server file name as the local name.
        this.copyBfileToLocal(bfileParent, filename, localParent, filename);
    }

    public final BFILE newBFile(String fullname)
    {
        OracleCallableStatement ocs = null;
        try
        {
            // The server function returns a locator for BFILENAME('BFILEDIR', name). If that
            // locator is already open, the function closes it first.
            ocs = (OracleCallableStatement)this.conn.prepareCall(
                "{ ? = call IxdariaOracleBackup.newBFile(?) }");
            try
            {
                ocs.registerOutParameter(1, OracleTypes.BFILE);
                ocs.setString(2, fullname);
                ocs.executeUpdate();
                return ocs.getBFILE(1);
            }
            finally
            {
                if (ocs != null)
                {
                    ocs.close();
                }
            }
        }
        catch (Throwable t)
        {
            throw sneakyThrow(t);
        }
    }

    protected final String toLocalPath(String path)
    {
        // A Windows drive path is rewritten so that it can sit under backupDir. For example,
        // C:\oracle\data has ":\" at index 1 and becomes _C_\oracle\data. Paths starting with "/"
        // are left as they are.
        if ((!path.startsWith("/")) && (path.length() >= 3) && (path.indexOf(":\\") == 1))
        {
            path = "_" + path.substring(0, 1) + "_" + path.substring(2);
        }
        // File(parent, child) joins the child under backupDir even when the child begins with "/".
        // For example, /u01/arch becomes <backupDir>/u01/arch.
        return new File(this.backupDir, path).getAbsolutePath();
    }

    /**
     * skip archive log if file is non-existent
     */
    protected final ArrayList listExistingArchiveLogs()
        throws SQLException
    {
        String sSQL = "SELECT NAME FROM V$ARCHIVED_LOG WHERE IxdariaOracleBackup.fileExists(NAME)=1";
        PreparedStatement pst = null;
        ResultSet rs = null;
        ArrayList res = new ArrayList();
        try
        {
            pst = this.conn.prepareStatement(sSQL);
            // A larger fetch size cuts round trips when V$ARCHIVED_LOG has many rows.
            pst.setFetchSize(1000);
            rs = pst.executeQuery();
            while (rs.next())
            {
                res.add(rs.getString(1));
            }
            return res;
        }
        finally
        {
            if (rs != null)
            {
                rs.close();
            }
            if (pst != null)
            {
                pst.close();
            }
        }
    }

    /**
     * skip archive log if file is non-existent
     */
    protected final ArrayList listArchivedLogs(String afterName)
        throws SQLException
    {
        // Null means there is no earlier backup point, so every log that still exists is returned.
        if (afterName == null)
        {
            return this.listExistingArchiveLogs();
        }
        // The subquery finds the latest completion time among logs whose name ends with afterName.
        // When none matches, NVL falls back to 1970-01-01, so every log that still exists is
        // returned.
        String sSQL =
              "SELECT NAME FROM V$ARCHIVED_LOG"
            + " WHERE IxdariaOracleBackup.fileExists(NAME)=1"
            + " AND COMPLETION_TIME > NVL((SELECT MAX(COMPLETION_TIME) FROM V$ARCHIVED_LOG WHERE NAME LIKE ?), TO_DATE('1970-01-01','YYYY-MM-DD'))";
        PreparedStatement pst = null;
        ResultSet rs = null;
        ArrayList res = new ArrayList();
        try
        {
            pst = this.conn.prepareStatement(sSQL);
            pst.setFetchSize(1000);

            // The leading % lets a bare file name match the full server path. For example,
            // "arch_42.arc" matches "/u01/arch/arch_42.arc".
            pst.setString(1, "%"+afterName);

            rs = pst.executeQuery();

            while (rs.next())
            {
                res.add(rs.getString(1));
            }
            return res;
        }
        finally
        {
            if (rs != null)
            {
                rs.close();
            }
            if (pst != null)
            {
                pst.close();
            }
        }
    }

    protected final ArrayList listControlFiles()
        throws SQLException
    {
        // Rows come back in the order the view gives them. backupControlFiles pulls the first one
        // from the server and copies the rest locally.
        String sSQL = "SELECT NAME FROM V$CONTROLFILE";
        PreparedStatement pst = null;
        ResultSet rs = null;
        ArrayList res = new ArrayList();
        try
        {
            pst = this.conn.prepareStatement(sSQL);
            rs = pst.executeQuery();
            while (rs.next())
            {
                res.add(rs.getString(1));
            }
            return res;
        }
        finally
        {
            if (rs != null)
            {
                rs.close();
            }
            if (pst != null)
            {
                pst.close();
            }
        }
    }

    public final Map getDataFileMap()
        throws SQLException
    {
        // The map is keyed by datafile path, with the tablespace name as the value. A repeated
        // path keeps the last row read.
        String sSQL =
              "SELECT TABLESPACE_NAME, FILE_NAME "
            + "FROM SYS.DBA_DATA_FILES ";
        PreparedStatement pst = null;
        ResultSet rs = null;
        Map res = new HashMap(50);
        try
        {
            pst = this.conn.prepareStatement(sSQL);
            rs = pst.executeQuery();
            while (rs.next())
            {
                String tablespace = rs.getString(1);
                String file = rs.getString(2);
                res.put(file, tablespace);
            }
            return res;
        }
        finally
        {
            if (rs != null)
            {
                rs.close();
            }
            if (pst != null)
            {
                pst.close();
            }
        }
    }

    protected final ArrayList listDataFiles(String tablespaceName)
        throws SQLException
    {
        String sSQL =
              "SELECT FILE_NAME "
            + "FROM SYS.DBA_DATA_FILES "
            + "WHERE TABLESPACE_NAME = ?";
        PreparedStatement pst = null;
        ResultSet rs = null;
        ArrayList res = new ArrayList();
        try
        {
            pst = this.conn.prepareStatement(sSQL);
            // The name is bound as written, so it must match the stored case, which is usually
            // upper case.
            pst.setString(1, tablespaceName);
            rs = pst.executeQuery();
            while (rs.next())
            {
                res.add(rs.getString(1));
            }
            return res;
        }
        finally
        {
            if (rs != null)
            {
                rs.close();
            }
            if (pst != null)
            {
                pst.close();
            }
        }
    }

    protected final long getDatabaseTime()
        throws SQLException
    {
        // SYSDATE is read as a Timestamp, so the result is in milliseconds, like the completion
        // times compared in archiveCurrentLog.
        String sSQL =
              "SELECT SYSDATE "
            + "FROM SYS.DUAL ";
        PreparedStatement pst = null;
        ResultSet rs = null;
        try
        {
            pst = this.conn.prepareStatement(sSQL);
            rs = pst.executeQuery();
            if (rs.next())
            {
                return rs.getTimestamp(1).getTime();
            }
            // SYS.DUAL has one row, so reaching this line means the query returned none.
            throw new SQLException("Unable to get Oracle SYSDATE");
        }
        finally
        {
            if (rs != null)
            {
                rs.close();
            }
            if (pst != null)
            {
                pst.close();
            }
        }
    }

    private final String getServerOSName()
        throws SQLException
    {
        OracleCallableStatement ocs = null;
        try
        {
            // Calls the server Java method, which returns the server JVM's os.name.
            // backupDataFiles tests it for a "Windows" prefix.
            ocs = (OracleCallableStatement)this.conn.prepareCall(
                "{ ? = call IxdariaOracleBackup.getOSName() }");
            try
            {
                ocs.registerOutParameter(1, java.sql.Types.VARCHAR);
                ocs.executeUpdate();
                return ocs.getString(1);
            }
            finally
            {
                if (ocs != null)
                {
                    ocs.close();
                }
            }
        }
        finally
        {
        }
    }

    protected final String getTablespaceStatus(String tablespace)
        throws SQLException
    {
        String sSQL =
              "SELECT STATUS "
            + "FROM SYS.DBA_TABLESPACES "
            + "WHERE TABLESPACE_NAME = ?";
        PreparedStatement pst = null;
        ResultSet rs = null;
        // Stays empty when no row matches, which backupTablespace reports as a missing tablespace.
        String status = "";
        try
        {
            pst = this.conn.prepareStatement(sSQL);
            pst.setString(1, tablespace);
            rs = pst.executeQuery();
            if (rs.next())
            {
                status = rs.getString(1);
            }
        }
        finally
        {
            if (rs != null)
            {
                rs.close();
            }
            if (pst != null)
            {
                pst.close();
            }
        }
        return status;
    }

    private final boolean isLocalHost()
    {
        // IP = 127.0.0.1 -> Local
        if ("127.0.0.1".equals(this.host))
        {
            // The literal loopback address and the name "localhost" are accepted without a lookup.
            return true;
        }
        // host = localhost -> Local
        if ("localhost".equalsIgnoreCase(this.host))
        {
            return true;
        }
        try
        {
            // Otherwise the host is resolved and compared with this machine's primary address. A
            // machine with several addresses can therefore still be treated as remote.
            String remote = InetAddress.getByName(this.host).getHostAddress();
            String local = InetAddress.getLocalHost().getHostAddress();
            // local and remote are same -> Local
            if ((local != null) && (local.equals(remote)))
            {
                return true;
            }
        }
        catch (UnknownHostException uhe) { }
        // An unresolvable host or a different address counts as remote, so files are fetched
        // through a BFILE.
        return false;
    }

    // copy src to dest using the native shell of the database server
    private final void copyFileOnServer(String src, String dest)
        throws SQLException
    {
        // Runs the shell copy inside the server's JVM. Any failure reaches this caller as an
        // SQLException.
        String sSQL = "CALL IxdariaOracleBackup.copyFileNative(?,?)";
        PreparedStatement pst = this.conn.prepareStatement(sSQL);
        try
        {
            pst.setString(1, src);
            pst.setString(2, dest);
            pst.executeUpdate();
        }
        finally
        {
            pst.close();
        }
    }

    private final synchronized void copyFileAsync(String fromName, String toName)
    {
        // The destination folder is created before the thread starts, so the copy thread can open
        // the target directly.
        File parent = new File(toName).getParentFile();
        if ((parent != null) && (!parent.exists()))
        {
            parent.mkdirs();
        }

        try
        {
            // join blocks until the copy finishes, so each call is synchronous for the caller. The
            // thread is stored so that getCopyThread can reach it while it runs. Exceptions from
            // start or join are ignored.
            this.copyThread = new FileCopyThread(this, fromName, toName);
            this.copyThread.start();
            this.copyThread.join();
        }
        catch (Exception e2)
        {

        }
        // After a cancel, the partly copied target is deleted.
        if (this.cancelled)
        {
            synchronized(this.process)
            {
                new File(toName).delete();
            }
        }
    }

    private final boolean serverFileExists(String file)
        throws SQLException
    {
        CallableStatement cs = null;
        try
        {
            // The server function returns 1 for an existing file and 0 otherwise.
            cs = this.conn.prepareCall("{ ? = call IxdariaOracleBackup.fileExists(?) }");
            try
            {
                cs.registerOutParameter(1, java.sql.Types.INTEGER);
                cs.setString(2, file);
                cs.executeUpdate();
                // Any value other than 1 counts as missing.
                return 1 == cs.getInt(1);
            }
            finally
            {
                if (cs != null)
                {
                    cs.close();
                }
            }
        }
        finally
        {
        }
    }

    /**
     * The static accessors below read and write private state on a given instance.
     */
    static final ObcRes getResources() { return res; }

    static final boolean setCancelled(OracleDatabaseBackup el, boolean cancelled)
    {
        // Returns the value it assigned.
        return el.cancelled = cancelled;
    }

    static final Thread getCopyThread(OracleDatabaseBackup el) { return el.copyThread; }

    static final Process getProcess(OracleDatabaseBackup el) { return el.process; }

    static final Process setProcess(OracleDatabaseBackup el, Process p) { return el.process = p; }

    static final BackupSetEvent getEvent(OracleDatabaseBackup el) { return el.event; }

    public final void generateAddTempFileScript() throws IOException, SQLException
    {
        if (this.cancelled)
        {
            throw new UserStopBackupException();
        }
        // A local list named res, which shadows the static bundle. It holds one statement per
        // tempfile.
        ArrayList res = new ArrayList(10);
        File f_pfile = new File(this.backupDir, "addTempFile.sql");
        String sMessage = OracleDatabaseBackup.res.getMessage("ORA_ADD_TEMP_FILE", f_pfile.getAbsolutePath());
        this.event.fireLogInfoEvent(sMessage);
        this.event.fireLogServerInfoEvent(sMessage);
        // The join lists each tempfile of a TEMPORARY tablespace together with its size and
        // autoextend settings.
        String sSQL =
              " SELECT t.TABLESPACE_NAME, f.FILE_NAME "
            + "      , t.INITIAL_EXTENT, t.NEXT_EXTENT "
            + "      , f.BYTES, f.MAXBYTES, f.AUTOEXTENSIBLE "
            + " FROM DBA_TABLESPACES t, DBA_TEMP_FILES f "
            + " WHERE t.TABLESPACE_NAME=f.TABLESPACE_NAME "
            + "   AND t.CONTENTS='TEMPORARY'";

        PreparedStatement pst = null;
        ResultSet rs = null;
        try
        {
            pst = this.conn.prepareStatement(sSQL);
            rs = pst.executeQuery();
            while (rs.next())
            {
                String tablespaceName = rs.getString(1);
                String fileName = rs.getString(2);
                long initialExtend = rs.getLong(3);
                long nextExtend = rs.getLong(4);
                // Despite its name, blockSize holds the BYTES column, which is the current file
                // size.
                long blockSize = rs.getLong(5);
                long maxSize = rs.getLong(6);
                boolean isAutoExtend = "YES".equals(rs.getString(7));

                // The doubled quotes give a single quote in MessageFormat output. For example,
                // TEMP, /u01/temp01.dbf, 104857600 bytes, autoextend YES, next 1048576 and
                // maxbytes 0 give ALTER TABLESPACE TEMP ADD TEMPFILE '/u01/temp01.dbf' SIZE
                // 104857600 REUSE AUTOEXTEND ON NEXT 1048576  ;
                res.add(
                    MessageFormat.format(
                        "ALTER TABLESPACE {0} ADD TEMPFILE ''{1}'' SIZE {2} REUSE AUTOEXTEND {3}{4}  {5};",
                        tablespaceName,
                        fileName,
                        Long.toString(blockSize),
                        (isAutoExtend ? "ON" : "OFF"),
                        (isAutoExtend ? " NEXT " + Long.toString(nextExtend) : ""),
                        (maxSize > 0 ? "MAXSIZE " + Long.toString(maxSize) : "")
                    )
                );
            }
        }
        finally
        {
            if (rs != null)
            {
                rs.close();
            }
            if (pst != null)
            {
                pst.close();
            }
        }

        // As in backupParameterFile, the folder is created and any earlier script is overwritten.
        File f_dir = f_pfile.getParentFile();
        if ((f_dir != null) && (!f_dir.exists()))
        {
            f_dir.mkdirs();
        }

        BufferedWriter bw = new BufferedWriter(new FileWriter(f_pfile));
        try
        {
            for (int i = 0; i < res.size(); i++)
            {
                String text = (String) res.get(i);
                bw.write(text);
                bw.newLine();
            }
        }
        finally
        {
            bw.close();
        }

    }

    /**
     * Working state for findLatestArchiveLog. It is reset on each call, so overlapping calls on
     * one instance would share it.
     */
    private String latestFile;
    private long latestModified;

    protected final String findLatestArchiveLog()
    {
        // With latestModified at zero, any file with a positive modification time can become the
        // first result. An empty or missing backupDir returns null.
        this.latestFile = null;
        this.latestModified = 0;
        this.findLatestFileIn(new File(this.backupDir));
        return this.latestFile;
    }

    private final void findLatestFileIn(File dir)
    {
        if ((dir == null) || (!dir.exists()))
        {
            return;
        }
        // A file wins only if it is strictly newer, so on a tie the first one found is kept. Only
        // the bare file name is recorded, not its path.
        if ((dir.isFile()) && (dir.lastModified() > this.latestModified))
        {
            this.latestFile = dir.getName();
            this.latestModified = dir.lastModified();
            return;
        }
        // Walks every subfolder of backupDir. A plain file returns null from listFiles, so the
        // loop does nothing for it.
        File[] files = dir.listFiles();
        for (int i = 0; (files != null) && (i < files.length); i++)
        {
            this.findLatestFileIn(files[i]);
        }
    }

    // rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is. The
        // declared RuntimeException return lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
