package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

/**
 * A user with an encrypted FILE set "Files" over a folder made here: a.txt, b.bin (binary),
 * big.dat (above the set's large-file limit, so it gets a checksum file for deltas), sub/c.txt and
 * skip.tmp, which the set's filter leaves out. The set is saved to the server with the client's
 * ProfileSaver. Backups run the program's own BackupSetJob; what the server stored is read from
 * its state folder (layout in stubs.server.Store).
 */
final class FileSetFixture
{
    static final String KEY = "key-of-files";

    final StandInServer server;
    final String login;
    final AppConfigContext context;
    final BackupSource set;
    final File src;

    FileSetFixture(StandInServer server, File dir, String login) throws Exception
    {
        this.server = server;
        this.login = login;
        src = new File(dir, "src");
        new File(src, "sub").mkdirs();
        write("a.txt", "text file a\n".getBytes(StandardCharsets.UTF_8));
        write("b.bin", random(5000, 1));
        write("big.dat", random(600000, 2));
        write("sub/c.txt", "text file c\n".getBytes(StandardCharsets.UTF_8));
        write("skip.tmp", "left out\n".getBytes(StandardCharsets.UTF_8));

        context = server.newUser(login, "pw-" + login);
        set = new BackupSource(context);
        set.setBackupType("FILE");
        set.setName("Files");
        set.setBlockSize(0x20000L);
        set.setBlockSizeLimit(256L * 1024L);
        set.setEncrypted(true);
        set.getSelectedPaths().add(src.getAbsolutePath());
        set.getFilters().add(new FileFilter2("No tmp", src.getAbsolutePath(), FileFilter2.MATCH_TYPE_END_WITH, false, false, false, true,
            new ArrayList(Arrays.asList("*.tmp"))));
        context.getSession().getBackupSets().add(set);
        context.getServerConfig().setBackupSet(set.getSessionId(), new CipherSettings(KEY, "AES", "CBC", "PKCS7Padding"));
        context.getServerConfig().save();
        save();
    }

    void save() throws Exception
    {
        new ProfileSaver(context, login, "pw-" + login).saveConfig();
    }

    /** A backup as RunBackupSet runs one, on this thread; returns the job name. */
    String backup(String deltaType) throws Exception
    {
        new BackupSetJob(context, set.getSessionId(), new BackupSetEvent(), deltaType, "No-Debug").run();
        // the job's marker thread takes its "running" file away a moment after the job
        for (int i = 0; i < 300 && set.getRunningFile().exists(); i++)
        {
            Thread.sleep(100);
        }
        return lastJob();
    }

    /** The delta module: only test code may turn it on. */
    void deltaModule(boolean on) throws Exception
    {
        Field delta = ServerResponse.class.getDeclaredField("deltaEnabled");
        delta.setAccessible(true);
        delta.setBoolean(context.getSession(), on);
    }

    File file(String name)
    {
        return new File(src, name);
    }

    void write(String name, byte[] data) throws IOException
    {
        Files.write(file(name).toPath(), data);
    }

    static byte[] random(int size, long seed)
    {
        byte[] b = new byte[size];
        new Random(seed).nextBytes(b);
        return b;
    }

    // ---------------------------------------------------------------- the server's side

    private File setDir()
    {
        File user = new File(new File(server.state(), "users"), hex(login));
        return new File(new File(user, "sets"), hex(set.getSessionId()));
    }

    String lastJob()
    {
        String[] jobs = new File(setDir(), "jobs").list();
        Arrays.sort(jobs);
        return jobs[jobs.length - 1];
    }

    Properties job(String job) throws IOException
    {
        return load(new File(new File(new File(setDir(), "jobs"), job), "job.properties"));
    }

    String serverLog(String job) throws IOException
    {
        return new String(Files.readAllBytes(new File(new File(new File(setDir(), "jobs"), job), "log.txt").toPath()), StandardCharsets.UTF_8);
    }

    /** The job's log in the settings home, as the Log tab reads it. */
    String localLog(String job) throws IOException
    {
        return new String(Files.readAllBytes(new JobLogger(set.getSessionId(), job, context).getFile().toPath()), StandardCharsets.UTF_8);
    }

    /** Every stored record, by path, oldest first. */
    TreeMap<String, List<Properties>> records() throws IOException
    {
        TreeMap<String, List<Properties>> all = new TreeMap<>();
        File[] keys = new File(setDir(), "files").listFiles();
        for (int i = 0; keys != null && i < keys.length; i++)
        {
            String path = new String(Files.readAllBytes(new File(keys[i], "path").toPath()), StandardCharsets.UTF_8);
            String[] recs = keys[i].list((d, n) -> new File(d, n + "/record.properties").exists());
            Arrays.sort(recs);
            List<Properties> list = new ArrayList<>();
            for (String r : recs)
            {
                Properties p = load(new File(new File(keys[i], r), "record.properties"));
                p.setProperty("ID", r);
                list.add(p);
            }
            all.put(path, list);
        }
        return all;
    }

    /** The records of a path that job JOB made. */
    List<Properties> records(String job) throws IOException
    {
        List<Properties> made = new ArrayList<>();
        for (List<Properties> list : records().values())
        {
            for (Properties r : list)
            {
                if (job.equals(r.getProperty("BACKUP_JOB")) || job.equals(r.getProperty("SINCE")))
                {
                    made.add(r);
                }
            }
        }
        return made;
    }

    /** The file a stored full version holds: its data decrypted with the set's key and unpacked. */
    byte[] content(String path, Properties record) throws Exception
    {
        File data = new File(new File(new File(new File(setDir(), "files"), key(path)), record.getProperty("ID")), "data");
        CipherSettings settings = new CipherSettings(KEY, "", "", "");
        settings.parseFlags(record.getProperty("CRYPTO"));
        Cipher cipher = settings.createDecryptCipher();
        InputStream in = new FileInputStream(data);
        try (InputStream plain = new GZIPInputStream(cipher == null ? in : new CipherInputStream(in, cipher)))
        {
            return plain.readAllBytes();
        }
    }

    private static String key(String path) throws Exception
    {
        return hex(java.security.MessageDigest.getInstance("SHA-256").digest(path.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(String s)
    {
        return hex(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] b)
    {
        StringBuilder sb = new StringBuilder();
        for (byte x : b)
        {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    private static Properties load(File f) throws IOException
    {
        Properties p = new Properties();
        p.load(new ByteArrayInputStream(Files.readAllBytes(f.toPath())));
        return p;
    }
}
