package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import com.ixdaria.obm.ui.UIRes;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The MySQL set in the desktop program, driven through its own windows and panels against MariaDB
 * and the in-process stand-in server.
 */
public class MySqlWindowTest
{
    @Rule
    public StandInServer server = new StandInServer();

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private AppConfigContext context;

    @Before
    public void logOn() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        MariaDb.fill();
        context = server.newUser("mysqlwin", "pw-mysqlwin");
        Branding.setSession(context);
    }

    @After
    public void closeWindows() throws Exception
    {
        WindowDriver.closeAll();
    }

    @Test
    public void newSetWizardListsTheDatabasesAndSavesTheSetWithItsSchedule() throws Exception
    {
        List<String> listed = new ArrayList<>();
        List<String> schedules = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            MySqlNewBackupSetPage wizard = new MySqlNewBackupSetPage(null);
            StatusPanel connection = ((SouthPanelBase) wizard.nameInputPanel).southPanel;
            connection.userField.setText(MariaDb.USER);
            connection.passwordField.setText(MariaDb.PASSWORD);
            connection.hostField.setText(MariaDb.HOST);
            connection.portField.setText(MariaDb.PORT);
            connection.pathField.setPath("/usr/bin");
            wizard.nextButton.doClick();

            MySqlSetNode tree = (MySqlSetNode) ((TempDirectoryPanel) wizard.currentPanel).getBackupOptions();
            TreeNode root = (TreeNode) tree.tree.getModel().getRoot();
            for (int i = 0; i < root.getChildCount(); i++)
            {
                listed.add(root.getChildAt(i).toString());
                if (root.getChildAt(i).toString().startsWith("obm_"))
                {
                    tree.toggleNode(root.getChildAt(i));
                }
            }
            wizard.nextButton.doClick();

            LogDialogPanel schedulePanel = (LogDialogPanel) wizard.currentPanel;
            for (int i = 0; i < schedulePanel.listModel.size(); i++)
            {
                schedules.add(((ScheduleEntry) schedulePanel.listModel.get(i)).getSchedule().getType());
            }
            wizard.nextButton.doClick();
            wizard.nextButton.doClick();
            wizard.nextButton.doClick();
        });

        assertTrue(listed.toString(), listed.contains("obm_shop") && listed.contains("obm_notes"));
        assertEquals("the weekly DATABASE schedule", List.of("DATABASE"), schedules);
        BackupSource set = context.getSession().findBackupSetByName("MySQLBackupSet-1");
        assertEquals("MySQL", set.getBackupType());
        assertEquals("the default key's mode", "CBC", context.getServerConfig().getBackupSet(set.getSessionId()).getMode());
        assertEquals(MariaDb.USER, set.getRemotePath());
        assertEquals(MariaDb.PASSWORD, set.getHostName());
        assertEquals(MariaDb.PORT, set.getInstanceName());
        assertTrue(set.isIncludedInFilters("MySQL/obm_shop") && set.isIncludedInFilters("MySQL/obm_notes"));
        assertTrue(!set.isIncludedInFilters("MySQL/information_schema"));
    }

    @Test
    public void settingsPanelAndPropertiesEditTheConnectionAndTheScheduleAddsADatabaseSchedule() throws Exception
    {
        BackupSource set = MariaDb.newSet(context, temp.newFolder("spool"));
        MySqlSettingsPanel[] settings = new MySqlSettingsPanel[1];
        LogDialogPanel[] schedules = new LogDialogPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            BackupSetPanel2 setPanel = new BackupSetPanel2(set);
            settings[0] = (MySqlSettingsPanel) ((JScrollPane) setPanel.getComponent(setPanel.getComponentCount() - 1)).getViewport().getView();
            frame.add(setPanel);
            frame.add(new SchedulePanel(set), "South");
            frame.pack();
            frame.setVisible(true);
            schedules[0] = (LogDialogPanel) find(frame, LogDialogPanel.class);
        });
        assertEquals(List.of(MariaDb.USER, "******", MariaDb.HOST, MariaDb.PORT, "/usr/bin"), List.of(settings[0].userValueLabel.getText(),
            settings[0].passwordValueLabel.getText(), settings[0].hostValueLabel.getText(), settings[0].portValueLabel.getText(),
            settings[0].pathValueLabel.getText()));

        SwingUtilities.invokeLater(() -> settings[0].propertiesButton.doClick());
        waitUntil(() -> window(DatabaseDialog.class) != null, 30);
        SwingUtilities.invokeAndWait(() -> {
            DatabaseDialog properties = (DatabaseDialog) window(DatabaseDialog.class);
            StatusPanel connection = ((SouthPanelBase) properties.detailPanel).southPanel;
            connection.portField.setText("3307");
            connection.passwordField.setText("changed-pw");
            properties.okButton.doClick();
        });
        assertEquals("3307", set.getInstanceName());
        assertEquals("changed-pw", set.getHostName());
        assertEquals("3307", settings[0].portValueLabel.getText());

        SwingUtilities.invokeLater(() -> schedules[0].addButton.doClick());
        waitUntil(() -> window(ActionDialog.class) != null, 30);
        SwingUtilities.invokeAndWait(() -> {
            ActionDialog dialog = (ActionDialog) window(ActionDialog.class);
            dialog.editPanel.nameField.setText("Nightly");
            dialog.okButton.doClick();
        });
        List<BackupSchedule2> all = new ArrayList<>();
        all.addAll(set.getIncludedFiles());
        all.addAll(set.getIncludedDirs());
        BackupSchedule2 nightly = all.stream().filter(b -> "Nightly".equals(b.getLabel())).findFirst().get();
        assertEquals("DATABASE", nightly.getType());
        assertEquals("listed", 1, schedules[0].listModel.size());
    }

    @Test
    public void localBackupDialogDumpsTheDatabasesAndSkipsThemForTheUnpaidModule() throws Exception
    {
        BackupSource set = MariaDb.newSet(context, temp.newFolder("spool"));
        File destination = temp.newFolder("local");
        BackupDestinationDialog[] dialog = new BackupDestinationDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new BackupDestinationDialog(new JFrame(), set, "");
            dialog[0].pathField.setText(destination.getPath());
            dialog[0].updateStartButton();
            dialog[0].startButton.doClick();
        });
        waitUntil(() -> dialog[0].startButton.isEnabled(), 120);

        String log = logText(dialog[0].logPanel);
        assertTrue(log, log.contains("Finished backing up database obm_shop to obm_shop.sql"));
        assertTrue(log, log.contains("MySQL backup is not enabled for this account. Skipped MySQL" + File.separator + "obm_shop.sql"));
        assertTrue(log, log.contains("MySQL backup is not enabled for this account. Skipped MySQL" + File.separator + "obm_notes.sql"));
        assertTrue("the job's log in the destination", new File(destination, "db/BackupSet/" + set.getSessionId()).list().length == 1);
    }

    @Test
    public void backupFromTheWindowEndsWithTheNotEnabledWarningAndAFinishedJob() throws Exception
    {
        BackupSource set = MariaDb.newSet(context, temp.newFolder("spool"));
        LogWriter[] log = new LogWriter[1];
        SwingUtilities.invokeAndWait(() -> {
            MainFrame2.showMainFrame();
            log[0] = new LogWriter();
        });
        Thread start = new Thread(() -> BackupSetController.startBackupByName(set.getSessionId(), log[0]));
        start.start();
        waitUntil(() -> window(ItemHandler2.class) != null, 30);
        SwingUtilities.invokeAndWait(() -> button(window(ItemHandler2.class), UIRes.INSTANCE.getString("B_OK")).doClick());
        start.join(30000);

        String completed = AppConfigContext.getResources().getMessage("BS_STOP_SUCCESS_WITH_WARNING");
        waitUntil(() -> logText(log[0]).contains(completed), 120);
        String text = logText(log[0]);
        assertTrue(text, text.contains("Finished backing up database obm_shop to obm_shop.sql"));
        assertTrue(text, text.contains("MySQL backup is not enabled for this account. Skipped MySQL/obm_shop.sql"));
        assertTrue(text, text.contains("MySQL backup is not enabled for this account. Skipped MySQL/obm_notes.sql"));
        assertEquals("BS_STOP_SUCCESS_WITH_WARNING", MariaDb.lastJob(server.state()).getProperty("status"));
    }

    static String logText(LogWriter writer)
    {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < writer.tablePane.tableModel.getRowCount(); i++)
        {
            b.append(writer.tablePane.tableModel.getValueAt(i, 1)).append('\n');
        }
        return b.toString();
    }

    static Window window(Class<?> type)
    {
        for (Window w : Window.getWindows())
        {
            if (type.isInstance(w) && w.isShowing())
            {
                return w;
            }
        }
        return null;
    }

    static Component find(Container c, Class<?> type)
    {
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child))
            {
                return child;
            }
            if (child instanceof Container && find((Container) child, type) != null)
            {
                return find((Container) child, type);
            }
        }
        return null;
    }

    static JButton button(Container c, String text)
    {
        for (Component child : c.getComponents())
        {
            if (child instanceof JButton && text.equals(((JButton) child).getText()))
            {
                return (JButton) child;
            }
            if (child instanceof Container && button((Container) child, text) != null)
            {
                return button((Container) child, text);
            }
        }
        return null;
    }

    static String logText(LogTablePanel panel)
    {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < panel.model.getRowCount(); i++)
        {
            b.append(panel.model.getValueAt(i, 1)).append('\n');
        }
        return b.toString();
    }

    static void waitUntil(BooleanSupplier done, int seconds) throws Exception
    {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean())
        {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(200);
        }
    }
}
