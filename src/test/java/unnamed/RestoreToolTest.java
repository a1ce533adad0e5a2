package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command-line restore tools run as a user runs them, in a shell of their own: Restore from
 * OBM_HOME/bin with the settings in ~/.obm, ListBackupJob and ListBackupSetFiles with the homes as
 * arguments.
 */
public class RestoreToolTest
{
    @ClassRule
    public static StandInServer server = new StandInServer();

    @ClassRule
    public static TemporaryFolder temp = new TemporaryFolder();

    private static BackedUpSet docs;
    private static File bin;
    private static File home;

    @BeforeClass
    public static void backUpTwice() throws Exception
    {
        docs = new BackedUpSet(server, temp.newFolder());
        bin = new File(docs.context.getRootDir(), "bin");
        bin.mkdirs();
        home = temp.newFolder("home");
        Files.createSymbolicLink(new File(home, ".obm").toPath(), docs.context.getConfigDir().toPath());
    }

    @Test
    public void fiveArgumentsRestoreAFolderOfTheLatestJobAndAFileOfAnOlderOne() throws Exception
    {
        File to = temp.newFolder();
        String out = restore("", "-backupset=Files", "-from=" + docs.file("sub"), "-to=" + to, "-date=Current", "-all");
        assertArrayEquals(out, docs.bytes("sub/c.txt"), Files.readAllBytes(new File(to, "sub/c.txt").toPath()));

        out = restore("", "-backupset=" + docs.set.getSessionId(), "-from=" + docs.file("big.dat"), "-to=" + to,
            "-date=" + docs.job1, "-none");
        assertArrayEquals(out, docs.big1, Files.readAllBytes(new File(to, "big.dat").toPath()));

        // the usage's digits-only date picks the last job at or before it
        File older = temp.newFolder();
        out = restore("", "-backupset=Files", "-from=" + docs.file("a.txt"), "-to=" + older,
            "-date=" + docs.job1.replace("-", ""), "-all");
        assertArrayEquals(out, docs.a1, Files.readAllBytes(new File(older, "a.txt").toPath()));
    }

