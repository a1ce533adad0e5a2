package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * File backups run as RunBackupSet runs them (BackupSetJob) against the stand-in server, and
 * RunBackupSet itself from a shell.
 */
public class FileBackupTest
{
    @Rule
    public StandInServer server = new StandInServer();

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void secondBackupSendsJustTheChanges() throws Exception
    {
        FileSetFixture f = new FileSetFixture(server, temp.newFolder(), "uma");
        String job1 = f.backup("");
        assertEquals("BS_STOP_SUCCESS", f.job(job1).getProperty("status"));
        String big = f.file("big.dat").getPath();
        assertEquals("a full version and its checksum file", "C", f.records().get(big).get(0).getProperty("C_TYPE"));

        Thread.sleep(1100);
        byte[] sameSize = "TEXT FILE A\n".getBytes(StandardCharsets.UTF_8);
        f.write("a.txt", sameSize);
        f.write("new.txt", "new\n".getBytes(StandardCharsets.UTF_8));
        assertTrue(f.file("b.bin").renameTo(f.file("renamed.bin")));
        assertTrue(f.file("sub/c.txt").renameTo(f.file("c.txt")));
        Files.setPosixFilePermissions(f.file("sub").toPath(), PosixFilePermissions.fromString("rwx------"));
        String job2 = f.backup("");

        Map<String, List<Properties>> all = f.records();
        List<Properties> made = f.records(job2);
        assertEquals("a.txt (same size, new time), new.txt, renamed.bin, c.txt moved, b.bin and sub/c.txt deleted", 6, made.size());
        Properties a = last(all, f.file("a.txt"));
        assertEquals(job2, a.getProperty("BACKUP_JOB"));
        assertArrayEquals(sameSize, f.content(f.file("a.txt").getPath(), a));
        assertEquals(job2, last(all, f.file("new.txt")).getProperty("BACKUP_JOB"));
        assertEquals(job2, last(all, f.file("renamed.bin")).getProperty("BACKUP_JOB"));
        assertEquals("Y", last(all, new File(f.src, "b.bin")).getProperty("DELETED"));
        Properties moved = last(all, f.file("c.txt"));
        assertEquals("sent as a move, not uploaded again", job1, moved.getProperty("BACKUP_JOB"));
        assertEquals(job2, moved.getProperty("SINCE"));
        assertEquals("Y", last(all, new File(f.src, "sub/c.txt")).getProperty("DELETED"));
        assertTrue(last(all, f.file("sub")).getProperty("FPMIT").endsWith("SD=448"));
        assertEquals("unchanged", 1, all.get(big).size());
        assertFalse("filtered out", all.containsKey(f.file("skip.tmp").getPath()));
    }

