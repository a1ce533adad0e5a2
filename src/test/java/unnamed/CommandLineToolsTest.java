package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;

/**
 * GetProfile and ListBackupSet run as a user runs them: java ... TOOL OBM_HOME SETTING_HOME, with
 * config.sys holding the server address, login name and password.
 */
public class CommandLineToolsTest
{
    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void getProfileLogsOnAndListBackupSetPrintsTheSets() throws Exception
    {
        AppConfigContext context = server.newUser("hank", "pw-hank");
        BackupSource set = new BackupSource(context);
        set.setName("Mail");
        context.getSession().getBackupSets().add(set);
        new ProfileSaver(context, "hank", "pw-hank").saveConfig();
        context.getProfileFile().delete();

        Result getProfile = run("unnamed.GetProfile", context);
        assertEquals(getProfile.output, 0, getProfile.exit);
        assertTrue("GetProfile writes Profile.sys", context.getProfileFile().exists());

        Result list = run("unnamed.ListBackupSet", context);
        assertEquals(list.output, 0, list.exit);
        assertTrue(list.output, list.output.contains("BackupSet Name= Mail, ID= " + set.getSessionId()));
    }

    private static final class Result
    {
        int exit;
        String output;
    }

    private static Result run(String tool, AppConfigContext context) throws Exception
    {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        String classPath = location(GetProfile.class) + File.pathSeparator + location(org.bouncycastle.jce.provider.BouncyCastleProvider.class)
            + File.pathSeparator + location(org.apache.oro.text.regex.Perl5Matcher.class);
        Process p = new ProcessBuilder(java, "-cp", classPath, tool,
            context.getRootDir().getAbsolutePath(), context.getConfigDir().getAbsolutePath())
            .redirectErrorStream(true).start();
        p.getOutputStream().close();
        Result r = new Result();
        byte[] out = p.getInputStream().readAllBytes();
        if (!p.waitFor(120, TimeUnit.SECONDS))
        {
            p.destroyForcibly();
        }
        r.exit = p.exitValue();
        r.output = new String(out, StandardCharsets.UTF_8);
        return r;
    }

    private static String location(Class<?> c) throws Exception
    {
        return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getAbsolutePath();
    }
}
