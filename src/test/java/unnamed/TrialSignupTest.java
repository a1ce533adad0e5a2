package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;

/**
 * The setup wizard's steps against the stand-in server: server check, trial signup, logon.
 */
public class TrialSignupTest
{
    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void serverCheckThenSignupCreatesAnAccountThatLogsOn() throws Exception
    {
        AppConfigContext context = server.newClient();
        ReplyChecker checker = new ReplyChecker(context);
        checker.readReply();
        assertTrue("trial signup offered", checker.isOk());

        new AccountRegistrar(context, "alice", "s3cret!", "GMT", "Alice", "alice@example.com", "en").register();
        context.getServerConfig().setLoginName("alice");
        context.getServerConfig().setPassword("s3cret!");
        new ProfileSyncer(context).syncProfile();

        ServerResponse profile = context.getSession();
        assertEquals("alice", profile.getName());
        assertEquals("Alice", profile.getDisplayName());
        assertEquals("alice@example.com", ((ConfigEntry) profile.getContacts().get(0)).getLabel());
        assertTrue(context.getProfileFile().exists());
        assertTrue(context.getBsListFile().exists());
        String home = new String(Files.readAllBytes(new File(context.getRootDir(), "home.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(home.contains(context.getConfigDir().getAbsolutePath()));
    }

    @Test
    public void secondSignupOfTheSameNameShowsAccountExists() throws Exception
    {
        server.newUser("bob", "pw-1");
        AppConfigContext other = server.newClient();
        try
        {
            new AccountRegistrar(other, "bob", "pw-2", "GMT", "Bob", "bob@example.com", "en").register();
            fail("a second account of the same name");
        }
        catch (IOException e)
        {
            assertEquals(AppConfigContext.getResources().getMessage("NEW_TRIAL_ACCOUNT_EXIST", new Object[] { "bob" }), e.getMessage());
        }
    }

    @Test
    public void signupFromAZoneAheadOfPlusTwelveKeepsItsZone() throws Exception
    {
        // The wizard labels the machine's zone; Kiritimati is GMT+14, past the last labelled hour.
        String zone = DateUtil.formatZoneLabel(TimeZone.getTimeZone("Pacific/Kiritimati"));
        AppConfigContext context = server.newClient();
        new AccountRegistrar(context, "carol", "pw-3", zone, "Carol", "carol@example.com", "en").register();
        context.getServerConfig().setLoginName("carol");
        context.getServerConfig().setPassword("pw-3");
        new ProfileSyncer(context).syncProfile();
        assertEquals(zone, context.getSession().getTimeZone());
    }
}