    @Test
    public void noneSkipsAnExistingFileWithoutAsking() throws Exception
    {
        File to = temp.newFolder();
        Files.write(new File(to, "a.txt").toPath(), "kept here".getBytes(StandardCharsets.UTF_8));
        String out = restore("", "-backupset=Files", "-from=" + docs.file("a.txt"), "-to=" + to, "-date=Current", "-none");
        assertFalse(out, out.contains("Do you want to overwrite this file with the backup file?"));
        assertEquals(out, "kept here", new String(Files.readAllBytes(new File(to, "a.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void promptsSaveADefaultFileThatDefaultReadsBack() throws Exception
    {
        File to = temp.newFolder();
        new File(bin, "default.df").delete();
        // the prompt's date, yyyy-MM-dd-HH-mm: the minute after job 2 takes job 2
        DateTimeFormatter job = DateTimeFormatter.ofPattern("yyyy-MM-dd-HH-mm-ss");
        String minute = LocalDateTime.parse(docs.job2, job).plusMinutes(1).format(job).substring(0, 16);
        String out = restore("Files\n" + docs.file("a.txt") + "\n" + to + "\nyes\n" + minute + "\nyes\nyes\n");
        assertTrue(out, out.contains("Default file is created!"));
        assertArrayEquals(out, docs.bytes("a.txt"), Files.readAllBytes(new File(to, "a.txt").toPath()));
        assertEquals(Arrays.asList("Files", docs.file("a.txt").getPath(), to.getPath(), "2", minute),
            Files.readAllLines(new File(bin, "default.df").toPath()));

        Files.write(new File(to, "a.txt").toPath(), "edited here".getBytes(StandardCharsets.UTF_8));
        out = restore("", "-default");
        assertArrayEquals(out, docs.bytes("a.txt"), Files.readAllBytes(new File(to, "a.txt").toPath()));
    }

    @Test
    public void eachOverwritePromptReadsItsOwnTypedAnswer() throws Exception
    {
        File to = temp.newFolder();
        File dest = new File(to, docs.src.getName());
        dest.mkdirs();
        Files.write(new File(dest, "a.txt").toPath(), "kept here".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dest, "b.bin").toPath(), "kept here".getBytes(StandardCharsets.UTF_8));
        String out = restore("Files\n" + docs.src + "\n" + to + "\nno\n\nno\n1\n1\n");
        assertArrayEquals(out, docs.bytes("a.txt"), Files.readAllBytes(new File(dest, "a.txt").toPath()));
        assertArrayEquals(out, docs.bytes("b.bin"), Files.readAllBytes(new File(dest, "b.bin").toPath()));
    }

    @Test
    public void aWrongEncryptionKeyIsRefusedAndTheKeyTypedIsTried() throws Exception
    {
        Credentials config = docs.context.getServerConfig();
        config.setBackupSet(docs.set.getSessionId(), new CipherSettings("not-the-key", "AES", "CBC", "PKCS7Padding"));
        config.save();
        try
        {
            File to = temp.newFolder();
            String[] args = { "-backupset=Files", "-from=" + docs.file("sub/c.txt"), "-to=" + to, "-date=Current", "-all" };
            String out = restore("\n", args);
            assertTrue(out, out.contains(AppConfigContext.getResources().getString("RESTORER_INCORRECT_KEY")));
            assertFalse("an empty key skips the file", new File(to, "c.txt").exists());
            out = restore(FileSetFixture.KEY + "\n", args);
            assertArrayEquals(out, docs.bytes("sub/c.txt"), Files.readAllBytes(new File(to, "c.txt").toPath()));
        }
        finally
        {
            config.setBackupSet(docs.set.getSessionId(), new CipherSettings(FileSetFixture.KEY, "AES", "CBC", "PKCS7Padding"));
            config.save();
        }
    }

    @Test
    public void helpWrongArgumentsAndAnUnknownSetAreTheToolsOwnMessages() throws Exception
    {
        String help = restore("", "-help");
        assertTrue(help, help.contains("[-backupset=<backupset name>] [-from=<path restore file from>]"));
        String wrong = restore("", "-backupset=Files", "-all");
        assertEquals(AppConfigContext.getResources().getString("CMD_WRONG_PARAMETER"), wrong.trim());
        File to = temp.newFolder();
        String unknown = restore("", "-backupset=NoSuchSet", "-from=/x", "-to=" + to, "-date=Current", "-all");
        assertTrue(unknown, unknown.contains(AppConfigContext.getResources().getString("BACKUPSET_NOT_FOUND")));
        assertEquals(0, to.list().length);
    }

    @Test
    public void listBackupJobPrintsTheJobsAndListBackupSetFilesTheServersList() throws Exception
    {
        String jobs = run(null, "", "unnamed.ListBackupJob", docs.set.getSessionId(),
            docs.context.getRootDir().getPath(), docs.context.getConfigDir().getPath());
        assertEquals(jobs, Arrays.asList("Files [" + docs.set.getSessionId() + "]", docs.job2, docs.job1),
            Arrays.asList(jobs.trim().split("\\R")));
        String missing = run(null, "", "unnamed.ListBackupJob", "12345", docs.context.getRootDir().getPath(),
            docs.context.getConfigDir().getPath());
        assertTrue(missing, missing.contains("BackupSet not found!"));

        String files = run(null, "", "unnamed.ListBackupSetFiles", docs.context.getRootDir().getPath(), "Files",
            docs.context.getConfigDir().getPath());
        assertTrue(files, files.startsWith("<ROOT>") && files.contains("<D N=\"" + docs.file("sub") + "\"")
            && files.contains("<F N=\"big.dat\"") && !files.contains("gone.txt"));
        String unknown = run(null, "", "unnamed.ListBackupSetFiles", docs.context.getRootDir().getPath(), "NoSuchSet",
            docs.context.getConfigDir().getPath());
        assertTrue(unknown, unknown.contains("[ListBackupSetFiles.getBackupSet] Cannot find Backup Set 'NoSuchSet'"));
        assertFalse(unknown.contains("<ROOT>"));
    }

    private static String restore(String input, String... args) throws Exception
    {
        return run(bin, input, "unnamed.Restore", args);
    }

    private static String run(File dir, String input, String tool, String... args) throws Exception
    {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        String classPath = location(Restore.class) + File.pathSeparator
            + location(org.bouncycastle.jce.provider.BouncyCastleProvider.class) + File.pathSeparator
            + location(org.apache.oro.text.regex.Perl5Matcher.class);
        List<String> command = new ArrayList<>(Arrays.asList(java, "-Duser.home=" + home, "-cp", classPath, tool));
        command.addAll(Arrays.asList(args));
        ProcessBuilder pb = new ProcessBuilder(command).redirectErrorStream(true);
        if (dir != null)
        {
            pb.directory(dir);
        }
        Process p = pb.start();
        p.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
        p.getOutputStream().close();
        byte[] out = p.getInputStream().readAllBytes();
        if (!p.waitFor(120, TimeUnit.SECONDS))
        {
            p.destroyForcibly();
        }
        return new String(out, StandardCharsets.UTF_8);
    }

    private static String location(Class<?> c) throws Exception
    {
        return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getAbsolutePath();
    }
}
