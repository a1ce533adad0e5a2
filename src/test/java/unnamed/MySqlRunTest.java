package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The spool and upload tasks of a MySQL set in this process, as RunBackupSet and the window join
 * them (BackupSetRunner, then BackupJob2 with the same job time), against MariaDB and the stand-in
 * server.
 */
public class MySqlRunTest
{
    @Rule
    public StandInServer server = new StandInServer();

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private AppConfigContext context;
    private BackupSource set;
    private File dumps;

    @Before
    public void setUp() throws Exception
    {
        MariaDb.fill();
        context = server.newUser("mysqlrun", "pw-mysqlrun");
        File spool = temp.newFolder("spool");
        set = MariaDb.newSet(context, spool);
        dumps = new File(new File(spool, set.getSessionId()), "MySQL");
    }

    @Test
    public void withTheModuleOnBothDumpsAreUploaded() throws Exception
    {
        MariaDb.enableModule(context);
        String job = "2030-01-02-03-04-05";
        BackupSetEvent event = new BackupSetEvent();

        new BackupSetRunner(context, set.getSessionId(), job, "DATABASE", event).run();
        new BackupJob2(context, set.getSessionId(), job, "DATABASE", event, "").run();

        assertEquals("BS_STOP_SUCCESS", MariaDb.lastJob(server.state()).getProperty("status"));
        assertEquals(List.of("MySQL/obm_notes.sql", "MySQL/obm_shop.sql"), storedPaths());
    }

    @Test
    public void aStopEndsTheDumpsAndTheNextRunDumpsAgain() throws Exception
    {
        BackupSetEvent event = new BackupSetEvent();
        String working = AppConfigContext.getResources().getMessageWithArg("BS_MYSQL_USING_WORKING_DIR", "");
        event.addListener(new LogEventAdapter3()
        {
            public void doLogInfo(LogEvent e)
            {
                if (e.toString().startsWith(working))
                {
                    event.fireInterruptedByUserEvent("Stop");
                }
            }
        });

        new BackupSetRunner(context, set.getSessionId(), "2030-01-02-03-04-05", "DATABASE", event).run();
        assertFalse("stopped before the first database", dumps.exists());

        new BackupSetRunner(context, set.getSessionId(), "2030-01-02-03-04-06", "DATABASE", new BackupSetEvent()).run();
        assertEquals(2, dumps.list().length);
    }

    /** The paths the stand-in server holds a record of for the set. */
    private List<String> storedPaths() throws Exception
    {
        try (Stream<Path> files = Files.walk(server.state().toPath()))
        {
            return files.filter(f -> f.getFileName().toString().equals("path")).map(f -> {
                try
                {
                    return new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
                }
                catch (Exception e)
                {
                    throw new IllegalStateException(e);
                }
            }).filter(p -> p.endsWith(".sql")).sorted().collect(Collectors.toList());
        }
    }
}
