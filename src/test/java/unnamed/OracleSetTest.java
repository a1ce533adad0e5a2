package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.WindowDriver.waitFor;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixdaria.obm.ui.UIRes;

/**
 * The Oracle set in the desktop program with no Oracle server: the wizard, the set's panels and a
 * backup started from the window all reach the JDBC connection (to 127.0.0.1 on a closed port)
 * and show the code's own error for it.
 */
public class OracleSetTest
{
    @Rule
    public StandInServer server = new StandInServer();

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private AppConfigContext context;
    private MainFrame2 main;
    private String closedPort;

    @Before
    public void mainWindow() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        try (ServerSocket s = new ServerSocket(0))
        {
            closedPort = Integer.toString(s.getLocalPort());
        }
        context = server.newUser("oracle", "pw-oracle");
        Branding.setSession(context);
        SwingUtilities.invokeAndWait(MainFrame2::showMainFrame);
        main = (MainFrame2) Branding.getController();
    }

    @After
    public void closeWindows() throws Exception
    {
        WindowDriver.closeAll();
    }

    @Test
    public void newSetFromTheMenuReachesTheDatabaseAndShowsTheConnectionError() throws Exception
    {
        SwingUtilities.invokeLater(main.newOracleItem::doClick);
        AddMySqlBackupSetDialog wizard = waitFor(AddMySqlBackupSetDialog.class);
        SwingUtilities.invokeAndWait(() -> fillConnection(wizard));
        SwingUtilities.invokeLater(wizard.nextButton::doClick);

        assertEquals(connectionError(), closeMessage());
        SwingUtilities.invokeAndWait(() -> {
            TempDirectoryPanel source = (TempDirectoryPanel) wizard.currentPanel;
            assertTrue("the source tree stays empty", source.getBackupOptions() instanceof OracleOptions);
        });
    }

    @Test
    public void savedSetOpensItsPanelsAndItsBackupStopsAtTheConnectionError() throws Exception
    {
        BackupSource[] set = new BackupSource[1];
        SwingUtilities.invokeAndWait(() -> {
            AddMySqlBackupSetDialog wizard = new AddMySqlBackupSetDialog(main);
            fillConnection(wizard);
            wizard.nameInputPanel.updateBackupSource();
            set[0] = wizard.backupSet;
            set[0].setParentPath(temp.getRoot().getPath());
            set[0].applySelection("Oracle Database Server");
            wizard.dispose();
            BackupSetController.addBackupSet(set[0]);
        });
        BackupSetController.saveConfig();
        AppConfigContext other = server.newClient();
        other.getServerConfig().setLoginName("oracle");
        other.getServerConfig().setPassword("pw-oracle");
        new ProfileSyncer(other).syncProfile();
        BackupSource saved = other.getSession().findBackupSetById(set[0].getSessionId());
        assertEquals("127.0.0.1", saved.getServerName());
        assertEquals(closedPort, saved.getInstanceName());

        String id = set[0].getSessionId();
        List<String> schedules = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            main.getBackupPanel().showScheduleView(id);
            assertTrue(find(main.getBackupPanel(), ItemStateModel.class) != null);
            main.getBackupPanel().showSchedulePanelView(id);
            ScheduleListPanel list = find(main.getBackupPanel(), ExchangeBrowsePanel.class);
            for (int i = 0; i < list.listModel.size(); i++)
            {
                schedules.add(((ScheduleEntry) list.listModel.get(i)).getSchedule().getType());
            }
        });
        assertEquals("the wizard's weekly schedules", List.of("DATABASE", "LOG"), schedules);
        SwingUtilities.invokeLater(() -> main.getBackupPanel().showDatabaseView(id));
        assertEquals(connectionError(), closeMessage());

        new Thread(() -> BackupSetController.startBackupByName(id, new LogWriter())).start();
        DbTypePanel type = waitFor(DbTypePanel.class);
        SwingUtilities.invokeAndWait(() -> {
            type.defaultRadio.setSelected(true);
            type.okButton.doClick();
        });
        ItemHandler2 start = waitFor(ItemHandler2.class);
        SwingUtilities.invokeAndWait(() -> MySqlWindowTest.button(start, UIRes.INSTANCE.getString("B_OK")).doClick());
        assertEquals(connectionError(), closeMessage());
    }

    private void fillConnection(AddMySqlBackupSetDialog wizard)
    {
        OracleServerPanel2 connection = ((StatusBarPanel) wizard.nameInputPanel).statusBar;
        connection.hostField.setText("127.0.0.1");
        connection.portField.setText(closedPort);
        connection.sidField.setText("ORCL");
        connection.userField.setText("system");
        connection.passwordField.setText("pw");
    }

    private String connectionError()
    {
        return "Unable to connect to Oracle database jdbc:oracle:thin:@127.0.0.1:" + closedPort + ":ORCL as user system: ORA-12541";
    }

    /** The text of the error window, up to the error code, after OK closes it. */
    private static String closeMessage() throws Exception
    {
        MessageDialog dialog = waitFor(MessageDialog.class);
        String[] text = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            text[0] = dialog.messageArea.getText();
            dialog.okButton.doClick();
        });
        return text[0].substring(0, text[0].indexOf("ORA-") + 9);
    }

    private static <T extends Component> T find(Container in, Class<T> type)
    {
        for (Component c : in.getComponents())
        {
            T found = type.isInstance(c) ? type.cast(c) : c instanceof Container ? find((Container) c, type) : null;
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }
}
