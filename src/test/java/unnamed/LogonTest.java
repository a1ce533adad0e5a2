package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;

/**
 * The logon window's work (LogonFrame.submitLogon): a profile sync with the typed name and password.
 */
public class LogonTest
{
    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void rightPasswordLogsOnAndWritesTheLocalFiles() throws Exception
    {
        server.newUser("carol", "pw-carol");
        AppConfigContext context = server.newClient();
        context.getServerConfig().setLoginName("carol");
        context.getServerConfig().setPassword("pw-carol");
        new ProfileSyncer(context).syncProfile();

        assertEquals("carol", context.getProfile().getName());
        String profile = new String(Files.readAllBytes(context.getProfileFile().toPath()), StandardCharsets.UTF_8);
        assertTrue(profile.contains("LOGIN=\"carol\""));
        assertTrue("no password in the local copy", profile.contains("PWD=\"\""));
        assertTrue(context.getBsListFile().exists());
    }

    @Test
    public void wrongPasswordIsTheWrongPasswordError() throws Exception
    {
        server.newUser("dave", "pw-dave");
        AppConfigContext context = server.newClient();
        context.getServerConfig().setLoginName("dave");
        context.getServerConfig().setPassword("not-it");
        try
        {
            new ProfileSyncer(context).syncProfile();
            fail("logged on with a wrong password");
        }
        catch (AppException e)
        {
            // LogonFrame shows M_ERR_PWD for this exception
        }
    }

    @Test
    public void statusBarQuotaAndLastBackupComeFromTheProfile() throws Exception
    {
        AppConfigContext context = server.newUser("lena", "pw-lena");
        ServerResponse profile = context.getSession();
        assertEquals("no backup yet", 0L, profile.getScheduledDate().getTime());
        assertTrue(profile.getTimestamp() > 0 && profile.getTimestamp() == profile.getQuota());

        BackupSource set = new BackupSource(context);
        set.setName("Photos");
        profile.getBackupSets().add(set);
        new ProfileSaver(context, "lena", "pw-lena").saveConfig();
        InputStream in = new EndBackupLogFile("lena", "pw-lena", set.getSessionId(), "2024-05-06-07-08-09", 1, "BS_STOP_SUCCESS", context).openStream();
        in.readAllBytes();
        in.close();
        new ProfileSyncer(context).syncProfile();
        long lastRun = context.getSession().getBackupSetById(set.getSessionId()).getLastRunTime();
        assertTrue(lastRun > 0);
        assertEquals(lastRun, context.getSession().getScheduledDate().getTime());
    }
}
