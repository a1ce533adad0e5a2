package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.WindowDriver.menu;
import static unnamed.WindowDriver.onEdt;
import static unnamed.WindowDriver.type;
import static unnamed.WindowDriver.waitFor;

import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixdaria.obm.ui.UIRes;

/**
 * Seed load and the local backup dialog write an encrypted FILE set into a folder; Tools ▸ Decrypt
 * Backup Data turns that folder back into the files (needs a display). The user's settings are in
 * HOME/.obm, where SeedLoad looks for them.
 */
public class LocalBackupDecryptTest
{
    private static final String KEY = "seed-key";

    @Rule
    public StandInServer server = new StandInServer();

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File home;
    private File src;
    private AppConfigContext context;
    private BackupSource set;

    @Before
    public void userWithAnEncryptedFileSet() throws Exception
    {
        Assume.assumeFalse(java.awt.GraphicsEnvironment.isHeadless());
        home = temp.newFolder("home");
        File settings = new File(home, ".obm");
        new File(settings, "config").mkdirs();
        context = new AppConfigContext(temp.newFolder("obm").getPath(), settings.getPath());
        context.getServerConfig().setProtocol("http");
        context.getServerConfig().setHost("127.0.0.1:" + server.port());
        new AccountRegistrar(context, "seeder", "pw-seeder", "GMT", "seeder", "seeder@example.com", "en").register();
        context.getServerConfig().setLoginName("seeder");
        context.getServerConfig().setPassword("pw-seeder");
        context.getServerConfig().save();
        new ProfileSyncer(context).syncProfile();

        src = temp.newFolder("src");
        new File(src, "sub").mkdirs();
        Files.write(new File(src, "a.txt").toPath(), "text a\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(src, "sub/b.bin").toPath(), random(200000));
        // above the set's large-file limit: stored with a checksum record beside it
        Files.write(new File(src, "big.dat").toPath(), random(300000));
        set = newSet("Seed", src, 256L * 1024L);
    }

    @After
    public void closeWindows() throws Exception
    {
        WindowDriver.closeAll();
    }

    @Test
    public void seedLoadWritesTheSetAndTheWizardDecryptsItBackOnceOnly() throws Exception
    {
        Files.setPosixFilePermissions(src.toPath(), PosixFilePermissions.fromString("rwxr-x---"));
        File out = new File(temp.getRoot(), "seed");
        String java = System.getProperty("java.home") + "/bin/java";
        Process p = new ProcessBuilder(java, "-Duser.home=" + home, "-cp", classPath(), "unnamed.SeedLoad",
            context.getRootDir().getPath(), "Seed", out.getPath()).redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));
        assertEquals(log, 0, p.exitValue());
        assertTrue(log, log.contains("/big.dat"));
        assertTrue(new File(out, "files/" + set.getSessionId() + "/Current/root/index.dat").isFile());

        MainFrame2 main = WindowDriver.logOn(context, "pw-seeder");
        File dest = new File(temp.getRoot(), "decrypted");
        DecryptDialog dialog = decrypt(main, new File(out, "files"), dest, KEY);
        assertTrue(rows(dialog).toString(), rows(dialog).contains(dialog.finishedMessage));
        waitUntil(() -> dialog.endMsg.equals(dialog.statusLabel.getText()));
        assertTrue("time taken, in seconds", dialog.totalTimeValue.getText().endsWith(dialog.secondText));
        File restored = new File(dest, src.getPath());
        for (String name : new String[] { "a.txt", "sub/b.bin", "big.dat" })
        {
            assertArrayEquals(name, Files.readAllBytes(new File(src, name).toPath()), Files.readAllBytes(new File(restored, name).toPath()));
            assertEquals(name + " gets its time back", new File(src, name).lastModified(), new File(restored, name).lastModified());
        }

        assertEquals("the folder's own permissions", "rwxr-x---", PosixFilePermissions.toString(Files.getPosixFilePermissions(restored.toPath())));
        assertEquals("the folder above keeps its own permissions, not those of the folder below it",
            Files.getPosixFilePermissions(src.getParentFile().toPath()), Files.getPosixFilePermissions(restored.getParentFile().toPath()));

