package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import com.ixdaria.afc.microsoft.MSExMessageExpt;
import com.ixdaria.afc.microsoft.SQLServerMgr;
import com.ixdaria.afc.microsoft.SystemStateExpt;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The MS SQL, Exchange, Exchange mail and System State tools on Linux: each runs the task its
 * tool runs (after the tool's log-on) and ends at the code's own Windows gate, while the upload
 * halves send a spool folder as they would on Windows.
 */
public class WindowsOnlyToolsTest
{
    @Rule
    public StandInServer server = new StandInServer();

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private AppConfigContext context;
    private final StringBuilder log = new StringBuilder();
    private final StringBuilder errors = new StringBuilder();
    private final BackupSetEvent event = new BackupSetEvent();

    @Before
    public void logOn() throws Exception
    {
        context = server.newUser("windows", "pw-windows");
        event.addListener(new LogEventAdapter3()
        {
            public void doLogInfo(LogEvent e) { log.append(e).append('\n'); }
            public void doLogWarn(LogEvent e) { log.append(e).append('\n'); }
            public void doLogError(LogEvent e)
            {
                String text = e.getPayload() instanceof Exception ? ((Exception) e.getPayload()).getMessage() : e.toString();
                log.append(text).append('\n');
                errors.append(text).append('\n');
            }
        });
    }

    @Test
    public void sqlServerToolsStopAtTheWindowsCheck() throws Exception
    {
        BackupSource set = newSet("Microsoft SQL Server");
        assertNotWindows(() -> ListSQL.main(new String[] {"Instance", "sa", ""}));
        assertNotWindows(() -> SQLServerMgr.main(new String[0]));
        assertNotWindows(() -> new SqlServerBackupThread(context, set.getSessionId(), "2024-04-01-10-00-00", "DATABASE", event));
        assertNotWindows(() -> new BackupSetWorker(context, set.getSessionId(), "DATABASE", temp.newFolder().getPath(), event));
    }

    @Test
    public void exchangeSpoolAndSeedReportTheLibraryTheyCannotLoadAndTheSpoolTellsTheServer() throws Exception
    {
        BackupSource set = newSet("Microsoft Exchange Server");
        set.getSelectedPaths().add("Microsoft Exchange Server");

        new ExchangePreparation(context, set.getSessionId(), "2024-04-01-10-00-00", "DATABASE", event).run();
        new BackupSetRunner6(context, set.getSessionId(), "DATABASE", temp.newFolder().getPath(), event).run();

        assertEquals(log.toString(), "Unable to load the Exchange DLLs\nUnable to load the Exchange DLLs\n", errors.toString());
        try (Stream<Path> files = Files.walk(server.state().toPath()))
        {
            Path jobLog = files.filter(f -> f.endsWith("jobs/2024-04-01-10-00-00/log.txt")).findFirst().get();
            String text = new String(Files.readAllBytes(jobLog), StandardCharsets.UTF_8);
            assertTrue(text, text.contains("\tERROR\tUnable to load the Exchange DLLs\n"));
        }
    }

    @Test
    public void exchangeMailAndSystemStateAreNotAvailable() throws Exception
    {
        BackupSource mail = newSet("Microsoft Exchange Mail");
        BackupSource state = newSet("System State");
        try
        {
            new ExchangeBackupSetTask(context, mail.getSessionId(), "2024-04-01-10-00-00", event);
            fail("UploadMSExchangeMailData on Linux");
        }
        catch (MSExMessageExpt.ExchangeNotInstalled e)
        {
            assertEquals("Microsoft Exchange Server is not installed on this computer!", e.getMessage());
        }
        try
        {
            new SystemStateBackupTask(context, state.getSessionId(), "2024-04-01-10-00-00", "", event);
            fail("SpoolSystemStateData on Linux");
        }
        catch (SystemStateExpt.SystemStateNotAvailable e)
        {
            assertEquals("System State Backup is only supported on Windows XP/2000/2003", e.getMessage());
        }

        new BackupSetRunner4(context, mail.getSessionId(), "", temp.newFolder().getPath(), event).run();
        new BackupSetTask4(context, state.getSessionId(), "", temp.newFolder().getPath(), event).run();

        assertTrue(log.toString(), log.toString().contains("Microsoft Exchange Server is not installed on this computer!\n"));
        assertTrue(log.toString(), log.toString().contains("System state backup is not supported on this platform\n"));
    }

    @Test
    public void exchangeMailStoppedByTheUserBeforeItsScanEndsAsInterrupted() throws Exception
    {
        BackupSource mail = newSet("Microsoft Exchange Mail");
        StringBuilder completed = new StringBuilder();
        event.addListener(new LogEventAdapter3()
        {
            public void doCompleted(LogEvent e) { completed.append(e); }
        });
        BackupSetRunner4 runner = new BackupSetRunner4(context, mail.getSessionId(), "", temp.newFolder().getPath(), event);
        event.fireInterruptedByUserEvent("");

        runner.run();

        assertEquals("Backup interrupted by user", completed.toString());
    }

    @Test
    public void sqlServerUploadSendsOnlyMasterForTheUnpaidModule() throws Exception
    {
        BackupSource set = newSet("Microsoft SQL Server");
        File spool = new File(set.getParentPath(), set.getSessionId());
        spool.mkdirs();
        Files.write(new File(spool, "master.bak").toPath(), new byte[] {1, 2, 3});
        Files.write(new File(spool, "shop.bak").toPath(), new byte[] {4, 5, 6});

        new MSSQLBackupSetTask(context, set.getSessionId(), "2024-04-02-10-00-00", "DATABASE", event, "").run();

        String text = log.toString();
        assertTrue(text, text.contains("New file... 100% of \"Microsoft SQL Server/master.bak\""));
        assertTrue(text, text.contains("MS SQL Server backup is not enabled for this account. Skipped " + new File(spool, "shop.bak")));
        assertFalse(text, text.contains("shop.bak\"\n"));
    }

    @Test
    public void exchangeAndSystemStateUploadsSendTheSpoolFolder() throws Exception
    {
        BackupSource exchange = newSet("Microsoft Exchange Server");
        BackupSource state = newSet("System State");
        for (BackupSource set : new BackupSource[] {exchange, state})
        {
            File spool = new File(new File(set.getParentPath(), set.getSessionId()), "HOST");
            spool.mkdirs();
            Files.write(new File(spool, "SystemState.bkf").toPath(), new byte[] {1, 2, 3});
        }

        new ExchangeBackupTask(context, exchange.getSessionId(), "2024-04-03-10-00-00", "DATABASE", event, "").run();
        new JobRunner(context, state.getSessionId(), "2024-04-03-10-00-00", "", event, "").run();

        assertEquals(log.toString(), 2, log.toString().split("New file... 100% of \"HOST/SystemState.bkf\"", -1).length - 1);
    }

    private BackupSource newSet(String type) throws Exception
    {
        BackupSource set = new BackupSource(context);
        set.setSessionId(Long.toString(System.nanoTime()));
        set.setName(type);
        set.setBackupType(type);
        set.setParentPath(temp.newFolder().getPath());
        context.getSession().getBackupSets().add(set);
        new ProfileSaver(context, "windows", "pw-windows").saveConfig();
        return set;
    }

    private interface Step
    {
        void run() throws Exception;
    }

    private static void assertNotWindows(Step step) throws Exception
    {
        try
        {
            step.run();
            fail("runs on Linux");
        }
        catch (UnsatisfiedLinkError e)
        {
            assertEquals("[WindowsUtil] Not Windows", e.getMessage());
        }
    }
}
