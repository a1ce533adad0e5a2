package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The spool and upload tasks of a MySQL set in this process, as RunBackupSet and the window join
 * them (BackupSetRunner, then BackupJob2 with the same job time), against MariaDB and the stand-in
 * server.
 */
public class MySqlRunTest
{
    @Rule
    public StandInServer server = new StandInServer();

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private AppConfigContext context;
    private BackupSource set;
    private File dumps;

    @Before
    public void setUp() throws Exception
    {
        MariaDb.fill();
        context = server.newUser("mysqlrun", "pw-mysqlrun");
        File spool = temp.newFolder("spool");
        set = MariaDb.newSet(context, spool);
        dumps = new File(new File(spool, set.getSessionId()), "MySQL");
    }

    @Test
    public void withTheModuleOnBothDumpsAreUploadedAndTheRestoreTabRestoresThemAsFiles() throws Exception
    {
        MariaDb.enableModule(context);
        String job = "2030-01-02-03-04-05";
        BackupSetEvent event = new BackupSetEvent();

        new BackupSetRunner(context, set.getSessionId(), job, "DATABASE", event).run();
        String shop = MariaDb.dump(dumps, "obm_shop");
        String notes = MariaDb.dump(dumps, "obm_notes");
        upload(job, event);

        assertEquals("BS_STOP_SUCCESS", MariaDb.lastJob(server.state()).getProperty("status"));
        assertEquals(List.of("MySQL/obm_notes.sql", "MySQL/obm_shop.sql"), storedPaths());

        File to = temp.newFolder("restored");
        restoreTheMySqlFolder(to);
        assertEquals(shop, new String(Files.readAllBytes(new File(to, "MySQL/obm_shop.sql").toPath()), StandardCharsets.UTF_8));
        assertEquals(notes, new String(Files.readAllBytes(new File(to, "MySQL/obm_notes.sql").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aStopEndsTheDumpsAndTheNextRunDumpsAgain() throws Exception
    {
        BackupSetEvent event = new BackupSetEvent();
        String working = AppConfigContext.getResources().getMessageWithArg("BS_MYSQL_USING_WORKING_DIR", "");
        event.addListener(new LogEventAdapter3()
        {
            public void doLogInfo(LogEvent e)
            {
                if (e.toString().startsWith(working))
                {
                    event.fireInterruptedByUserEvent("Stop");
                }
            }
        });

        new BackupSetRunner(context, set.getSessionId(), "2030-01-02-03-04-05", "DATABASE", event).run();
        assertFalse("stopped before the first database", dumps.exists());

        new BackupSetRunner(context, set.getSessionId(), "2030-01-02-03-04-06", "DATABASE", new BackupSetEvent()).run();
        assertEquals(2, dumps.list().length);
    }

    @Test
    public void thePasswordIsNotOnTheMysqldumpCommandLine() throws Exception
    {
        // mysqldump through a script that writes its arguments down
        File bin = temp.newFolder("bin");
        File args = new File(bin, "args");
        File script = new File(bin, "mysqldump");
        Files.write(script.toPath(), ("#!/bin/sh\necho \"$@\" >> " + args + "\nexec /usr/bin/mysqldump \"$@\"\n").getBytes());
        script.setExecutable(true);
        set.setUserName(bin.getPath());

        new BackupSetRunner(context, set.getSessionId(), "2030-01-02-03-04-05", "DATABASE", new BackupSetEvent()).run();

        String called = new String(Files.readAllBytes(args.toPath()), StandardCharsets.UTF_8);
        assertEquals(2, called.split("\n").length);
        assertFalse(called, called.contains(MariaDb.PASSWORD));
        assertTrue(MariaDb.dump(dumps, "obm_shop").contains("'pear',17"));
    }

    @Test
    public void aWrongMysqldumpFolderEndsTheJobWithErrors() throws Exception
    {
        set.setUserName(temp.newFolder("no-mysqldump").getPath());
        String job = "2030-01-02-03-04-05";
        BackupSetEvent event = new BackupSetEvent();

        new BackupSetRunner(context, set.getSessionId(), job, "DATABASE", event).run();
        upload(job, event);

        assertEquals("BS_STOP_SUCCESS_WITH_ERROR", MariaDb.lastJob(server.state()).getProperty("status"));
    }

    /** The upload task of the job, as RunBackupSet runs it after the spool. */
    private void upload(String job, BackupSetEvent event) throws Exception
    {
        new BackupJob2(context, set.getSessionId(), job, "DATABASE", event, "").run();
        // the job's marker thread takes its "running" file away a moment after the job
        for (int i = 0; i < 300 && set.getRunningFile().exists(); i++)
        {
            Thread.sleep(100);
        }
    }

    /**
     * The Restore tab with the set chosen: marks the MySQL folder of the server's tree and restores
     * it with the restore dialog to another folder.
     */
    private void restoreTheMySqlFolder(File to) throws Exception
    {
        Branding.setSession(context);
        RestoreDialog[] dialog = new RestoreDialog[1];
        try
        {
            SwingUtilities.invokeAndWait(() -> {
                ListDetailPanel tab = new ListDetailPanel();
                JFrame frame = new JFrame();
                frame.add(tab);
                frame.setSize(900, 700);
                frame.setVisible(true);
                tab.applyFilter(set.getSessionId());
                BackupTreeView view = (BackupTreeView) tab.getDetailView().getTree().getPanel();
                TreeNode root = (TreeNode) view.tree.getModel().getRoot();
                for (int i = 0; i < root.getChildCount(); i++)
                {
                    PagedTreeNode node = (PagedTreeNode) root.getChildAt(i);
                    if (node.getUserObject() instanceof CheckSumInfo && "MySQL".equals(((CheckSumInfo) node.getUserObject()).getLabel()))
                    {
                        Rectangle r = view.tree.getPathBounds(new TreePath(node.getPath()));
                        view.handleMouse(new MouseEvent(view.tree, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                            InputEvent.BUTTON1_MASK, r.x + 4, r.y + r.height / 2, 1, false));
                    }
                }
                assertEquals("the MySQL folder is marked", 1, tab.getSelectedRecord().getIncludePaths().size());
                dialog[0] = new RestoreDialog(null, tab.getSelectedRecord());
                dialog[0].dirRadio.setSelected(true);
                dialog[0].pathField.setText(to.getPath());
                dialog[0].startButton.setEnabled(true);
                dialog[0].startButton.doClick();
            });
            MySqlWindowTest.waitUntil(() -> new File(to, "MySQL/obm_notes.sql").exists() && new File(to, "MySQL/obm_shop.sql").exists()
                && dialog[0].monitor == null && dialog[0].startButton.isEnabled(), 120);
        }
        finally
        {
            WindowDriver.closeAll();
        }
    }

    /** The paths the stand-in server holds a record of for the set. */
    private List<String> storedPaths() throws Exception
    {
        try (Stream<Path> files = Files.walk(server.state().toPath()))
        {
            return files.filter(f -> f.getFileName().toString().equals("path")).map(f -> {
                try
                {
                    return new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
                }
                catch (Exception e)
                {
                    throw new IllegalStateException(e);
                }
            }).filter(p -> p.endsWith(".sql")).sorted().collect(Collectors.toList());
        }
    }
}
