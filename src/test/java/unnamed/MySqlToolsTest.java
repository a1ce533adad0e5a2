package unnamed;

import static org.junit.Assert.assertEquals;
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
 * The MySQL command-line tools run as a user runs them, against MariaDB and the stand-in server.
 */
public class MySqlToolsTest
{
    @Rule
    public StandInServer server = new StandInServer();

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private AppConfigContext context;
    private File spool;

    @Before
    public void setUp() throws Exception
    {
        MariaDb.fill();
        context = server.newUser("mysqltools", "pw-mysqltools");
        spool = temp.newFolder("spool");
    }

    @Test
    public void spoolToolDumpsTheRowsAndUploadToolEndsWithTheNotEnabledWarning() throws Exception
    {
        BackupSource set = MariaDb.newSet(context, spool);
        String job = "2030-01-02-03-04-05";

        Result r = run("unnamed.SpoolMySQLData", context.getRootDir().getPath(), set.getSessionId(), job, "DATABASE",
            context.getConfigDir().getPath());

        assertEquals(r.output, 0, r.exit);
        File dumps = new File(new File(spool, set.getSessionId()), "MySQL");
        assertTrue(MariaDb.dump(dumps, "obm_shop").matches("(?s).*INSERT INTO `item` VALUES\\s*\\('apple',3\\),\\s*\\('pear',17\\);.*"));
        assertTrue(MariaDb.dump(dumps, "obm_notes").matches("(?s).*INSERT INTO `note` VALUES\\s*\\('remember the milk'\\);.*"));
        assertEquals("only the selected databases", 2, dumps.list().length);

        r = run("unnamed.UploadMySQLData", context.getRootDir().getPath(), set.getSessionId(), job, "DATABASE",
            context.getConfigDir().getPath());

        assertEquals(r.output, 0, r.exit);
        assertNotEnabledAndFinished(set, job);
    }

    @Test
    public void runBackupSetSpoolsAndUploadsAndEndsWithTheNotEnabledWarning() throws Exception
    {
        BackupSource set = MariaDb.newSet(context, spool);

        Result r = run("unnamed.RunBackupSet", context.getRootDir().getPath(), set.getName(), "",
            context.getConfigDir().getPath());

        assertEquals(r.output, 0, r.exit);
        String job = MariaDb.lastJob(server.state()).getProperty("name");
        assertTrue(jobLog(set, job), jobLog(set, job).contains("[info] Finished backing up database obm_shop to obm_shop.sql"));
        assertNotEnabledAndFinished(set, job);
    }

    @Test
    public void wrongDatabasePasswordIsTheCannotConnectError() throws Exception
    {
        BackupSource set = MariaDb.newSet(context, spool);
        set.setHostName("not-the-password");
        new ProfileSaver(context, context.getSession().getName(), context.getSession().getPath()).saveConfig();

        Result r = run("unnamed.SpoolMySQLData", context.getRootDir().getPath(), set.getSessionId(),
            "2030-01-02-03-04-05", "DATABASE", context.getConfigDir().getPath());

        assertEquals(r.output, 255, r.exit);
        assertTrue(r.output, r.output.contains("Unable to connect to the MySQL server: Access denied for user 'obmtest'"));
    }

    @Test
    public void seedLoadDumpsTheDatabasesAndSkipsThemForTheUnpaidModule() throws Exception
    {
        BackupSource set = MariaDb.newSet(context, spool);
        File home = temp.newFolder("home");
        File config = new File(home, ".obm/config");
        config.mkdirs();
        Files.copy(context.getServerConfig().getFile().toPath(), new File(config, "config.sys").toPath());
        File output = temp.newFolder("seed");

        Result r = run(home, "unnamed.SeedLoad", context.getRootDir().getPath(), set.getName(), output.getPath(), "DATABASE");

        assertEquals(r.output, 0, r.exit);
        assertTrue(r.output, r.output.contains("Finished backing up database obm_notes to obm_notes.sql"));
        assertTrue(r.output, r.output.contains("MySQL backup is not enabled for this account. Skipped MySQL/obm_notes.sql"));
        assertTrue(r.output, r.output.contains("MySQL backup is not enabled for this account. Skipped MySQL/obm_shop.sql"));
        assertEquals("the job's log", 1, new File(output, "db/BackupSet/" + set.getSessionId()).list().length);
    }

    @Test
    public void seedLoadThatFailsEndsWithANonZeroExitCode() throws Exception
    {
        Result r = run("unnamed.SeedLoad", new File(temp.getRoot(), "no-such-home").getPath(), "Set", temp.newFolder("seed").getPath());

        assertTrue(r.output, r.output.contains("does not exist."));
        assertTrue(r.output, r.exit != 0);
    }

    /** The job's log and the server's record: the dumps skipped for the unpaid module, the job ended. */
    private void assertNotEnabledAndFinished(BackupSource set, String job) throws Exception
    {
        String log = jobLog(set, job);
        assertTrue(log, log.contains("[warn] MySQL backup is not enabled for this account. Skipped MySQL/obm_shop.sql"));
        assertTrue(log, log.contains("[warn] MySQL backup is not enabled for this account. Skipped MySQL/obm_notes.sql"));
        assertTrue(log, log.contains("[warn] Backup completed with warning(s)"));
        assertEquals(job, MariaDb.lastJob(server.state()).getProperty("name"));
        assertEquals("BS_STOP_SUCCESS_WITH_WARNING", MariaDb.lastJob(server.state()).getProperty("status"));
    }

    private String jobLog(BackupSource set, String job) throws Exception
    {
        File log = new File(context.getConfigDir(), "log/" + set.getSessionId() + "/" + job + ".log");
        return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
    }

    static final class Result
    {
        int exit;
        String output;
    }

    static Result run(String tool, String... args) throws Exception
    {
        return run(new File(System.getProperty("user.home")), tool, args);
    }

    /** Runs the tool in a new JVM whose user.home, where SETTING_HOME defaults to .obm, is home. */
    static Result run(File home, String tool, String... args) throws Exception
    {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        List<String> command = new ArrayList<>(List.of(java, "-Duser.home=" + home.getAbsolutePath(), "-cp", classPath(), tool));
        command.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        p.getOutputStream().close();
        byte[] out = p.getInputStream().readAllBytes();
        if (!p.waitFor(300, TimeUnit.SECONDS))
        {
            p.destroyForcibly();
        }
        Result r = new Result();
        r.exit = p.exitValue();
        r.output = new String(out, StandardCharsets.UTF_8);
        return r;
    }

    private static String classPath() throws Exception
    {
        String[] classes = { "unnamed.GetProfile", "org.bouncycastle.jce.provider.BouncyCastleProvider",
            "org.apache.oro.text.regex.Perl5Matcher", "com.mysql.cj.jdbc.Driver" };
        StringBuilder cp = new StringBuilder();
        for (String c : classes)
        {
            File f = new File(Class.forName(c).getProtectionDomain().getCodeSource().getLocation().toURI());
            cp.append(cp.length() == 0 ? "" : File.pathSeparator).append(f.getAbsolutePath());
        }
        return cp.toString();
    }
}
