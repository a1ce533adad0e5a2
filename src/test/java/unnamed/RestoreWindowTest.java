package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The window's Restore tab (ListDetailPanel: the sets, and the server's tree in a BackupTreeView)
 * and the restore dialog it opens, driven through their own components; the restore then runs as
 * the dialog runs it (OnlineRestoreTask), against versions stored by the program's own backup.
 */
public class RestoreWindowTest
{
    @ClassRule
    public static StandInServer server = new StandInServer();

    @ClassRule
    public static TemporaryFolder temp = new TemporaryFolder();

    private static BackedUpSet docs;
    /** An unencrypted set of one folder of 1001 files. */
    private static BackupSource many;
    private static File manyFiles;

    private ListDetailPanel tab;
    private BackupTreeView view;

    @BeforeClass
    public static void backUpTwice() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        docs = new BackedUpSet(server, temp.newFolder());
        File dir = temp.newFolder();
        manyFiles = new File(dir, "files");
        manyFiles.mkdirs();
        for (int i = 1; i <= 1001; i++)
        {
            Files.write(new File(manyFiles, "f" + i + ".txt").toPath(), ("file " + i).getBytes(StandardCharsets.UTF_8));
        }
        many = docs.addSet("Many", dir, "");
        docs.backup(many);
    }

    @Before
    public void openTheRestoreTab() throws Exception
    {
        Branding.setSession(docs.context);
        WindowDriver.onEdt(() -> {
            tab = new ListDetailPanel();
            JFrame frame = new JFrame();
            frame.add(tab);
            frame.setSize(900, 700);
            frame.setVisible(true);
            tab.applyFilter(docs.set.getSessionId());
        });
        view = (BackupTreeView) tab.getDetailView().getTree().getPanel();
    }

    @After
    public void closeWindows() throws Exception
    {
        WindowDriver.closeAll();
    }

    @Test
    public void restoresAFolderAndAFileOfTheLatestAndOfAnOlderJobToAnotherFolder() throws Exception
    {
        assertEquals(2, (int) onEdt(() -> view.jobCombo.getItemCount()));
        assertEquals(docs.job2, onEdt(() -> ((ComboOption) view.jobCombo.getItemAt(0)).getValue()));
        assertTrue(onEdt(() -> view.jobRadio.isSelected()));

        // the popups: Select all on a folder, Select on a file
        popup(node(docs.file("sub").getPath()), view.multiPopup, view.selectAllAction);
        popup(node(docs.file("big.dat").getPath()), view.nodePopup, view.selectAction);
        File to = temp.newFolder();
        restore(to);
        assertArrayEquals(docs.bytes("sub/c.txt"), read(new File(to, "sub/c.txt")));
        assertEquals("its time", docs.file("sub/c.txt").lastModified(), new File(to, "sub/c.txt").lastModified());
        assertEquals("its permissions", "rw-r-----",
            PosixFilePermissions.toString(Files.getPosixFilePermissions(new File(to, "sub/c.txt").toPath())));
        assertTrue("big.dat went as a delta in job 2", docs.files.records(docs.job2).stream().anyMatch(
            r -> r.getProperty("FILE_NAME").endsWith("big.dat") && "I".equals(r.getProperty("TYPE"))));
        assertArrayEquals("the delta of job 2 merged onto job 1", docs.bytes("big.dat"), read(new File(to, "big.dat")));
        assertFalse(new File(to, "a.txt").exists());

        WindowDriver.onEdt(() -> {
            view.jobCombo.setSelectedIndex(1);
        });
        click(node(docs.file("big.dat").getPath()));
        File older = temp.newFolder();
        restore(older);
        assertArrayEquals(docs.big1, read(new File(older, "big.dat")));
        assertEquals(1, older.list().length);
        assertTrue("job 1 still has the file deleted in job 2", node(docs.file("gone.txt").getPath()) != null);
    }

    @Test
    public void everyVersionIsListedUnderAllFilesAndTheOneSelectedIsRestored() throws Exception
    {
        WindowDriver.onEdt(() -> {
            view.allRadio.setSelected(true);
        });
        List<PagedTreeNode> versions = children(node(docs.src.getPath()), "a.txt");
        assertEquals(2, versions.size());
        assertFalse("folders are not selectable here", node(docs.file("sub").getPath()).isEnabled());
        PagedTreeNode older = ((CheckSumInfo) versions.get(0).getUserObject()).getLocation().equals(docs.job1)
            ? versions.get(0) : versions.get(1);
        click(older);
        // a file deleted in the newest job is listed as deleted, and can be restored still
        List<PagedTreeNode> gone = children(node(docs.src.getPath()), "gone.txt");
        assertEquals("Deleted", gone.get(0).getStatusText());
        click(gone.get(0));
        File to = temp.newFolder();
        restore(to);
        assertArrayEquals(docs.a1, read(new File(to, "a.txt")));
        assertEquals("deleted before job 2\n", text(new File(to, "gone.txt")));
    }

    @Test
    public void existingFilesAreOverwrittenAsTheUserAnswers() throws Exception
    {
        File to = temp.newFolder();
        String[] names = { "a.txt", "b.bin", "big.dat", "sub/c.txt" };
        click(node(docs.src.getPath()));

        // Cancel leaves a file, Yes overwrites one, No to All leaves one and the rest
        old(to, names);
        restore(to, "cancelButton", "yesButton", "noToAllButton");
        assertEquals("old", text(new File(to, "src/a.txt")));
        assertArrayEquals(docs.bytes("b.bin"), read(new File(to, "src/b.bin")));
        assertEquals("old", text(new File(to, "src/big.dat")));
        assertEquals("old", text(new File(to, "src/sub/c.txt")));

        // No leaves a file, Yes to All overwrites one and the rest
        old(to, names);
        restore(to, "noButton", "yesToAllButton");
        assertEquals("old", text(new File(to, "src/a.txt")));
        assertArrayEquals(docs.bytes("b.bin"), read(new File(to, "src/b.bin")));
        assertArrayEquals(docs.bytes("big.dat"), read(new File(to, "src/big.dat")));
        assertArrayEquals(docs.bytes("sub/c.txt"), read(new File(to, "src/sub/c.txt")));
    }

    @Test
    public void aWrongEncryptionKeyIsRefusedAndAnotherAskedFor() throws Exception
    {
        Credentials config = docs.context.getServerConfig();
        config.setBackupSet(docs.set.getSessionId(), new CipherSettings("not-the-key", "AES", "CBC", "PKCS7Padding"));
        try
        {
            click(node(docs.file("sub/c.txt").getPath()));
            File to = temp.newFolder();
            RestoreDialog dialog = startRestore(to);
            answerKey(dialog, "still-wrong");
            answerKey(dialog, FileSetFixture.KEY);
            waitForEnd(dialog);
            assertArrayEquals(docs.bytes("sub/c.txt"), read(new File(to, "c.txt")));
            String incorrect = AppConfigContext.getResources().getString("RESTORER_INCORRECT_KEY");
            assertEquals(2, count(dialog.logView, incorrect));

            click(node(docs.file("sub/c.txt").getPath()));
            click(node(docs.file("b.bin").getPath()));
            File skipped = temp.newFolder();
            dialog = startRestore(skipped);
            PasswordRequestDialog ask = WindowDriver.waitFor(PasswordRequestDialog.class);
            WindowDriver.onEdt(ask.skipButton::doClick);
            waitForEnd(dialog);
            assertFalse(new File(skipped, "b.bin").exists());
        }
        finally
        {
            config.setBackupSet(docs.set.getSessionId(), new CipherSettings(FileSetFixture.KEY, "AES", "CBC", "PKCS7Padding"));
        }
    }

    @Test
    public void theLatestJobIsNotRestoredWhileTheSetIsBeingBackedUp() throws Exception
    {
        File running = docs.set.getRunningFile();
        running.getParentFile().mkdirs();
        running.createNewFile();
        try
        {
            click(node(docs.file("a.txt").getPath()));
            File to = temp.newFolder();
            RestoreDialog dialog = startRestore(to);
            waitForEnd(dialog);
            assertEquals(1, count(dialog.logView, AppConfigContext.getResources().formatString("RESTORE_ERROR", "Files")));
            assertEquals(0, to.list().length);
        }
        finally
        {
            running.delete();
        }
    }

    @Test
    public void aFolderOfMoreThan1000EntriesIsShownAPageAtATime() throws Exception
    {
        WindowDriver.onEdt(() -> {
            tab.applyFilter(many.getSessionId());
        });
        PagedTreeNode folder = node(manyFiles.getPath());
        WindowDriver.onEdt(() -> view.tree.expandPath(new TreePath(folder.getPath())));
        assertEquals(1001, folder.getChildCount());
        PagedTreeNode next = (PagedTreeNode) folder.getLastChild();
        assertEquals(1, next.getPageDirection());
        doubleClick(next);
        assertEquals("the previous page and the last entry", 2, folder.getChildCount());
        PagedTreeNode previous = (PagedTreeNode) folder.getFirstChild();
        assertEquals(2, previous.getPageDirection());
        doubleClick(previous);
        assertEquals(1001, folder.getChildCount());

        // Reload reads the set's jobs and tree again
        WindowDriver.onEdt(() -> {
            tab.getDetailView().reloadButton.doClick();
        });
        PagedTreeNode reloaded = node(manyFiles.getPath());
        assertTrue("a new tree", reloaded != folder && folder.getRoot() != view.tree.getModel().getRoot());
        assertEquals(1, (int) onEdt(() -> view.jobCombo.getItemCount()));
    }

    // ---------------------------------------------------------------- driving the tab

    /** Expands the tree down to the node of the path, loading each folder from the server. */
    private PagedTreeNode node(String path) throws Exception
    {
        TreeNode at = (TreeNode) view.tree.getModel().getRoot();
        while (true)
        {
            TreeNode parent = at;
            at = onEdt(() -> {
                for (int i = 0; i < parent.getChildCount(); i++)
                {
                    Object o = ((PagedTreeNode) parent.getChildAt(i)).getUserObject();
                    String label = o instanceof CheckSumInfo ? ((CheckSumInfo) o).getLabel() : null;
                    if (label != null && (label.equals(path) || path.startsWith(label.endsWith("/") ? label : label + "/")))
                    {
                        return parent.getChildAt(i);
                    }
                }
                return null;
            });
            assertNotNull("no node on the way to " + path, at);
            if (path.equals(((CheckSumInfo) ((PagedTreeNode) at).getUserObject()).getLabel()))
            {
                return (PagedTreeNode) at;
            }
            PagedTreeNode folder = (PagedTreeNode) at;
            WindowDriver.onEdt(() -> view.tree.expandPath(new TreePath(folder.getPath())));
        }
    }

    private List<PagedTreeNode> children(PagedTreeNode folder, String name) throws Exception
    {
        WindowDriver.onEdt(() -> view.tree.expandPath(new TreePath(folder.getPath())));
        List<PagedTreeNode> found = new ArrayList<>();
        for (int i = 0; i < folder.getChildCount(); i++)
        {
            PagedTreeNode child = (PagedTreeNode) folder.getChildAt(i);
            if (child.getUserObject() instanceof CheckSumInfo
                && ((CheckSumInfo) child.getUserObject()).getLabel().endsWith("/" + name))
            {
                found.add(child);
            }
        }
        return found;
    }

    /** A left click on the node's check box. */
    private void click(PagedTreeNode node) throws Exception
    {
        mouse(node, InputEvent.BUTTON1_MASK, 4, 1);
    }

    private void doubleClick(PagedTreeNode node) throws Exception
    {
        mouse(node, InputEvent.BUTTON1_MASK, 20, 2);
    }

    /** A right click on the node, then the popup's item of the action. */
    private void popup(PagedTreeNode node, PopupMenu menu, Action action) throws Exception
    {
        mouse(node, InputEvent.BUTTON3_MASK, 30, 1);
        WindowDriver.onEdt(() -> {
            assertTrue(menu.isVisible());
            for (Component c : menu.getComponents())
            {
                if (c instanceof JMenuItem && ((JMenuItem) c).getAction() == action)
                {
                    ((JMenuItem) c).doClick();
                }
            }
        });
    }

    private void mouse(PagedTreeNode node, int buttons, int x, int clicks) throws Exception
    {
        WindowDriver.onEdt(() -> {
            TreePath path = new TreePath(node.getPath());
            view.tree.scrollPathToVisible(path);
            Rectangle r = view.tree.getPathBounds(path);
            view.handleMouse(new MouseEvent(view.tree, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), buttons,
                r.x + x, r.y + r.height / 2, clicks, buttons == InputEvent.BUTTON3_MASK));
        });
    }

    /** The tab's Restore: the dialog restores the marked paths below another folder. */
    private RestoreDialog startRestore(File to) throws Exception
    {
        BackupSet selected = onEdt(() -> tab.getSelectedRecord());
        assertTrue("paths are marked", selected.getIncludePaths().size() > 0);
        return onEdt(() -> {
            RestoreDialog dialog = new RestoreDialog(null, selected);
            dialog.dirRadio.setSelected(true);
            dialog.pathField.setText(to.getPath());
            dialog.startButton.setEnabled(true);
            dialog.startButton.doClick();
            return dialog;
        });
    }

    private void restore(File to, String... answers) throws Exception
    {
        RestoreDialog dialog = startRestore(to);
        for (String answer : answers)
        {
            OverwriteConfirmDialog ask = WindowDriver.waitFor(OverwriteConfirmDialog.class);
            Button button = (Button) OverwriteConfirmDialog.class.getDeclaredField(answer).get(ask);
            WindowDriver.onEdt(() -> {
                for (ActionListener l : button.getActionListeners())
                {
                    l.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, ""));
                }
            });
            waitFor(() -> !ask.isVisible());
        }
        waitForEnd(dialog);
        WindowDriver.onEdt(dialog::dispose);
    }

    private void answerKey(RestoreDialog dialog, String key) throws Exception
    {
        PasswordRequestDialog ask = WindowDriver.waitFor(PasswordRequestDialog.class);
        WindowDriver.onEdt(() -> {
            ask.passwordField.setText(key);
            ask.okButton.doClick();
        });
        waitFor(() -> !ask.isVisible());
    }

    private static void waitForEnd(RestoreDialog dialog) throws Exception
    {
        // the dialog's progress ticker shows the end message last
        waitFor(() -> dialog.monitor == null && dialog.endRestoreMessage.equals(dialog.statusLabel.getText()));
    }

    private static int count(LogTablePanel log, String text) throws Exception
    {
        return onEdt(() -> {
            int n = 0;
            for (int i = 0; i < log.table.getRowCount(); i++)
            {
                n += String.valueOf(log.table.getValueAt(i, 1)).contains(text) ? 1 : 0;
            }
            return n;
        });
    }

    private static void old(File to, String[] names) throws Exception
    {
        for (String name : names)
        {
            File f = new File(to, "src/" + name);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), "old".getBytes(StandardCharsets.UTF_8));
            f.setLastModified(1000000000000L);
        }
    }

    private static byte[] read(File f) throws Exception
    {
        return Files.readAllBytes(f.toPath());
    }

    private static String text(File f) throws Exception
    {
        return new String(read(f), StandardCharsets.UTF_8);
    }

    private interface Condition
    {
        boolean holds() throws Exception;
    }

    private static void waitFor(Condition c) throws Exception
    {
        long end = System.currentTimeMillis() + 60000;
        while (!onEdt(c::holds))
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    private static <T> T onEdt(Callable<T> c) throws Exception
    {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                result.set(c.call());
            }
            catch (Exception e)
            {
                error.set(e);
            }
        });
        if (error.get() != null)
        {
            throw error.get();
        }
        return result.get();
    }
}
