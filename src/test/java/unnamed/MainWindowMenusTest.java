package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.WindowDriver.find;
import static unnamed.WindowDriver.menu;
import static unnamed.WindowDriver.menuItem;
import static unnamed.WindowDriver.onEdt;
import static unnamed.WindowDriver.waitFor;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;
import com.ixdaria.obm.ui.UIRes;

/**
 * The main window's status bar and menus: View, Help, Exit, the set lists of the Backup and
 * Restore menus, and Delete.
 */
public class MainWindowMenusTest
{
    @Rule
    public StandInServer server = new StandInServer();

    private AppConfigContext context;

    @Before
    public void userWithTwoSets() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        context = server.newUser("paul", "pw-paul");
        for (String name : new String[] { "Mail", "Photos" })
        {
            BackupSource set = new BackupSource(context);
            set.setSessionId(set.getSessionId() + name);
            set.setBackupType("FILE");
            set.setName(name);
            context.getSession().getBackupSets().add(set);
            context.getServerConfig().setBackupSet(set.getSessionId(), new CipherSettings("k", "AES", "CBC", "PKCS7Padding"));
        }
        context.getServerConfig().save();
        new ProfileSaver(context, "paul", "pw-paul").saveConfig();
    }

    @After
    public void closeWindows() throws Exception
    {
        BackupSetController.getRunningEvents().clear();
        WindowDriver.closeAll();
    }

    @Test
    public void statusBarViewMenuAboutHelpAndExitAsTheCodeDecides() throws Exception
    {
        MainFrame2 main = WindowDriver.logOn(context, "pw-paul");
        assertNotNull("welcome", find(main, JLabel.class, UIRes.OBM_UI_RES.format("INFMSG_WELCOME", Branding.getProductName())));

        String view = main.viewMenu.getText();
        menu(main, view, main.logItem.getText());
        assertSame(main.logTab, main.tabbedPane.getSelectedComponent());
        menu(main, view, main.restoreViewItem.getText());
        assertSame(main.restoreTab, main.tabbedPane.getSelectedComponent());
        menu(main, view, main.profileItem.getText());
        assertSame(main.backupTab, main.tabbedPane.getSelectedComponent());
        assertNotNull("the profile node is shown", find(main, UserInfoPanel.class, null));

        menu(main, main.helpMenu.getText(), main.aboutItem.getText());
        AboutDialog about = waitFor(AboutDialog.class);
        assertTrue(about.serverLabel.getText().endsWith(" 127.0.0.1:" + server.port()));
        onEdt(about::dispose);
        assertEquals("help files are opened on Windows and Mac only", SystemInfo.isWindows || SystemInfo.isMac,
            main.helpTopicsItem.isEnabled());

        menu(main, main.bsetMenu.getText(), main.exitItem.getText());
        assertEquals(UIRes.OBM_UI_RES.getString("M_INF_SAVE"), WindowDriver.answer(JOptionPane.CANCEL_OPTION));
        assertTrue("Cancel keeps the program open", main.isShowing());
    }

    @Test
    public void backupAndRestoreMenusListTheSetsAndDeleteStopsARunningSetFirst() throws Exception
    {
        MainFrame2 main = WindowDriver.logOn(context, "pw-paul");
        String backup = main.backupMenu.getText();
        String restore = main.restoreMenu.getText();
        assertEquals(List.of("Mail", "Photos"), items(main, backup, main.selectBackupSourceMenu.getText()));
        assertEquals(List.of("Mail", "Photos"), items(main, backup, main.startBackupMenu.getText()));
        assertEquals(List.of("Mail", "Photos"), items(main, restore, main.selectRestoreSourceMenu.getText()));

        menu(main, backup, main.selectBackupSourceMenu.getText(), "Photos");
        assertNotNull(find(main, JLabel.class, UIRes.OBM_UI_RES.getString("T_SOURCE") + " (Photos)"));
        menu(main, restore, main.selectRestoreSourceMenu.getText(), "Mail");
        assertSame(main.restoreTab, main.tabbedPane.getSelectedComponent());

        String mailId = Branding.getSession().getSession().getBackupSetByName("Mail").getSessionId();
        boolean[] stopped = new boolean[1];
        BackupSetEvent running = new BackupSetEvent();
        running.addListener(new LogEventAdapter3()
        {
            public void doInterruptedByUser(LogEvent e)
            {
                stopped[0] = true;
            }
        });
        BackupSetController.getRunningEvents().put(mailId, running);
        String bset = main.bsetMenu.getText();
        String delete = main.deleteMenu.getText();
        menu(main, bset, delete, "Mail");
        assertEquals(UIRes.INSTANCE.formatString("M_INF_CONFIRM_STOP", "Mail"), WindowDriver.answer(JOptionPane.OK_OPTION));
        assertTrue("the running backup is stopped first", stopped[0]);
        assertEquals(UIRes.INSTANCE.formatString("M_INF_CONFIRM_DEL", "Mail"), WindowDriver.answer(JOptionPane.YES_OPTION));
        menu(main, bset, delete, "Photos");
        WindowDriver.answer(JOptionPane.NO_OPTION);
        assertEquals(List.of("Photos"), items(main, bset, delete));

        WindowDriver.save(main);
        WindowDriver.closeAll();
        WindowDriver.logOn(context, "pw-paul");
        assertNull(Branding.getSession().getSession().getBackupSetByName("Mail"));
        assertNotNull(Branding.getSession().getSession().getBackupSetByName("Photos"));
    }

    private static List<String> items(MainFrame2 main, String... path) throws Exception
    {
        JMenu menu = (JMenu) menuItem(main, path);
        List<String> names = new ArrayList<>();
        for (Component c : menu.getMenuComponents())
        {
            names.add(((JMenuItem) c).getText());
        }
        return names;
    }
}
