package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

/**
 * The rules a file backup rests on: how the upload thread (BackupSetDispatcher) takes the server's
 * replies, the quota reply stopping the job, names the file list must send encoded, and a job log
 * that is stopped before its thread runs.
 */
public class BackupRulesTest
{
    @Rule
    public StandInServer server = new StandInServer();

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void retryReplySendsTheBlockAgainAndAnErrorReplySkipsIt() throws Exception
    {
        List<String> replies = new ArrayList<>(Arrays.asList("<Reply><RETRY/></Reply>", "<Reply><OK/></Reply>",
            "<Reply><Err>Block refused</Err></Reply>", "<Reply><OK/></Reply>"));
        List<String> sent = Collections.synchronizedList(new ArrayList<>());
        try (ServerSocket scripted = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1")))
        {
            Thread answering = new Thread(() -> answer(scripted, replies, sent));
            answering.setDaemon(true);
            answering.start();
            AppConfigContext context = server.newClient();
            context.getServerConfig().setHost("127.0.0.1:" + scripted.getLocalPort());

            BackupSetEvent event = new BackupSetEvent();
            BoundedBlockingQueue queue = new BoundedBlockingQueue(10);
            for (int seq = 1; seq <= 3; seq++)
            {
                LotusBackupRequest request = new DeletedFileLog2("u", "p", "1", "2024-01-02-03-04-05", seq, context);
                request.addFile(new FileEntryRecord("/data/f" + seq, "2024-01-02-03-04-05", 0L, "400", "F"));
                queue.put(request);
            }
            BackupSetDispatcher dispatcher = new BackupSetDispatcher(event, queue);
            List<String> warnings = new ArrayList<>();
            List<String> errors = new ArrayList<>();
            event.addListener(new LogEventAdapter3()
            {
                public void doLogWarn(LogEvent e)
                {
                    warnings.add(e.toString());
                    // the retry waits 60 s; end the wait
                    BackupSetDispatcher.getSleeper(dispatcher).wakeUp();
                }

                public void doLogError(LogEvent e)
                {
                    errors.add(e.toString());
                }
            });
            Thread upload = new Thread(dispatcher);
            upload.start();
            long end = System.currentTimeMillis() + 30000;
            while (sent.size() < 4 && System.currentTimeMillis() < end)
            {
                Thread.sleep(50);
            }
            event.fireNoMoreRequestEvent("");
            upload.join(10000);

            assertEquals(Arrays.asList("1", "1", "2", "3"), sent);
            assertEquals(1, warnings.size());
            assertEquals(Collections.singletonList("Block refused"), errors);
        }
    }

    @Test
    public void quotaReplyStopsTheBackup() throws Exception
    {
        FileSetFixture f = new FileSetFixture(server, temp.newFolder(), "cora");
        File account = new File(new File(new File(server.state(), "users"), "636f7261"), "account.properties");
        String text = new String(Files.readAllBytes(account.toPath()), StandardCharsets.UTF_8);
        Files.write(account.toPath(), text.replaceAll("(?m)^quota=.*$", "quota=200000").getBytes(StandardCharsets.UTF_8));

        String job = f.backup("");
        assertEquals("BS_STOP_BY_QUOTA_EXCEEDED", f.job(job).getProperty("status"));
        assertTrue(f.localLog(job).contains(AppConfigContext.getResources().getMessage("BS_QUOTA_EXCEEDED")));
        assertTrue("the files before it are stored", f.records().containsKey(f.file("a.txt").getPath()));
    }

    @Test
    public void nameWithALineBreakComesBackFromTheFileListAsTheSameFile() throws Exception
    {
        FileSetFixture f = new FileSetFixture(server, temp.newFolder(), "dora");
        f.write("line\nbreak.txt", "two lines\n".getBytes(StandardCharsets.UTF_8));
        f.backup("");
        assertTrue(f.records().containsKey(f.file("line\nbreak.txt").getPath()));
        String job2 = f.backup("");
        assertEquals("nothing new the second time", Collections.emptyList(), f.records(job2));
    }

    @Test(timeout = 30000)
    public void jobLogStoppedBeforeItsThreadRunsEndsAtOnce() throws Exception
    {
        RotatingLogWriter log = new RotatingLogWriter(temp.newFile(), -1L, -1, 5000L);
        Thread stopping = new Thread(log::stop);
        stopping.start();
        while (stopping.getState() != Thread.State.WAITING)
        {
            Thread.sleep(10);
        }
        log.run();
        stopping.join();
    }

    /** One reply of the script for each request; records the seq of each request. */
    private static void answer(ServerSocket scripted, List<String> replies, List<String> sent)
    {
        Pattern seq = Pattern.compile("[?&]seq=([0-9]+)");
        while (!replies.isEmpty())
        {
            try (Socket s = scripted.accept())
            {
                InputStream in = s.getInputStream();
                ByteArrayOutputStream head = new ByteArrayOutputStream();
                int last4 = 0;
                int c;
                while ((c = in.read()) != -1 && last4 != 0x0d0a0d0a)
                {
                    head.write(c);
                    last4 = (last4 << 8) | c;
                    if (last4 == 0x0d0a0d0a)
                    {
                        break;
                    }
                }
                String h = head.toString("ISO-8859-1");
                Matcher length = Pattern.compile("(?i)content-length:\\s*([0-9]+)").matcher(h);
                in.readNBytes(length.find() ? Integer.parseInt(length.group(1)) : 0);
                Matcher m = seq.matcher(h.substring(0, h.indexOf('\r')));
                sent.add(m.find() ? m.group(1) : "?");
                byte[] body = replies.remove(0).getBytes(StandardCharsets.UTF_8);
                OutputStream out = s.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.write(body);
                out.flush();
            }
            catch (Exception e)
            {
                return;
            }
        }
    }
}
