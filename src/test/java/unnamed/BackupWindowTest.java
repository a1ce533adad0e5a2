package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.WindowDriver.onEdt;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixdaria.obm.ui.UIRes;

/**
 * A file backup started and stopped from the main window (Start Backup, the ItemHandler2 dialog,
 * Stop Backup), and its log in the Log tab; driven through the window's own components.
 */
public class BackupWindowTest
{
    @Rule
    public StandInServer server = new StandInServer();

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void needsDisplay()
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    }

    @After
    public void closeWindows() throws Exception
    {
        WindowDriver.closeAll();
    }

    @Test
    public void startFromTheWindowStoresTheSelectedFilesAndTheLogTabShowsTheJob() throws Exception
    {
        FileSetFixture f = new FileSetFixture(server, temp.newFolder(), "anna");
        MainFrame2 main = WindowDriver.logOn(f.context, "pw-" + f.login);
        startBackup(main, f);
        String job = waitForEnd(f);

        assertEquals("BS_STOP_SUCCESS", f.job(job).getProperty("status"));
        Map<String, List<Properties>> all = f.records();
        for (String name : new String[] { "a.txt", "b.bin", "big.dat", "sub/c.txt" })
        {
            List<Properties> versions = all.get(f.file(name).getPath());
            assertArrayEquals(name, Files.readAllBytes(f.file(name).toPath()), f.content(f.file(name).getPath(), versions.get(0)));
        }
        assertFalse(all.containsKey(f.file("skip.tmp").getPath()));

        String done = AppConfigContext.getResources().getMessage("BS_STOP_SUCCESS");
        JTable[] table = new JTable[1];
        onEdt(() -> {
            main.tabbedPane.setSelectedComponent(main.logTab);
            main.getLogPanel().refresh();
            table[0] = main.getLogPanel().logWriter.tablePane.table;
        });
        boolean shown = false;
        for (int row = 0; row < table[0].getRowCount() && !shown; row++)
        {
            for (int col = 0; col < table[0].getColumnCount(); col++)
            {
                shown |= done.equals(String.valueOf(table[0].getValueAt(row, col)));
            }
        }
        assertTrue("the Log tab shows the job's log", shown);
    }

    @Test
    public void stopButtonEndsARunningBackupAsStoppedByTheUser() throws Exception
    {
        FileSetFixture f = new FileSetFixture(server, temp.newFolder(), "bert");
        f.set.getPreCommands().add(new CommandRecord("wait", "Wait", "sleep 6", ""));
        f.save();
        MainFrame2 main = WindowDriver.logOn(f.context, "pw-" + f.login);
        startBackup(main, f);
        long end = System.currentTimeMillis() + 30000;
        while (!f.set.getRunningFile().exists() && System.currentTimeMillis() < end)
        {
            Thread.sleep(50);
        }
        assertTrue("Stop is on while it runs", main.stopButton.isEnabled());
        SwingUtilities.invokeLater(main.stopButton::doClick);
        WindowDriver.answer(JOptionPane.OK_OPTION);

        assertEquals("BS_STOP_BY_USER", f.job(waitForEnd(f)).getProperty("status"));
        assertTrue("nothing uploaded", f.records().isEmpty());
    }

    /** Backup tab, the set selected, Start Backup, and OK in the dialog that asks what to start. */
    private static void startBackup(MainFrame2 main, FileSetFixture f) throws Exception
    {
        onEdt(() -> {
            BackupSetController.setSelectedName(f.set.getSessionId());
            BackupSetController.updateButtons();
        });
        assertTrue(main.startButton.isEnabled());
        SwingUtilities.invokeLater(main.startButton::doClick);
        ItemHandler2 dialog = WindowDriver.waitFor(ItemHandler2.class);
        AbstractButton ok = find(dialog, AbstractButton.class, UIRes.INSTANCE.getString("B_OK"));
        SwingUtilities.invokeLater(ok::doClick);
    }

    private static String waitForEnd(FileSetFixture f) throws Exception
    {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end)
        {
            try
            {
                if (!f.set.getRunningFile().exists() && f.job(f.lastJob()).getProperty("end") != null)
                {
                    return f.lastJob();
                }
            }
            catch (NullPointerException | java.io.IOException e)
            {
                // no job yet
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the backup did not end");
    }

    /** The first component of the type (with the text, for a button) inside the container. */
    private static <T extends Component> T find(Container in, Class<T> type, String text)
    {
        for (Component c : in.getComponents())
        {
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
            {
                return type.cast(c);
            }
            if (c instanceof Container)
            {
                T found = find((Container) c, type, text);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }
}
