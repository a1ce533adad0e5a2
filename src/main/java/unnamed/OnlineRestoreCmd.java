/*
 * Performs a command-line restore of one backup set. doRestore enables Windows backup and restore
 * privileges and checks the target, then builds a BackupSet description and asks a RestoreClient
 * for the latest job. It stops with an error status if the set has a "running" marker and the
 * latest session id matches the set's root path. Otherwise it downloads the file list and restores
 * it either through restoreMail or through restoreFiles. Failures become status messages on the
 * event multicaster instead of exceptions. During the restore, confirmOverwrite asks on standard
 * input how to handle a conflicting file and keeps any "to all" answer in overwriteMode.
 */
package unnamed;

import com.ixdaria.afc.util.WindowsUtil;
import com.ixdaria.obc.core.ObcRes;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

public class OnlineRestoreCmd extends ExportHandler {

    //the overwriteMode to specify if a file is to be overwritten when there is a file conflict
    //0: unspecified, 1: overwrite(YES), 2: overwriteAll(YES TO ALL), 3: skip(No), 4: skipAll(NO TO ALL)
    private int overwriteMode = 0;

    /**
     * Loaded once at class initialisation; the static message strings below are read from it.
     */
    private static final ObcRes messages = AppConfigContext.getResources();

    private String restoreJob;

    private String backupSetName;

    //the path restored from the set, then the restore's root path
    private String restoreFrom;

    //the path where backup set is to be restored to
    private String restoreTarget;

    private String versionTag;

    //the list of files to be restored
    private FileListing restoreSet;

    private AppConfigContext context;

    private static final String skipMsg = messages.getMessage("ONLINE_RESTORE_CMD_SKIP_MSG");

    private static final String startMsg = messages.getMessage("ONLINE_RESTORE_CMD_START_MSG");

    private static final String listMsg = messages.getMessage("ONLINE_RESTORE_CMD_DOWNLOADING_FILELIST_MSG");

    private static final String endMsg = messages.getMessage("ONLINE_RESTORE_CMD_END_MSG");

    protected final String noFileMsg = messages.getMessage("NO_FILE_FOUND_CMD");
	
	private static final String ipcBackupSetPath = "ipc" + File.separator + "BackupSet";

    /**
     * One shared reader over System.in for all prompts, so input it has already buffered is not
     * lost between questions.
     */
    static final BufferedReader stdinReader = new BufferedReader(new InputStreamReader(System.in));
   
    public OnlineRestoreCmd(AppConfigContext ctx,
            String loginName, String password,
            String serverAddress, String encryptKey, String backupSetName, String rootPath,
            String restoreTarget, ProgressEventMulticaster multicaster, int overwriteMode, String versionTag,
            String jobName) {

        // rootPath goes both to the superclass and to restoreFrom. doRestore may later recompute
        // restoreFrom and push it back through setRootPath.
        super(ctx, loginName, password, serverAddress, encryptKey, rootPath, new File(restoreTarget), multicaster, null, jobName);
        this.context = ctx;

        this.backupSetName  = backupSetName;
        this.restoreFrom    = rootPath;
        this.versionTag     = versionTag;
        this.restoreTarget  = restoreTarget;
        this.overwriteMode  = overwriteMode;
        this.restoreJob     = jobName;
    }

    /**
     * doRestore catches exceptions only inside its main try block. This catch also covers the
     * privilege and target checks that run before it.
     */
    public final void runRestore() {
        try {
            doRestore();
        } catch (Exception ex) {
            eventMulticaster.fireShowStatus(ex.getMessage());
        }
    }