        // a second run into the same folder finds the files as they were and leaves them
        start(dialog);
        String skipped = AppConfigContext.getResources().formatMessage("LOCAL_DECRYPT_CMD_SKIP_MSG", new File(restored, "a.txt").getAbsolutePath());
        assertTrue(rows(dialog).toString(), rows(dialog).contains(skipped));
    }

    @Test
    public void localBackupFromTheStartDialogRefusesAWrongKey() throws Exception
    {
        MainFrame2 main = WindowDriver.logOn(context, "pw-seeder");
        File out = new File(temp.getRoot(), "local");
        BackupDestinationDialog local = startLocalBackup(main, "Seed", out);
        waitUntil(() -> local.startButton.isEnabled());
        String last = new File(src, "sub/b.bin").getPath();
        assertTrue(rows(local).toString(), rows(local).stream().anyMatch(r -> r.startsWith("[") && r.endsWith("] " + last)));
        onEdt(local.closeButton::doClick);

        File dest = new File(temp.getRoot(), "wrong");
        DecryptDialog dialog = open(main, new File(out, "files"), dest, "not-" + KEY);
        SwingUtilities.invokeLater(dialog.startButton::doClick);
        PasswordRequestDialog ask = waitFor(PasswordRequestDialog.class);
        String refused = AppConfigContext.getResources().getString("RESTORER_INCORRECT_KEY");
        assertTrue(rows(dialog).toString(), rows(dialog).stream().anyMatch(r -> r.startsWith(refused)));
        SwingUtilities.invokeLater(ask.cancelButton::doClick);
        waitUntil(() -> rows(dialog).contains(dialog.finishedMessage));
        assertTrue(rows(dialog).contains(AppConfigContext.getResources().getString("USER_INTERRUPTED")));
        assertFalse("nothing decrypted", new File(dest, src.getPath() + "/a.txt").exists());
    }

    @Test
    public void stopEndsTheLocalBackupAndLeavesNoHalfFile() throws Exception
    {
        File big = temp.newFolder("big");
        Files.write(new File(big, "large.bin").toPath(), random(64 << 20));
        newSet("Big", big, 1L << 40);
        MainFrame2 main = WindowDriver.logOn(context, "pw-seeder");
        File out = new File(temp.getRoot(), "stopped");
        BackupDestinationDialog local = startLocalBackup(main, "Big", out);
        // stopped once the first entry is written, while the large file is still being written
        waitUntil(() -> rows(local).stream().anyMatch(r -> r.startsWith("[1/")));
        SwingUtilities.invokeLater(local.stopButton::doClick);
        WindowDriver.answer(JOptionPane.OK_OPTION);
        waitUntil(() -> local.startButton.isEnabled());
        assertTrue(rows(local).toString(), rows(local).contains(AppConfigContext.getResources().getMessage("BS_STOP_BY_USER")));

        BackupSource stopped = context.getSession().findBackupSet("Big");
        JobOptions options = new JobOptions(context, new File(out, "files").getPath());
        options.setSelectedKey(stopped.getSessionId());
        ArrayList listed = new ArrayList();
        new RestoreTreeBuilder(context, options, new DecryptEventDispatcher()).listBackupFiles(listed, big.getPath(), "Current", 0, 1000, "ALL");
        assertEquals("the file cut short is not a version to restore", 0, listed.size());
    }

    private BackupSource newSet(String name, File folder, long largeFile) throws Exception
    {
        BackupSource s = new BackupSource(context);
        s.setBackupType("FILE");
        s.setSessionId(Long.toString(System.currentTimeMillis() + context.getSession().getBackupSets().size()));
        s.setName(name);
        s.setBlockSize(0x20000L);
        s.setBlockSizeLimit(largeFile);
        s.setEncrypted(true);
        s.getSelectedPaths().add(folder.getPath());
        context.getSession().getBackupSets().add(s);
        context.getServerConfig().setBackupSet(s.getSessionId(), new CipherSettings(KEY, "AES", "CBC", "PKCS7Padding"));
        context.getServerConfig().save();
        new ProfileSaver(context, "seeder", "pw-seeder").saveConfig();
        return s;
    }

    /** Backup ▸ Start Backup ▸ set, the second choice (local destination), then Start. */
    private static BackupDestinationDialog startLocalBackup(MainFrame2 main, String set, File out) throws Exception
    {
        menu(main, main.backupMenu.getText(), main.startBackupMenu.getText(), set);
        ItemHandler2 choice = waitFor(ItemHandler2.class);
        String local = UIRes.OBM_UI_RES.format("T_BackupTo", UIRes.OBM_UI_RES.getString("T_LocalBackup"));
        onEdt(() -> WindowDriver.find(choice, JRadioButton.class, local).setSelected(true));
        WindowDriver.press(choice, UIRes.OBM_UI_RES.getString("B_OK"));
        BackupDestinationDialog dialog = waitFor(BackupDestinationDialog.class);
        type(dialog.pathField, out.getPath());
        onEdt(dialog.startButton::doClick);
        return dialog;
    }

    /** The wizard up to the decrypt dialog, with everything under the set selected. */
    private static DecryptDialog open(MainFrame2 main, File folder, File dest, String key) throws Exception
    {
        menu(main, main.toolsMenu.getText(), main.decryptItem.getText());
        DecryptWizardDialog wizard = waitFor(DecryptWizardDialog.class);
        type(wizard.pathField, folder.getPath());
        onEdt(wizard.nextButton::doClick);
        onEdt(wizard.nextButton::doClick);
        onEdt(() -> {
            SourceItemPanel source = (SourceItemPanel) wizard.sourceListPanel.getComponent(0);
            source.togglePathNode(((TreeNode) source.tree.getModel().getRoot()).getChildAt(0));
        });
        SwingUtilities.invokeLater(wizard.nextButton::doClick);
        DecryptDialog dialog = waitFor(DecryptDialog.class);
        onEdt(() -> {
            dialog.dirRadio.setSelected(true);
            dialog.passwordField.setText(key);
        });
        type(dialog.pathField, dest.getPath());
        return dialog;
    }

    private static DecryptDialog decrypt(MainFrame2 main, File folder, File dest, String key) throws Exception
    {
        DecryptDialog dialog = open(main, folder, dest, key);
        start(dialog);
        return dialog;
    }

    private static void start(DecryptDialog dialog) throws Exception
    {
        int before = rows(dialog).size();
        onEdt(dialog.startButton::doClick);
        waitUntil(() -> {
            List<String> now = rows(dialog);
            return now.subList(before, now.size()).contains(dialog.finishedMessage) && dialog.startButton.isEnabled();
        });
    }

    /** The message column of the window's log table. */
    private static List<String> rows(Container window) throws Exception
    {
        JTable table = WindowDriver.find(window, JTable.class, null);
        List<String> rows = new ArrayList<>();
        onEdt(() -> {
            for (int r = 0; r < table.getRowCount(); r++)
            {
                rows.add(String.valueOf(table.getValueAt(r, 1)));
            }
        });
        return rows;
    }

    private interface Check
    {
        boolean holds() throws Exception;
    }

    private static void waitUntil(Check check) throws Exception
    {
        long end = System.currentTimeMillis() + 120000;
        while (!check.holds())
        {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    private static String classPath() throws Exception
    {
        StringBuilder path = new StringBuilder();
        for (Class<?> c : new Class<?>[] { SeedLoad.class, org.bouncycastle.jce.provider.BouncyCastleProvider.class,
            org.apache.oro.text.regex.Perl5Matcher.class })
        {
            path.append(path.length() == 0 ? "" : File.pathSeparator)
                .append(new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath());
        }
        return path.toString();
    }

    private static byte[] random(int size)
    {
        byte[] b = new byte[size];
        new Random(size).nextBytes(b);
        return b;
    }
}
