/*
 * Gives backup jobs a common base: subclasses implement run and call these helpers to run pre and
 * post commands, back up system state, write the logout and offline list files, save the profile
 * and locate ipc files. Progress goes to an optional BackupSetEvent. The command helpers skip
 * logging when no event was given, as do the list helpers, but the system-state helper calls the
 * event directly and assumes one was supplied. The list files are written beside the server config
 * file, and ipc files live under the config directory.
 */
package unnamed;

import com.ixdaria.afc.util.WindowsUtil;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
* BackupTask class implements Runnable interface
*
* Interface Runnable is implemented by class that handle the
* common step of backup progress
*
*/

public abstract class BackupTask implements Runnable
{
    /**
     * Equals 3600000 ms.
     */
    private final long                  HOUR_MILLIS  = 60L * 60L * 1000L;

    private ObcRes                      resources    = AppConfigContext.getResources();
    private BackupSetEvent              event;


    /**
    * Constructor for BackupTask.
    */
    public BackupTask()
    {
        this(null);
    }

    /**
    * Constructor for BackupTask.
    * @param _event to provide log information, such as what kind of file was
    * being backup at that moment, the progress and any exception.
    */
    public BackupTask(BackupSetEvent _event)
    {
        event = _event;
    }

    /**
    * Method that responsible in run the backup process
    */
    public abstract void run();

    /**
    * Method that enables the backup privilege on the Windows platform.
    * @param backupSet object that will be backup.
    */
    protected final void enableBackupPrivileges(BackupSource backupSet)
    {
        if (SystemInfo.isWindowsNtFamily)
        {
            WindowsUtil util = new WindowsUtil();
            util.enableBackupPrivilege();
        }
    }

    /**
    * Method that returns local time
    * @return String the value of local time after change the format of system time.
    */
    public static final String getTimestamp()
    {
        // Builds year-MM-dd-HH-mm-ss from local time, padding every field after the year to two
        // digits, so 9 becomes "09".
        Calendar currTime = Calendar.getInstance();

        int year = currTime.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, hence the +1.
        int month = currTime.get(Calendar.MONTH) + 1;
        int day = currTime.get(Calendar.DATE);
        int hour = currTime.get(Calendar.HOUR_OF_DAY);
        int min = currTime.get(Calendar.MINUTE);
        int sec = currTime.get(Calendar.SECOND);
        return new StringBuffer(Integer.toString(year))
            .append('-')
            .append((month < 10) ? "0" : "").append(Integer.toString(month))
            .append('-')
            .append((day < 10) ? "0" : "").append(Integer.toString(day))
            .append('-')
            .append((hour < 10) ? "0" : "").append(Integer.toString(hour))
            .append('-')
            .append((min < 10) ? "0" : "").append(Integer.toString(min))
            .append('-')
            .append((sec < 10) ? "0" : "").append(Integer.toString(sec)).toString();
    }

    /** Other name of getTimestamp: the job time stamp that the GUI hands to the tasks it starts. */
    public static final String getHomeDirectory() { return getTimestamp(); }
    /** Other names of getTimestamp used by the tasks for their job time stamp. */
    public static final String createTimestamp() { return getTimestamp(); }
    public static final String newTimestamp() { return getTimestamp(); }
    public static final String generateTimestamp() { return getTimestamp(); }
    public static final String createSessionId() { return getTimestamp(); }
    public static final String createLogName() { return getTimestamp(); }

    /**
    * Method that returns local time
    * @return String the value of local time after change the format of system time.
    */
    public static final String getCurrentTimestamp()
    {
        Calendar currTime = Calendar.getInstance();

        int year = currTime.get(Calendar.YEAR);
        int month = currTime.get(Calendar.MONTH) + 1;
        int day = currTime.get(Calendar.DATE);
        int hour = currTime.get(Calendar.HOUR_OF_DAY);
        int min = currTime.get(Calendar.MINUTE);
        int sec = currTime.get(Calendar.SECOND);

        // Produces exactly the same format as getTimestamp.
        return new StringBuffer(Integer.toString(year))
            .append('-')
            .append((month < 10) ? "0" : "").append(Integer.toString(month))
            .append('-')
            .append((day < 10) ? "0" : "").append(Integer.toString(day))
            .append('-')
            .append((hour < 10) ? "0" : "").append(Integer.toString(hour))
            .append('-')
            .append((min < 10) ? "0" : "").append(Integer.toString(min))
            .append('-')
            .append((sec < 10) ? "0" : "").append(Integer.toString(sec)).toString();
    }

    /** Other names of runPreCommands and runPostCommands used by the tasks. */
    protected final void runPreBackupCommands(ArrayList commands) { runPreCommands(commands); }
    protected final void runPostBackupCommands(ArrayList commands) { runPostCommands(commands); }

