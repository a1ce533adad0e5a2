package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;

/**
 * A request the client sends again (same user, set, job and SEQ) is answered OK and applied once.
 */
public class RequestOnceTest
{
    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void repeatedSequenceIsAppliedOnce() throws Exception
    {
        AppConfigContext context = server.newUser("ivan", "pw-ivan");
        BackupSource set = new BackupSource(context);
        set.setName("Work");
        context.getSession().getBackupSets().add(set);
        new ProfileSaver(context, "ivan", "pw-ivan").saveConfig();
        String job = "2024-05-06-07-08-09";

        assertEquals("<Reply><OK/></Reply>", send(new EndBackupLogFile("ivan", "pw-ivan", set.getSessionId(), job, 7, "BS_STOP_SUCCESS", context)));
        assertEquals("<Reply><OK/></Reply>", send(new EndBackupLogFile("ivan", "pw-ivan", set.getSessionId(), job, 7, "BS_STOP_BY_USER", context)));
        assertEquals("BS_STOP_SUCCESS", jobRecord("ivan", set.getSessionId(), job).getProperty("status"));

        assertEquals("<Reply><OK/></Reply>", send(new EndBackupLogFile("ivan", "pw-ivan", set.getSessionId(), job, 8, "BS_STOP_BY_USER", context)));
        assertEquals("BS_STOP_BY_USER", jobRecord("ivan", set.getSessionId(), job).getProperty("status"));
    }

    private static String send(ServerRequest request) throws Exception
    {
        InputStream in = request.openStream();
        try
        {
            return new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)).readLine();
        }
        finally
        {
            in.close();
        }
    }

    private Properties jobRecord(String login, String set, String job) throws Exception
    {
        File f = new File(server.state(), "users/" + hex(login) + "/sets/" + hex(set) + "/jobs/" + job + "/job.properties");
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(f))
        {
            p.load(in);
        }
        return p;
    }

    private static String hex(String s)
    {
        StringBuilder sb = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.UTF_8))
        {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