    public final void doRestore() {

            enablePrivileges();

            eventMulticaster.fireStartRestore(startMsg);

            // The writability probe runs only when the target string is empty. In that case the
            // check uses the superclass's restoreDir.
            if ("".equals(restoreTarget) && !isWritableDir(restoreDir)) {
                String warning = messages.formatMessage("UNWRITABLE_DIR", restoreDir.getAbsolutePath());
                eventMulticaster.fireShowStatus(warning);
                return;
            }

            try {

                // The set is described by its name, with versionTag as its root path. That root
                // path is compared with the latest session id below.
                BackupSet bSet = new BackupSet(context);
                bSet.setDescription(backupSetName);
                bSet.setRootPath(versionTag);
                bSet.getIncludePaths().add(restoreFrom + "yyyy-MM-dd-HH-mm-ss" + versionTag + " ");

                RestoreClient rc = new RestoreClient(context, bSet, eventMulticaster);
                String latestSessionID = rc.listBackupJobs().getItem(0).getValue();

                File backupSetIpcDir = new File(context.getConfigDir(), ipcBackupSetPath);

                File stateFile = new File(backupSetIpcDir, backupSetName);

                File runningFile = new File(stateFile, "running");
                // Both conditions must hold. A "running" marker alone does not block the restore.
                if (runningFile.exists() && latestSessionID.equals(bSet.getRootPath())) {
                    String error = messages.formatMessage("RESTORE_ERROR",
                            context.getSession().getBackupSet(backupSetName).getName());
                    eventMulticaster.fireShowStatus(error);
                    return;
                }

                eventMulticaster.fireShowStatus(listMsg);

                // With an explicit target, restoreFrom is recomputed. With one include path and no
                // excludes, it becomes that path's parent, or "" if there is none. Otherwise a
                // single top-level path is used. If there are several top-level paths, the old
                // value is kept.
                if (!"".equals(restoreTarget)) {

                    if (bSet.getIncludePaths().size() == 1 && bSet.getExcludePaths().size() == 0) {
                        restoreFrom = FileUtils.getParentPathPlatform((String) bSet.getIncludePaths().get(0));
                        if (restoreFrom == null) {
                            restoreFrom = "";
                        }
                    }
                    else {
                        ArrayList backupPathList = bSet.getTopLevelPaths();
                        if (backupPathList.size() == 1) {
                            restoreFrom = (String) backupPathList.get(0);
                        }
                    }
                    setRootPath(restoreFrom);
                }
                restoreSet = rc.startRestore(restoreJob, eventMulticaster);
                if (restoreSet.isEmpty()) {

                    eventMulticaster.fireShowStatus(noFileMsg);
                    return;
                }
                try {
                    // Mail sets are restored into a RestoreMail directory under the set's state
                    // file, which is created if missing. Every other type goes through
                    // restoreFiles.
                    if ("Microsoft Exchange Mail".equals(restoreSet.getType())) {
                        File mailDir = new File(bSet.getStateFile(), "RestoreMail");
                        if (!mailDir.exists()) {
                            mailDir.mkdirs();
                        }
                        setMailRestoreDir(mailDir);
                        restoreMail(restoreSet);
                    }
                    else {
                        restoreFiles(restoreSet);
                    }
                    // Reset so that a later restore by this object asks again instead of reusing a
                    // "to all" answer.
                    overwriteMode = 0;
                    eventMulticaster.fireStopRestore("");
                }
                finally {
                    // finishRestore and closing the file list run in finally, so both still happen
                    // when the restore throws.
                    finishRestore();
                    restoreSet.close();
                }
            }
            catch (Exception ex) {
                eventMulticaster.fireShowStatus(ex.getMessage());
            }
    }

    /**
     * Creates dir, writes one byte to Test.tmp and deletes it. The result is true only if opening
     * and writing succeeded; any IOException gives false. An existing Test.tmp is overwritten and
     * then deleted.
     */
    protected final boolean isWritableDir(File dir) {
        File testFile = new File(dir, "Test.tmp");
        try {
            dir.mkdirs();
            OutputStream out = new FileOutputStream(testFile);
            try {
                out.write(1);
            }
            finally {
                out.close();
                testFile.delete();
            }
            return true;
        }
        catch (IOException ex) {
            return false;
        }
    }

    /**
     * turn backup and restore privileges on if running on Windows platform.
     */
    protected final void enablePrivileges() {
        if (SystemInfo.isWindowsNtFamily) {
            WindowsUtil hooks = new WindowsUtil();
            hooks.enableBackupPrivilege();
            hooks.enableRestorePrivilege();
        }
    }

    /**
     * Modes 4 and 2 answer without asking. Otherwise the user's reply is parsed into
     * overwriteMode, so a reply of 2 or 4 also decides every later conflict. For example, typing
     * "2" returns true now and for all following files without prompting.
     */
    protected final boolean confirmOverwrite(File f) throws IOException {

        if (overwriteMode == 4) {
            String skipMsg = messages.formatMessage("ONLINE_RESTORE_CMD_SKIP_MSG", f.getAbsolutePath());
            this.eventMulticaster.fireShowStatus(skipMsg);
            return false;
        }
        ;

        if (overwriteMode == 2) {
            return true;
        }
        ;

        BufferedReader lineReader = stdinReader;

        System.out.print("Found a file with the same filename \n" +
                f.getAbsolutePath() +
                "\nDo you want to overwrite this file with the backup file?" +
                "\n 1.YES    2.YES TO ALL    3.NO    4.NO TO ALL   >>");

        // At end of input readLine returns null. parseInt then throws NumberFormatException, so
        // the mode becomes 0 and the file is skipped with "Input error".
        String line = (lineReader.readLine());
        try {
            overwriteMode = Integer.parseInt(line);
        } catch (NumberFormatException ex) {
            overwriteMode = 0;
        }
        //1:yes     2:yesAll    3:No    4:NoAll

        if (overwriteMode == 3 || overwriteMode == 4) {
            String skipMsg = messages.formatMessage("ONLINE_RESTORE_CMD_SKIP_MSG", f.getAbsolutePath());
            this.eventMulticaster.fireShowStatus(skipMsg);
            return false;
        }
        else if (overwriteMode == 1) {
            return true;
        }
        else if (overwriteMode != 1 && overwriteMode != 2 && overwriteMode != 3
                && overwriteMode != 4) {
            System.out.println("Input error!!!!!");
            return false;
        }
        return true; //overwriteMode == 1 || overwriteMode == 2

    }

    /**
     * An empty key or a read failure both give the literal "skip" in place of a key.
     */
    public final String promptEncryptKey() {
        ConsoleReader lineReader = new ConsolePasswordReader(messages.getMessage("INPUT_ENCRYPT_KEY"));
        String encryptKey;
        try {
            encryptKey = lineReader.readLine();
        } catch (Exception ex) {
            return "skip";
        }

        if (encryptKey.equals("")) {
            return "skip";
        }

        return encryptKey;
    }

}
