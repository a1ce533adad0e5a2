package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.WindowDriver.menu;
import static unnamed.WindowDriver.onEdt;
import static unnamed.WindowDriver.type;
import static unnamed.WindowDriver.waitFor;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

/**
 * The local copy a FILE backup keeps beside its upload (*.zip or *.nozip per file) is turned back
 * into the files by Tools ▸ Unzip Local Copy for the selected set (needs a display).
 */
public class UnzipLocalCopyTest
{
    @Rule
    public StandInServer server = new StandInServer();

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private AppConfigContext context;
    private File src;

    @Before
    public void filesBackedUpWithALocalCopy() throws Exception
    {
        Assume.assumeFalse(java.awt.GraphicsEnvironment.isHeadless());
        src = temp.newFolder("src");
        new File(src, "sub").mkdirs();
        Files.write(new File(src, "a.txt").toPath(), "text a\n".getBytes(StandardCharsets.UTF_8));
        byte[] b = new byte[70000];
        new Random(7).nextBytes(b);
        Files.write(new File(src, "sub/b.bin").toPath(), b);
        context = server.newUser("copier", "pw-copier");
        backUp("Zipped", true);
        backUp("Plain", false);
    }

    @After
    public void closeWindows() throws Exception
    {
        WindowDriver.closeAll();
    }

    @Test
    public void unzipRestoresZippedAndPlainCopiesOfTheSelectedSet() throws Exception
    {
        MainFrame2 main = WindowDriver.logOn(context, "pw-copier");
        for (String set : new String[] { "Zipped", "Plain" })
        {
            UnzipDialog dialog = open(main, set);
            assertEquals(new File(temp.getRoot(), set).getPath(), dialog.srcField.getText());
            File dest = new File(temp.getRoot(), set + "-restored");
            List<String> log = unzip(dialog, dest);
            assertEquals(log.toString(), UnzipDialog.logEndSuccess, last(log));
            for (String name : new String[] { "a.txt", "sub/b.bin" })
            {
                File restored = new File(dest, src.getPath() + "/" + name);
                assertArrayEquals(set + " " + name, Files.readAllBytes(new File(src, name).toPath()), Files.readAllBytes(restored.toPath()));
            }
            onEdt(dialog.closeButton::doClick);
        }
    }

    @Test
    public void anEntryLeadingOutOfTheDestinationIsRefused() throws Exception
    {
        File copied = new File(temp.getRoot(), "Zipped" + src.getPath());
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(copied, "evil.txt.zip"))))
        {
            zip.putNextEntry(new ZipEntry("../../../../../../../../../../../../../../escaped.txt"));
            zip.write('x');
        }
        MainFrame2 main = WindowDriver.logOn(context, "pw-copier");
        File dest = new File(temp.getRoot(), "out");
        List<String> log = unzip(open(main, "Zipped"), dest);
        assertEquals(log.toString(), UnzipDialog.logEndError, last(log));
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("Zip entry outside destination")));
        assertFalse(new File("/escaped.txt").exists());
        assertTrue("the other files are still restored", new File(dest, src.getPath() + "/sub/b.bin").isFile());
    }

    /** A FILE backup as RunBackupSet runs one, with the local copy in TEMP/name. */
    private void backUp(String name, boolean zip) throws Exception
    {
        BackupSource set = new BackupSource(context);
        set.setBackupType("FILE");
        set.setSessionId(Long.toString(System.currentTimeMillis() + context.getSession().getBackupSets().size()));
        set.setName(name);
        set.setBlockSize(0x20000L);
        set.getSelectedPaths().add(src.getPath());
        set.setCleanup(new CleanupSettings(true, new File(temp.getRoot(), name).getPath(), zip));
        context.getSession().getBackupSets().add(set);
        context.getServerConfig().setBackupSet(set.getSessionId(), new CipherSettings("", "", "", "PKCS7Padding"));
        context.getServerConfig().save();
        new ProfileSaver(context, "copier", "pw-copier").saveConfig();
        new BackupSetJob(context, set.getSessionId(), new BackupSetEvent(), "", "No-Debug").run();
    }

    private static UnzipDialog open(MainFrame2 main, String set) throws Exception
    {
        WindowDriver.select(main, set);
        menu(main, main.toolsMenu.getText(), main.unzipItem.getText());
        return waitFor(UnzipDialog.class);
    }

    private static List<String> unzip(UnzipDialog dialog, File dest) throws Exception
    {
        type(dialog.desField, dest.getPath());
        onEdt(dialog.startButton::doClick);
        long end = System.currentTimeMillis() + 60000;
        List<String> log = new ArrayList<>();
        while (log.isEmpty() || !dialog.startButton.isEnabled()
            || !(last(log).equals(UnzipDialog.logEndSuccess) || last(log).equals(UnzipDialog.logEndError)))
        {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(100);
            log.clear();
            onEdt(() -> {
                for (int i = 0; i < dialog.logModel.getSize(); i++)
                {
                    log.add(String.valueOf(dialog.logModel.getElementAt(i)));
                }
            });
        }
        return log;
    }

    /** The last line without its time stamp. */
    private static String last(List<String> log)
    {
        String line = log.get(log.size() - 1);
        return line.substring(line.indexOf(']') + 2);
    }
}
