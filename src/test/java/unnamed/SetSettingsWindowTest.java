package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.WindowDriver.click;
import static unnamed.WindowDriver.find;
import static unnamed.WindowDriver.onEdt;
import static unnamed.WindowDriver.select;
import static unnamed.WindowDriver.type;
import static unnamed.WindowDriver.waitFor;

import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixdaria.obm.ui.UIRes;

/**
 * The nodes of a file backup set in the Backup tab, edited through their panels and dialogs, saved
 * with Save and read back after a new logon.
 */
public class SetSettingsWindowTest
{
    @Rule
    public StandInServer server = new StandInServer();

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private AppConfigContext context;
    private String id;

    @Before
    public void userWithAFileSet() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        context = server.newUser("olga", "pw-olga");
        BackupSource set = new BackupSource(context);
        set.setBackupType("FILE");
        set.setName("Work");
        set.getSelectedPaths().add(temp.newFolder("work").getAbsolutePath());
        set.setBufferCount(50);
        context.getSession().getBackupSets().add(set);
        id = set.getSessionId();
        context.getServerConfig().setBackupSet(id, new CipherSettings("key-of-work", "AES", "CBC", "PKCS7Padding"));
        context.getServerConfig().save();
        new ProfileSaver(context, "olga", "pw-olga").saveConfig();
    }

    @After
    public void closeWindows() throws Exception
    {
        WindowDriver.closeAll();
    }

    @Test
    public void scheduleFilterCommandAndRetentionListsSurviveSaveAndLogon() throws Exception
    {
        MainFrame2 main = WindowDriver.logOn(context, "pw-olga");
        select(main, "Backup Schedule");
        WindowDriver.press(main, UIRes.OBM_UI_RES.getString("B_ADD"));
        ScheduleSettingsDialog weekly = waitFor(ScheduleSettingsDialog.class);
        SplitOptionsPanel edit = (SplitOptionsPanel) weekly.editPanel;
        onEdt(() -> {
            edit.nameField.setText("Weekly-1");
            edit.weeklyRadio.doClick();
            edit.mondayBox.doClick();
            edit.hourCombo.setSelectedIndex(22);
            edit.stopRadio.doClick();
            edit.stopCountField.setText("0");
        });
        assertEquals(UIRes.OBM_UI_RES.getString("M_ERR_INVALID_DURATION"), click(weekly.okButton));
        onEdt(() -> edit.stopCountField.setText("5"));
        assertNull(click(weekly.okButton));

        WindowDriver.press(main, UIRes.OBM_UI_RES.getString("B_ADD"));
        ScheduleSettingsDialog once = waitFor(ScheduleSettingsDialog.class);
        onEdt(() -> {
            once.editPanel.nameField.setText("Once");
            once.editPanel.customRadio.doClick();
            once.editPanel.yearField.setText("2001");
        });
        assertEquals(UIRes.OBM_UI_RES.getString("M_ERR_INVALID_STARTTIME"), click(once.okButton));
        onEdt(() -> once.editPanel.yearField.setText("2999"));
        assertNull(click(once.okButton));

        select(main, "Filter");
        WindowDriver.press(main, UIRes.OBM_UI_RES.getString("B_ADD"));
        FilterDialog filter = waitFor(FilterDialog.class);
        type(filter.nameField, "No logs");
        type(filter.topDirField, "/var");
        onEdt(() -> {
            filter.regexRadio.doClick();
            filter.excludeRadio.doClick();
        });
        WindowDriver.press(filter, UIRes.OBM_UI_RES.getString("B_ADD"));
        PatternDialog pattern = waitFor(PatternDialog.class);
        type(pattern.patternField, ".*\\.log$");
        assertNull(click(pattern.okButton));
        assertNull(click(filter.okButton));

        select(main, "Command Line Tool");
        WindowDriver.press(main, UIRes.OBM_UI_RES.getString("B_ADD"));
        ButtonPanel command = waitFor(ButtonPanel.class);
        type(command.commandField, "echo before");
        type(command.workDirField, "/tmp");
        assertNull(click(command.okButton));

        select(main, "Retention Policy");
        RetentionPanel retention = find(main, RetentionPanel.class, null);
        onEdt(retention.advancedRadio::doClick);
        WindowDriver.press(main, UIRes.OBM_UI_RES.getString("B_ADD"));
        RetentionRuleDialog rule = waitFor(RetentionRuleDialog.class);
        assertEquals(UIRes.OBM_UI_RES.getString("MSG_ERR_NAME_INVALID"), click(rule.okButton));
        onEdt(() -> {
            rule.nameField.setText("Weekly copies");
            rule.frequencyCombo.setSelectedIndex(1);
            rule.keepCombo.setSelectedItem("12");
        });
        assertNull(click(rule.okButton));
        onEdt(retention.removeOverlapBox::doClick);

        WindowDriver.save(main);
        WindowDriver.closeAll();
        main = WindowDriver.logOn(context, "pw-olga");
        select(main, "Backup Schedule");
        JList schedules = find(main, JList.class, null);
        assertEquals(2, schedules.getModel().getSize());
        WeeklySchedule2 back = (WeeklySchedule2) Branding.getSession().getSession().getBackupSetById(id).getIncludedDirs().get(0);
        assertTrue(back.isDayEnabled(1));
        assertEquals(22, back.getTime().getFirst());
        assertEquals(5, back.getTime().getThird());
        assertEquals("Once", Branding.getSession().getSession().getBackupSetById(id).getExcludedDirs().get(0).toString());

        select(main, "Filter");
        assertEquals(".*\\.log$", find(main, FilterEditorPanel.class, null).patternList.getModel().getElementAt(0));
        assertEquals("/var", find(main, FilterEditorPanel.class, null).topDirValue.getText());
        select(main, "Command Line Tool");
        assertTrue(find(main, javax.swing.JLabel.class, "echo before") != null);
        select(main, "Retention Policy");
        retention = find(main, RetentionPanel.class, null);
        assertTrue(retention.advancedRadio.isSelected() && retention.removeOverlapBox.isSelected());
        assertEquals("Weekly copies", retention.ruleList.getModel().getElementAt(0).toString());
    }

    @Test
    public void generalOptionsEncryptionLocalCopyAndDeltaSurviveSaveAndLogon() throws Exception
    {
        File copies = temp.newFolder("copies");
        File more = temp.newFolder("more");
        MainFrame2 main = WindowDriver.logOn(context, "pw-olga");
        select(main, "Work");
        BackupSetPanel general = find(main, BackupSetPanel.class, null);
        onEdt(general.runScheduleCheckBox::doClick);
        WindowDriver.press(main, UIRes.OBM_UI_RES.getString("B_PROPERTIES"));
        DatabaseDialog properties = waitFor(DatabaseDialog.class);
        JTextField name = find(properties, JTextField.class, "Work");
        onEdt(() -> name.setText(""));
        assertEquals(UIRes.OBM_UI_RES.getFormattedString("MSG_ERR_INVALID", UIRes.OBM_UI_RES.getString("BSET_NAME")),
            click(find(properties, javax.swing.AbstractButton.class, UIRes.OBM_UI_RES.getString("B_OK"))));
        onEdt(() -> name.setText("Work 2"));
        assertNull(click(find(properties, javax.swing.AbstractButton.class, UIRes.OBM_UI_RES.getString("B_OK"))));
        assertEquals("the panel shows the new name", "Work 2", general.valueLabel.getText());

        select(main, UIRes.OBM_UI_RES.getString("T_SOURCE"));
        WindowDriver.check(find(main, JTree.class, null, 1), more);

        select(main, UIRes.OBM_UI_RES.getString("T_SETTING"));
        onEdt(find(main, SymlinkShadowOptionsPanel.class, null).symlinkNoRadio::doClick);

        select(main, UIRes.OBM_UI_RES.getString("T_ENCRYPT"));
        EncryptionOptionsPanel encryption = find(main, EncryptionOptionsPanel.class, null);
        assertEquals("masked", "******", encryption.keyValue.getText());
        onEdt(encryption.maskCheckBox::doClick);
        assertEquals("key-of-work", encryption.keyValue.getText());

        select(main, UIRes.OBM_UI_RES.getString("T_LCOPY"));
        ViewController local = find(main, ViewController.class, null);
        onEdt(local.enableCheckBox::doClick);
        WindowDriver.press(main, UIRes.OBM_UI_RES.getString("B_BROWSE"));
        JFileChooser chooser = find(waitFor(JDialog.class), JFileChooser.class, null);
        onEdt(() -> {
            chooser.setSelectedFile(copies);
            chooser.approveSelection();
        });
        onEdt(local.zipCheckBox::doClick);

        select(main, UIRes.OBM_UI_RES.getString("T_DELTA"));
        DeltaSettingsPanel delta = find(main, DeltaSettingsPanel.class, null);
        assertEquals("the stored delta count limit", "50", delta.numLimitField.getText());
        onEdt(() -> delta.deltaTypeCombo.setSelectedIndex(0));
        WindowDriver.press(main, UIRes.OBM_UI_RES.getString("ADVANCED"));
        DeltaTypeSettingPanel advanced = waitFor(DeltaTypeSettingPanel.class);
        onEdt(() -> {
            advanced.diffCheck.doClick();
            advanced.janCheck.doClick();
            advanced.janCombo.setSelectedIndex(1);
        });
        assertNull(click(find(advanced, javax.swing.AbstractButton.class, UIRes.OBM_UI_RES.getString("B_OK"))));

        WindowDriver.save(main);
        WindowDriver.closeAll();
        main = WindowDriver.logOn(context, "pw-olga");
        BackupSource set = Branding.getSession().getSession().getBackupSetById(id);
        assertEquals("Work 2", set.getName());
        assertEquals(50, set.getBufferCount());
        assertFalse("run scheduled backup is off in config.sys", Branding.getSession().getCredentials().isRunSchedule(id));
        assertTrue(set.getSelectedPaths().contains(more.getAbsolutePath()));
        select(main, UIRes.OBM_UI_RES.getString("T_SETTING"));
        assertTrue(find(main, SymlinkShadowOptionsPanel.class, null).symlinkNoRadio.isSelected());
        select(main, UIRes.OBM_UI_RES.getString("T_LCOPY"));
        local = find(main, ViewController.class, null);
        assertTrue(local.enableCheckBox.isSelected() && local.zipCheckBox.isSelected());
        assertEquals(copies.getCanonicalPath(), local.pathField.getText());
        select(main, UIRes.OBM_UI_RES.getString("T_DELTA"));
        assertEquals("D", set.getDayPattern());
        assertEquals("F", set.getWeekDays().getValue(1));
        assertEquals("D", set.getCalendarDays().getMonthName(0));
        WindowDriver.press(main, UIRes.OBM_UI_RES.getString("ADVANCED"));
        DeltaTypeSettingPanel again = waitFor(DeltaTypeSettingPanel.class);
        assertTrue(again.diffCheck.isSelected() && again.janCheck.isSelected());
        onEdt(again::dispose);
    }
}