    /**
    * Method that runs the preCommands.
    * @param preCommands string ArrayList that have been gotten from backupSource.
    */
    protected final void runPreCommands(ArrayList preCommands)
    {
            // Each stage message goes to both the local log and the server log; with no event the
            // commands still run silently.
            String message = resources.getMessage("BS_PRECMD_START");
            if (event != null)
                event.fireLogInfoEvent(message);
            if (event != null)
                event.fireLogServerInfoEvent(message);

            runCommands(preCommands);

            message = resources.getMessage("BS_PRECMD_STOP");
            if (event != null)
                event.fireLogInfoEvent(message);
            if (event != null)
                event.fireLogServerInfoEvent(message);
    }

    /**
    * Method that runs the postCommands.
    * @param postCommands string ArrayList that have been gotten from backupSource.
    */
    protected final void runPostCommands(ArrayList postCommands)
    {
            // Same start, run, stop pattern as runPreCommands, with the post-command messages.
            String message = resources.getMessage("BS_POSTCMD_START");
            if (event != null)
                event.fireLogInfoEvent(message);
            if (event != null)
                event.fireLogServerInfoEvent(message);

            runCommands(postCommands);

            message = resources.getMessage("BS_POSTCMD_STOP");
            if (event != null)
                event.fireLogInfoEvent(message);
            if (event != null)
                event.fireLogServerInfoEvent(message);
    }

    /**
    * private Method that Command running. The commands are from preCommands string or
    * postCommands string.
    * @param commands Is a String type of ArrayList from preCommands or postCommands
    */
    private final void runCommands(ArrayList commands)
    {
        // A null list runs nothing; a failing command is logged and the loop goes on to the next
        // one.
        for (int i = 0; commands != null && i < commands.size(); i++)
        {
            // load the command for one record
            CommandRecord command = (CommandRecord)commands.get(i);
            String extras, commandLine, msg;
            String path = command.getName();
            commandLine = command.getCommand();
            extras = command.getArgs();

            try
            {
                runCommand(path, commandLine, extras);
            }
            catch (Exception eio)
            {
                // The error message reads "[name][command] reason".
                msg = MessageFormat.format("[{0}][{1}] {2}", path, commandLine, eio.getMessage());
                if (event != null)
                    event.fireLogErrorEvent(new Exception(msg));
            }
        }
    }

    /**
    * private Method that Command running. The commands are from preCommands string or
    * postCommands string. It is actually provide a log info to GUI.
    * @param path the argument handle for executing the process
    * @param cmd the statement that can be executed.
    * @param extras working directory, used only if it exists
    */
    private final void runCommand(String path, String cmd, String extras)
        throws IOException, InterruptedException
    {
        String message = MessageFormat.format("[{0}] {1}", path, cmd);
        if (event != null)
            event.fireLogInfoEvent(message);
        if (event != null)
            event.fireLogServerInfoEvent(message);

        // The forwarder relays the process's output events to this task for the command name
        // given.
        LogEventForwarder forwarder = new LogEventForwarder(this, path);
        EventBroadcaster3 broadcaster = new EventBroadcaster3();
        broadcaster.addListener(forwarder);
        try
        {
            // extras is used as the working directory only if it exists; otherwise null lets
            // ProcessRunner choose. A null extras throws here, and runCommands logs it.
            File workingDir = new File(extras);
            if (!workingDir.exists())
            {
                workingDir = null;
            }

            ProcessRunner.runProcess(cmd, null, workingDir, broadcaster);
        }
        finally
        {
            // Detached in finally so the broadcaster drops the forwarder even if the process
            // fails.
            broadcaster.removeListener(forwarder);
        }
    }

