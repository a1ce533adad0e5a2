package unnamed;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Random;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

/**
 * A user with an encrypted file set "Docs" backed up twice by the program's own backup job
 * (BackupSetJob): job 1 of the first files, job 2 after a.txt changed and big.db changed in the
 * middle, which goes as a delta (the delta module is turned on in the client's profile, as only
 * test code may).
 */
final class BackedUpSet
{
    static final String LOGIN = "rita";
    static final String PASSWORD = "pw-rita";
    static final String KEY = "key-of-docs";

    final AppConfigContext context;
    final BackupSource set;
    final File src;
    /** Newest first, as listBackupJob.do sends them. */
    String job1;
    String job2;
    byte[] a1;
    byte[] big1;

    BackedUpSet(StandInServer server, File dir) throws Exception
    {
        src = new File(dir, "src");
        new File(src, "sub").mkdirs();
        write("a.txt", "first version of a\n".getBytes("UTF-8"));
        write("sub/b.txt", "bee\n".getBytes("UTF-8"));
        write("sub/bin.dat", random(50000, 1));
        write("big.db", random(1500000, 2));

        context = server.newUser(LOGIN, PASSWORD);
        set = new BackupSource(context);
        set.setBackupType("FILE");
        set.setSessionId(Long.toString(System.currentTimeMillis()));
        set.setName("Docs");
        set.setFilterSet(new RetentionPolicy());
        set.setBlockSize(0x20000L);
        set.setBlockSizeLimit(1024L * 1024L);
        set.setActive("Y");
        set.setEncrypted(true);
        set.setDayPattern("I");
        set.getSelectedPaths().add(src.getAbsolutePath());
        context.getSession().getBackupSets().add(set);
        context.getServerConfig().setBackupSet(set.getSessionId(), new CipherSettings(KEY, "AES", "CBC", "PKCS7Padding"));
        context.getServerConfig().save();
        new ProfileSaver(context, LOGIN, PASSWORD).saveConfig();

        backup();
        a1 = bytes("a.txt");
        big1 = bytes("big.db");
        Thread.sleep(1100);
        write("a.txt", "second, longer version of a\n".getBytes("UTF-8"));
        byte[] big = big1.clone();
        System.arraycopy("changed in the middle".getBytes("UTF-8"), 0, big, 700000, 21);
        write("big.db", big);
        backup();
        StringItemVector jobs = new RestoreClient(context, set).listBackupJobs();
        job2 = jobs.getItem(0).getValue();
        job1 = jobs.getItem(1).getValue();
    }

    private void backup() throws Exception
    {
        Field delta = ServerResponse.class.getDeclaredField("deltaEnabled");
        delta.setAccessible(true);
        delta.setBoolean(context.getSession(), true);
        BackupSetEvent event = new BackupSetEvent();
        long t0 = System.currentTimeMillis();
        new BackupSetJob(context, set.getSessionId(), event, "", "").run();
        System.err.println("TIMING backup " + (System.currentTimeMillis() - t0));
    }

    File file(String name)
    {
        return new File(src, name);
    }

    byte[] bytes(String name) throws Exception
    {
        return Files.readAllBytes(file(name).toPath());
    }

    private void write(String name, byte[] data) throws Exception
    {
        Files.write(file(name).toPath(), data);
    }

    private static byte[] random(int size, long seed)
    {
        byte[] b = new byte[size];
        new Random(seed).nextBytes(b);
        return b;
    }
}
