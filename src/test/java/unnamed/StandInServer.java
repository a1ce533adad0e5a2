package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import stubs.server.BackupServer;

/**
 * Starts the stand-in backup server on a free 127.0.0.1 port with an empty state folder, and makes
 * client homes that point at it, as the setup wizard leaves them: protocol http, address
 * 127.0.0.1:PORT.
 */
public class StandInServer extends ExternalResource
{
    private final TemporaryFolder folder = new TemporaryFolder();
    private BackupServer server;
    private File state;
    private int port;

    protected void before() throws Throwable
    {
        folder.create();
        state = folder.newFolder("server-state");
        server = new BackupServer(0, state);
        port = server.start();
    }

    protected void after()
    {
        try
        {
            server.stop();
        }
        catch (IOException e)
        {
            // the test is over
        }
        folder.delete();
    }

    public int port()
    {
        return port;
    }

    public File state()
    {
        return state;
    }

    /** Stops the server and starts a new one on the same state folder. */
    public void restart() throws IOException
    {
        server.stop();
        server = new BackupServer(0, state);
        port = server.start();
    }

    /** A new client: OBM_HOME and its settings home, with the server address saved in config.sys. */
    public AppConfigContext newClient() throws Exception
    {
        File obmHome = folder.newFolder();
        File settings = folder.newFolder();
        Files.createDirectories(new File(settings, "config").toPath());
        AppConfigContext context = new AppConfigContext(obmHome.getAbsolutePath(), settings.getAbsolutePath());
        context.getServerConfig().setProtocol("http");
        context.getServerConfig().setHost("127.0.0.1:" + port);
        return context;
    }

    /** Signs a trial account up through the client's own request, and logs it on. */
    public AppConfigContext newUser(String login, String password) throws Exception
    {
        AppConfigContext context = newClient();
        new AccountRegistrar(context, login, password, "GMT", login, login + "@example.com", "en").register();
        context.getServerConfig().setLoginName(login);
        context.getServerConfig().setPassword(password);
        context.getServerConfig().save();
        new ProfileSyncer(context).syncProfile();
        return context;
    }
}