    /**
    * protected final Method that writes a log-out list of backup set to
    * LogoutBset.ini
    * @param appConfig is an object of AppConfigContext.
    */
    protected final void writeLogoutList(AppConfigContext appConfig)
    {
        // The list file is placed beside the server config file.
        String targetPath = appConfig.getServerConfig()
                                     .getFile()
                                     .getParentFile()
                                     .getAbsolutePath();
        File logoutBset = new File(targetPath, "LogoutBset.ini");
        try
        {
            if (logoutBset.exists() == false)
            {
                // The file is created first; when the list is disabled, the else branch deletes it
                // again.
                logoutBset.createNewFile();
            }

            if (appConfig.getSession()
                         .isLogoutListEnabled())
            {
                ArrayList backupSets = appConfig.getSession()
                                                .getBackupSets();
                // FileWriter truncates, so each call rewrites the whole list.
                BufferedWriter writer = new BufferedWriter(new FileWriter(logoutBset));

                try
                {
                    String           loginCode  = "";
                    String           displayName = "";
                    String           backupRoot = "";

                    for (int i = 0; i < backupSets.size(); i++)
                    {
                        BackupSource backup  = (BackupSource)backupSets.get(i);

                        // Only sets with verify enabled are listed, one line each:
                        // sessionId,backupRoot,name.
                        if (backup.isVerifyEnabled())
                        {
                            loginCode  = backup.getSessionId();
                            displayName = backup.getName();
                            backupRoot = backup.getBackupRoot();
                            writer.write(loginCode);
                            writer.write(",");
                            writer.write(backupRoot);
                            writer.write(",");
                            writer.write(displayName);
                            writer.newLine();
                        }
                    }
                }
                finally
                {
                    writer.close();
                }
            }
            else
            {
                FileUtils.deleteTree(logoutBset);
            }
        }
        catch (Exception ex)
        {
            // Any failure, including a write error, is only reported as an error message.
            if (event != null)
                event.fireLogErrorEvent(ex.getMessage());
        }
    }

    /**
    * protected final Method that writes an offline list of backup set to
    * OfflineBset.ini
    * @param appConfig is an object of AppConfigContext.
    */
    protected final void writeOfflineList(AppConfigContext appConfig)
    {
        String targetPath = appConfig.getServerConfig()
                                     .getFile()
                                     .getParentFile()
                                     .getAbsolutePath();
        File offlineBset = new File(targetPath, "OfflineBset.ini");
        try
        {
            if (offlineBset.exists() == false)
            {
                offlineBset.createNewFile();
            }

            if (appConfig.getSession()
                         .isOfflineListEnabled())
            {
                ArrayList backupSets = appConfig.getSession()
                                                .getBackupSets();
                BufferedWriter writer = new BufferedWriter(new FileWriter(offlineBset));

                try
                {
                    String           loginCode  = "";
                    String           displayName = "";
                    String           backupRoot = "";
                    long             createdTime    = 0L;
                    long             nextTime    = 0L;

                    for (int i = 0; i < backupSets.size(); i++)
                    {
                        BackupSource backup  = (BackupSource)backupSets.get(i);

                        // Only sets with skipLocked set are written to the offline list.
                        if (backup.isSkipLocked())
                        {
                            loginCode  = backup.getSessionId();
                            displayName = backup.getName();
                            backupRoot = backup.getBackupRoot();
                            createdTime    = backup.getCreatedTime();
                            // e.g. startHour 2 and startMinute 30 give 3600000 * (2*24 + 30) =
                            // 280800000.
                            nextTime    = HOUR_MILLIS * (backup.getStartHour() * 24 + backup.getStartMinute());
                            writer.write(loginCode);
                            writer.write(",");
                            writer.write(backupRoot);
                            writer.write(",");
                            writer.write(Long.toString(nextTime));
                            writer.write(",");
                            writer.write(Long.toString(createdTime));
                            writer.write(",");

                            // Japanese locales get the full weekday name (EEEE); all others get
                            // the abbreviated form (EEE).
                            Locale locale = ResourceBundleBase.toLocale(appConfig.getServerConfig().getLanguage());

                            if (Locale.JAPAN.equals(locale) || Locale.JAPANESE.equals(locale))
                            {
                                writer.write(DateUtil.formatDateInLocale(new Date(createdTime), "EEEE" + " yyyy-MM-dd HH:mm", locale));
                            }
                            else
                            {
                                writer.write(DateUtil.formatDateInLocale(new Date(createdTime), "EEE" + " yyyy-MM-dd HH:mm", locale));
                            }

                            writer.write(",");
                            // Force and no-date flags are looked up by session id; the full line
                            // is sessionId,backupRoot,nextTime,createdTime,formatted
                            // time,force,nodate,name.
                            writer.write(appConfig.getServerConfig().isRunSchedule(loginCode) ? "Y" : "N");
                            writer.write(",");
                            writer.write(appConfig.getServerConfig().isOfflineAlertEnabled(loginCode) ? "Y" : "N");
                            writer.write(",");
                            writer.write(displayName);
                            writer.newLine();
                        }
                    }
                }
                finally
                {
                    writer.close();
                }
            }
            else
            {
                FileUtils.deleteTree(offlineBset);
            }
        }
        catch (Exception ex)
        {
            if (event != null)
                event.fireLogErrorEvent(ex.getMessage());
        }
    }

