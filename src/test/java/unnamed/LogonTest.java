package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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
}