    @Test
    public void stopFileEndsTheRunningBackupAsStoppedByTheUser() throws Exception
    {
        FileSetFixture f = new FileSetFixture(server, temp.newFolder(), "vera");
        f.set.getPreCommands().add(new CommandRecord("wait", "Wait", "sleep 6", ""));
        f.save();
        Thread job = new Thread(() -> {
            try
            {
                f.backup("");
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        });
        job.start();
        File stop = f.set.getStopFile();
        long end = System.currentTimeMillis() + 30000;
        while (!f.set.getRunningFile().exists() && System.currentTimeMillis() < end)
        {
            Thread.sleep(50);
        }
        Files.write(stop.toPath(), "USER\n".getBytes(StandardCharsets.UTF_8));
        job.join(60000);
        assertEquals("BS_STOP_BY_USER", f.job(f.lastJob()).getProperty("status"));
        assertTrue("nothing uploaded", f.records().isEmpty());
        assertFalse("the stop file is taken away", stop.exists());
    }

    @Test
    public void unreadableFileIsReportedAndTheBackupGoesOn() throws Exception
    {
        FileSetFixture f = new FileSetFixture(server, temp.newFolder(), "wade");
        // a socket file is listed but cannot be opened, by root too (mode 000 would not stop root)
        try (ServerSocketChannel socket = ServerSocketChannel.open(StandardProtocolFamily.UNIX))
        {
            socket.bind(UnixDomainSocketAddress.of(f.file("sock").toPath()));
            String job = f.backup("");
            String log = f.localLog(job);
            assertTrue(log, log.contains(AppConfigContext.getResources().getMessage("BS_FILE_REMOVED_AFTER_BACKUP_STARTED", f.file("sock").getPath())));
            assertEquals("BS_STOP_SUCCESS", f.job(job).getProperty("status"));
            Map<String, List<Properties>> all = f.records();
            assertFalse(all.containsKey(f.file("sock").getPath()));
            assertTrue("the files after it are stored", all.containsKey(f.file("sub/c.txt").getPath()));
        }
    }

    @Test
    public void deltaIsOffForTheUnpaidAccountAndMadeWhenTestCodeTurnsItOn() throws Exception
    {
        FileSetFixture f = new FileSetFixture(server, temp.newFolder(), "xena");
        f.backup("");
        byte[] big = Files.readAllBytes(f.file("big.dat").toPath());
        Thread.sleep(1100);
        System.arraycopy("changed".getBytes(StandardCharsets.UTF_8), 0, big, 300000, 7);
        f.write("big.dat", big);
        String job2 = f.backup("I");
        assertTrue(f.localLog(job2).contains(AppConfigContext.getResources().getMessage("BS_DELTA_BLOCK_NOT_ENABLED")));
        Properties full = last(f.records(), f.file("big.dat"));
        assertEquals("F", full.getProperty("TYPE"));
        assertArrayEquals(big, f.content(f.file("big.dat").getPath(), full));

        Thread.sleep(1100);
        big[100] ^= 1;
        f.write("big.dat", big);
        f.deltaModule(true);
        String job3 = f.backup("I");
        Properties delta = last(f.records(), f.file("big.dat"));
        assertEquals("I", delta.getProperty("TYPE"));
        assertEquals(job2, delta.getProperty("P_BJOB"));
        assertEquals("CD", delta.getProperty("C_TYPE"));
        assertTrue("a small delta", Long.parseLong(delta.getProperty("SIZE")) < 60000);
        assertEquals("BS_STOP_SUCCESS", f.job(job3).getProperty("status"));
    }

    @Test
    public void runBackupSetFromAShellBacksUpAndExitsZero() throws Exception
    {
        FileSetFixture f = new FileSetFixture(server, temp.newFolder(), "yuri");
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        String classPath = location(RunBackupSet.class) + File.pathSeparator + location(org.bouncycastle.jce.provider.BouncyCastleProvider.class)
            + File.pathSeparator + location(org.apache.oro.text.regex.Perl5Matcher.class);
        Process p = new ProcessBuilder(java, "-cp", classPath, "unnamed.RunBackupSet",
            f.context.getRootDir().getPath(), "Files", "", f.context.getConfigDir().getPath(), "i")
            .redirectErrorStream(true).start();
        p.getOutputStream().close();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));
        assertEquals(output, 0, p.exitValue());
        String job = f.lastJob();
        assertEquals("BS_STOP_SUCCESS", f.job(job).getProperty("status"));
        Properties a = last(f.records(), f.file("a.txt"));
        assertArrayEquals(Files.readAllBytes(f.file("a.txt").toPath()), f.content(f.file("a.txt").getPath(), a));
        assertTrue(f.serverLog(job).contains(AppConfigContext.getResources().getMessage("BS_PRECMD_START")));
    }

    private static String location(Class<?> c) throws Exception
    {
        return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getAbsolutePath();
    }

    private static Properties last(Map<String, List<Properties>> all, File file)
    {
        List<Properties> list = all.get(file.getPath());
        return list.get(list.size() - 1);
    }
}