    /**
     * Method backupSystemState
     *
     * @param    backupSet backupSet
     * @param    path path
     * @param    appConfig appConfig
     */
    protected final void backupSystemState(BackupSource backupSet, String path, AppConfigContext appConfig)
    {
        // Continues when the type is "System State" or the set is compressed; otherwise it returns
        // quietly.
        if (!("System State".equals(backupSet.getBackupType()) || backupSet.isCompressed()))
        {
            return;
        }

        // Any OS name other than these three gets a warning and no system state backup.
        if (!SystemInfo.osName.equals("Windows 2000") && !SystemInfo
            .osName.equals("Windows XP") && !SystemInfo.osName.equals("Windows 2003"))
        {
            String msg = resources.getMessage("BS_NO_SYS_STATE_PLATFORM");

            event.fireLogWarnEvent(msg);
            event.fireLogServerWarnEvent(msg);

           return;
        }

        File file = new File(path);

        // Any earlier output at path is deleted before ntbackup writes a new one.
        if (file.exists())
        {
            file.delete();
        }

        File dir = file.getParentFile();

        if (!dir.exists())
        {
            dir.mkdirs();
        }

        // ntbackup is given the target file through /F.
        String cmd[] = new String[] { "ntbackup", "backup", "systemstate", "/F", path };

        // message for gui
        String message = resources.getMessage("BS_SYS_STATE_BACKUP_START", path);

        event.fireLogInfoEvent(message);
        event.fireLogServerInfoEvent(message);

        try
        {
            // Runs in the config directory and logs each captured output line in order.
            Collection outputs = ProcessRunner.runCommandCapture(cmd, null, appConfig.getConfigDir()).getAllItems();

            for (Iterator iter = outputs.iterator(); iter.hasNext();)
            {
                // message for gui
                message = resources.getMessage("BS_SYS_STATE_BACKUP_OUTPUT", (String)iter.next());

                event.fireLogInfoEvent(message);
                event.fireLogServerInfoEvent(message);
            }
        }
        catch (IOException ioe)
        {
            // message for gui
            message = resources.getMessage("BS_SYS_STATE_BACKUP_OUTPUT", ioe.getMessage());

            event.fireLogErrorEvent(message);
        }
        catch (InterruptedException ie)
        {
            // message for gui
            message = resources.getMessage("BS_SYS_STATE_BACKUP_OUTPUT", ie.getMessage());

            event.fireLogErrorEvent(message);
        }
        finally
        {
            // message for gui
            message = resources.getMessage("BS_SYS_STATE_BACKUP_END");

            event.fireLogInfoEvent(message);
            event.fireLogServerInfoEvent(message);
        }
    }

    /**
     * Method writeConfigFile.
     *
     * @param    appConfig appConfig
     * @throws IOException
     */
    protected final void writeConfigFile(AppConfigContext appConfig) throws IOException
    {
        // The parent directory is created if it is missing, since save writes straight to the
        // profile file.
        File profileFile = appConfig.getProfileFile();

        File parentFile = profileFile.getParentFile();

        if (parentFile != null)
        {
            if (!parentFile.exists())
            {
                parentFile.mkdirs();
            }
        }

        appConfig.getSession()
                 .save(profileFile);
    }

    /**
     * Method getIpcFile.
     * Returns a file under the "ipc/BackupSet/&lt;session id&gt;" directory of the config directory.
     *
     * @param    appConfig appConfig
     * @param    backupSet backupSet
     * @param    filename filename
     * @return File
     */
    protected final File getIpcFile(AppConfigContext appConfig, BackupSource backupSet, String filename)
    {
        // Builds configDir/ipc/BackupSet/<session id>/filename without creating anything on disk.
        File configDir     = appConfig.getConfigDir();
        File ipcDir        = new File(configDir, "ipc");
        File backupSetDir  = new File(ipcDir, "BackupSet");
        File sessDir       = new File(backupSetDir, backupSet.getSessionId());
        File ipc           = new File(sessDir, filename);

        return ipc;
    }

    /**
     * Method createFileIfMissing.
     * Creates the parent directory and an empty file in it if they are missing.
     *
     * @param    parent the ipc directory's path.
     * @param    filename
     */
    protected final void createFileIfMissing(File parent, String filename)
    {
        // Failures to create the file are only printed, never passed to the caller.
        if (!parent.exists())
        {
            parent.mkdirs();
        }

        File file = new File(parent, filename);

        try
        {
            if (!file.exists())
            {
                file.createNewFile();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Method enableRestorePrivileges
     */
    protected final void enableRestorePrivileges()
    {
            // Has no effect outside the Windows NT family.
            if (SystemInfo.isWindowsNtFamily)
            {
                WindowsUtil util = new WindowsUtil();
                util.enableRestorePrivilege();
            }
    }

    /**
    * static final method getEvent
    * @return BackupSetEvent object
    */
    static final BackupSetEvent getEvent(BackupTask backupTask)
    {
        // Returns the event given to the constructor, which may be null.
        return backupTask.event;
    }
}
