/*
 * A wizard dialog for adding a Lotus backup set. initBackupSet creates the BackupSource with
 * default values and a free name, and the source page adds default schedules the first time it is
 * shown. The name page is rebuilt once after that. Page components are created lazily and cached
 * in fields, so moving back and forth reuses them.
 */
package unnamed;

import com.ixdaria.afc.lotus.LotusBackupManager;
import com.ixdaria.obm.ui.UIRes;

import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.border.EmptyBorder;

public class LotusAddBackupSetDialog
        extends BackupSetWizard {
    protected boolean defaultsApplied = false;
    protected boolean firstRun = true;
    protected TempDirectoryPanel scheduleView = null;

    public LotusAddBackupSetDialog(Frame frame) {
        super(frame);
        this.setTitle(UIRes.OBM_UI_RES
                .format("T_ADD",
                        UIRes.OBM_UI_RES.format("SPACE_F",
                                UIRes.OBM_UI_RES.getString("C_NEW_LOTUSBSET"))));

        sourceHint = UIRes.OBM_UI_RES.format("M_INF_NEW_BSET2",
                UIRes.OBM_UI_RES.getString("V_FileOrAndDir"));
        sourceErrorMessage = UIRes.OBM_UI_RES.format("M_ERR_SOURCE",
                UIRes.OBM_UI_RES.getString("V_FileOrAndDir"));
    }

    /**
     * Any failure creating the BackupSource is rethrown unchecked, since this override declares no
     * checked exceptions.
     */
    protected final void initBackupSet() {
        try {
            AppConfigContext session = Branding.getSession();

            this.backupSet = new BackupSource(session);
        } catch (Exception x) {
            throw new RuntimeException(x);
        }
        this.backupSet.setBackupType("Lotus Domino");
        Branding.getSession();
        if (AppConfigContext.debug) {
            this.backupSet.setParentPath("C:\\Backup\\Lotus");
        } else {
            this.backupSet.setParentPath("/var/backup/Lotus");
        }
        this.backupSet.setActive("N");
        this.backupSet.setSessionId(Long.toString(System.currentTimeMillis()));
        // Picks the first unused number counting from 1: if the existing names hold the prefix
        // plus 1 and plus 2, the new set is named with 3.
        String name = "Lotus"
                + UIRes.OBM_UI_RES.getString("V_BSet") + "-";
        int seq = 1;

        for (; this.existingNames.contains(name + Integer.toString(seq));
             ++seq) {
        }
        ;
        this.backupSet.setName(name + Integer.toString(seq));
        RetentionPolicy rp = new RetentionPolicy();

        this.backupSet.setFilterSet(rp);
        this.backupSet.setBlockSize(131072L);
        this.backupSet.setInstanceName("1521");
        this.backupSet.setSkipLocked(false);

        this.backupSet.setStartHour(1);
        this.backupSet.setStartMinute(0);

        this.backupSet.setVerifyEnabled(false);
        this.backupSet.setLogEnabled(true);
        this.backupSet.setEncrypted(true);
        this.backupSet.setDayPattern("I");
    }

    /**
     * Any exception from the Lotus manager or the selection is swallowed, so the default schedules
     * below are still added. Domino sets get DATABASE and LOG weekly schedules in the included
     * directories list, while other types get one DATABASE job in the included files list.
     */
    protected final void addDefaultSchedules() {
        String backupType = this.backupSet.getBackupType();

        try {
            LotusBackupManager manager = null;
            String destination = "";

            if ("Lotus Domino".equals(backupType)) {
                manager = LotusBackupManager.getDominoInstance();
                destination = LotusDominoBackup.DATA_DIR;
            } else {
                manager = LotusBackupManager.getNotesInstance();
                destination = LotusNotesBackupSet.DATA_DIR;
            }

            this.backupSet.applySelection(destination);

            this.backupSet.setUserName(manager.findNotesIniPath());
        } catch (Exception e) {

        }
        ArrayList dirList = null;
        String backupLevelName = "";

        if ("Lotus Domino".equals(backupType)) {
            dirList = this.backupSet.getIncludedDirs();
            String name = UIRes.OBM_UI_RES.format("N_Schedule",
                    UIRes.OBM_UI_RES.getString("V_DATABASE"));
            // Both Domino schedules pass "21", "0" and "-1". They differ in which boolean flags
            // are set, only the sixth for DATABASE and the second to fifth for LOG, and in the
            // final type.
            WeeklySchedule2 schedule = new WeeklySchedule2(name,
                    false, false, false,
                    false, false, true,
                    false, "21", "0", "-1",
                    "DATABASE");
            dirList.add(schedule);

            name = UIRes.OBM_UI_RES.format("N_Schedule",
                    UIRes.OBM_UI_RES.getString("V_BACKUP_TL"));
            schedule = new WeeklySchedule2(name, false, true,
                    true, true,
                    true, false, false,
                    "21", "0", "-1",
                    "LOG");
            dirList.add(schedule);
        } else {
            dirList = this.backupSet.getIncludedFiles();
            String name = UIRes.OBM_UI_RES.format("N_Schedule",
                    UIRes.OBM_UI_RES.getString("V_DATABASE"));
            ScheduledJob schedule = new ScheduledJob(name, "21", "0", "-1",
                    "DATABASE");

            dirList.add(schedule);
        }
    }

    protected final Component createNamePanel() {
        if (this.firstPage) {
            this.firstPage = false;
            this.nameInputPanel = new LotusTypePanel(this.backupSet);
            ((LotusTypePanel)this.nameInputPanel).buildTypeSelector();
        }
        // defaultsApplied is set by getSourcePanel, so the first call after the source page has
        // been shown replaces the name panel once, this time without building the type selector.
        if ((this.defaultsApplied) && (this.firstRun)) {
            this.firstRun = false;
            this.nameInputPanel = new LotusTypePanel(this.backupSet);
        }
        // The border and the hidden credentials are applied on every call, whichever panel
        // instance is returned.
        this.nameInputPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        this.nameInputPanel.setCredentialsVisible(false);

        return this.nameInputPanel;
    }

    protected final Component getSourcePanel() {
        // The flag keeps the defaults from being added twice when the user returns to the source
        // page.
        if (!this.defaultsApplied) {
            this.defaultsApplied = true;
            addDefaultSchedules();
        }
        if (this.scheduleView == null) {
            this.scheduleView = new TempDirectoryPanel(this.backupSet);
        }
        return this.scheduleView;
    }

    protected final Component getSchedulePanel() {
        // Created on first request and reused afterwards, like the source panel.
        if (this.schedulePanel == null) {
            this.schedulePanel = new ExchangeBackupSetPanel(this.backupSet);
        }
        return this.schedulePanel;
    }
}
