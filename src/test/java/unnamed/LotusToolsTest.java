package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Lotus Domino and Notes spool and upload tools, run as a user runs them (java ... TOOL
 * OBM_HOME SET JOB TYPE SETTING_HOME) with the stand-in LotusJNI library the build makes, against
 * a folder standing in for the Domino/Notes data directory and the in-process stand-in server.
 */
public class LotusToolsTest
{
    @Rule
    public StandInServer server = new StandInServer();

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private AppConfigContext context;
    private File data;

    @Before
    public void dataFolder() throws Exception
    {
        context = server.newUser("lotus", "pw-lotus");
        data = temp.newFolder("domino");
        write("notes.ini", "[Notes]\r\nTRANSLOG_Path=logdir\r\nTRANSLOG_Style=1\r\n");
        write("names.nsf", "names");
        write("mail/user.nsf", "mailbox");
        write("mail/readme.txt", "text");
        write("logdir/S0000001.TXN", "log extent");
    }

    @Test
    public void dominoSpoolAndUploadSendTheDatabasesAndTheTransactionLog() throws Exception
    {
        BackupSource set = newSet("Lotus Domino", LotusDominoBackup.DATA_DIR);

        Result spool = run("unnamed.SpoolLotusDominoData", data, set, "2024-03-01-10-00-00", "DATABASE");
        Result upload = run("unnamed.UploadLotusDominoData", data, set, "2024-03-01-10-00-00", "DATABASE");

        assertEquals(spool.output, 0, spool.exit);
        assertEquals(upload.output, 0, upload.exit);
        String log = jobLog(set, "2024-03-01-10-00-00");
        assertTrue(log, log.contains("Database " + data + "/mail/user.nsf in "));
        assertTrue(log, log.contains("Transaction log backed up to "));
        assertTrue(log, log.contains("New file... 100% of \"" + data.getPath().substring(1) + "/names.nsf\""));
        assertTrue(log, log.contains("logdir#" + stamp("2024-03-01-10-00-00") + "/S0000001.TXN\""));
    }

    @Test
    public void notesSpoolAndUploadSendTheDatabases() throws Exception
    {
        BackupSource set = newSet("Lotus Notes", LotusNotesBackupSet.DATA_DIR);

        Result spool = run("unnamed.SpoolLotusNotesData", data, set, "2024-03-01-11-00-00", "DATABASE");
        Result upload = run("unnamed.UploadLotusNotesData", data, set, "2024-03-01-11-00-00", "DATABASE");

        assertEquals(spool.output, 0, spool.exit);
        assertEquals(upload.output, 0, upload.exit);
        String log = jobLog(set, "2024-03-01-11-00-00");
        assertTrue(log, log.contains("Database " + data + "/mail/user.nsf in "));
        assertTrue(log, log.contains("New file... 100% of \"" + data.getPath().substring(1) + "/mail/user.nsf\""));
        assertTrue(log, log.contains("New file... 100% of \"" + data.getPath().substring(1) + "/notes.ini\""));
    }

    @Test
    public void theNextFullSpoolMarksADeletedDatabaseRemovedAndNoFolder() throws Exception
    {
        BackupSource set = newSet("Lotus Domino", LotusDominoBackup.DATA_DIR);
        run("unnamed.SpoolLotusDominoData", data, set, "2024-03-02-10-00-00", "DATABASE");
        new File(data, "mail/user.nsf").delete();

        Result spool = run("unnamed.SpoolLotusDominoData", data, set, "2024-03-03-10-00-00", "DATABASE");

        assertEquals(spool.output, 0, spool.exit);
        String log = jobLog(set, "2024-03-03-10-00-00");
        File root = new File(set.getParentPath(), set.getSessionId());
        File spooled = new File(root, data.getPath().substring(1));
        assertTrue(log, log.contains("Removed " + spooled + "/mail/user.nsf\n"));
        assertFalse(log, log.contains("Removed " + new File(root, data.toPath().getName(0).toString()) + "\n"));
        assertTrue("an unchanged file is not copied again", new File(spooled, "mail/readme.txt#" + stamp("2024-03-02-10-00-00")).exists());
    }

    @Test
    public void withoutTheDataFolderNotesIsNotInstalled() throws Exception
    {
        BackupSource set = newSet("Lotus Notes", LotusNotesBackupSet.DATA_DIR);

        Result spool = run("unnamed.SpoolLotusNotesData", null, set, "2024-03-04-10-00-00", "DATABASE");

        assertEquals(spool.output, 255, spool.exit);
        assertTrue(spool.output, spool.output.contains("Lotus Notes 5.0 or above not installed on this computer!"));
    }

    private BackupSource newSet(String type, String dataDir) throws Exception
    {
        BackupSource set = new BackupSource(context);
        set.setName(type);
        set.setBackupType(type);
        set.setParentPath(temp.newFolder().getPath());
        set.setUserName(new File(data, "notes.ini").getPath());
        set.getSelectedPaths().add(dataDir);
        context.getSession().getBackupSets().add(set);
        new ProfileSaver(context, "lotus", "pw-lotus").saveConfig();
        return set;
    }

    private void write(String name, String text) throws Exception
    {
        File f = new File(data, name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private String jobLog(BackupSource set, String job) throws Exception
    {
        File log = new File(context.getConfigDir(), "log/" + set.getSessionId() + "/" + job + ".log");
        return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).replaceAll("\\[[^]]*\\] \\[[a-z]*\\] ", "");
    }

    private static long stamp(String job)
    {
        return DateUtil.parseDate(job, "yyyy-MM-dd-HH-mm-ss").getTime();
    }

    static final class Result
    {
        int exit;
        String output;
    }

    /**
     * Runs a tool in its own JVM with OBM_HOME, the set's id, the job, the type and SETTING_HOME;
     * a data folder, when given, is the Lotus data directory of the stand-in library.
     */
    private Result run(String tool, File lotusData, BackupSource set, String job, String type) throws Exception
    {
        File classes = location(GetProfile.class);
        List<String> command = new ArrayList<>(Arrays.asList(
            System.getProperty("java.home") + "/bin/java",
            "-Djava.library.path=" + new File(classes.getParentFile(), "native"),
            "-cp", classes + File.pathSeparator + location(org.bouncycastle.jce.provider.BouncyCastleProvider.class)
                + File.pathSeparator + location(org.apache.oro.text.regex.Perl5Matcher.class)));
        if (lotusData != null)
        {
            command.add("-Dlotus.data.dir=" + lotusData);
        }
        command.addAll(Arrays.asList(tool, context.getRootDir().getPath(), set.getSessionId(), job, type,
            context.getConfigDir().getPath()));
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        p.getOutputStream().close();
        Result r = new Result();
        r.output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!p.waitFor(120, TimeUnit.SECONDS))
        {
            p.destroyForcibly();
        }
        r.exit = p.exitValue();
        return r;
    }

    private static File location(Class<?> c) throws Exception
    {
        return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI());
    }
}
