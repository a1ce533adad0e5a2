package unnamed;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

/**
 * The encrypted set "Files" of FileSetFixture backed up twice by the program's own backup job:
 * job 1 of the first files, job 2 after a.txt changed, big.dat changed in the middle (sent as a
 * delta: the delta module is on, as only test code may turn it) and gone.txt was deleted.
 * sub/c.txt has permissions of its own (rw-r-----).
 */
final class BackedUpSet
{
    final FileSetFixture files;
    final AppConfigContext context;
    final BackupSource set;
    final File src;
    String job1;
    String job2;
    byte[] a1;
    byte[] big1;

    BackedUpSet(StandInServer server, File dir) throws Exception
    {
        files = new FileSetFixture(server, dir, "rita");
        context = files.context;
        set = files.set;
        src = files.src;
        Files.setPosixFilePermissions(file("sub/c.txt").toPath(), PosixFilePermissions.fromString("rw-r-----"));
        files.write("gone.txt", "deleted before job 2\n".getBytes(StandardCharsets.UTF_8));
        files.deltaModule(true);
        job1 = backup(set);
        a1 = bytes("a.txt");
        big1 = bytes("big.dat");

        Thread.sleep(1100);
        files.write("a.txt", "second, longer version of a\n".getBytes(StandardCharsets.UTF_8));
        byte[] big = big1.clone();
        System.arraycopy("changed in the middle".getBytes(StandardCharsets.UTF_8), 0, big, 300000, 21);
        files.write("big.dat", big);
        file("gone.txt").delete();
        job2 = backup(set);
    }

    /** Another set of the user over the folder, encrypted with the key unless it is "". */
    BackupSource addSet(String name, File dir, String key) throws Exception
    {
        BackupSource s = new BackupSource(context);
        s.setBackupType("FILE");
        s.setName(name);
        s.setEncrypted(true);
        s.getSelectedPaths().add(dir.getAbsolutePath());
        context.getSession().getBackupSets().add(s);
        context.getServerConfig().setBackupSet(s.getSessionId(), "".equals(key)
            ? new CipherSettings("", "", "", "PKCS7Padding") : new CipherSettings(key, "AES", "CBC", "PKCS7Padding"));
        context.getServerConfig().save();
        files.save();
        return s;
    }

    /** An incremental backup of the set; returns the job. */
    String backup(BackupSource s) throws Exception
    {
        new BackupSetJob(context, s.getSessionId(), new BackupSetEvent(), "I", "").run();
        // the job's marker thread takes its "running" file away a moment after the job
        for (int i = 0; i < 300 && s.getRunningFile().exists(); i++)
        {
            Thread.sleep(100);
        }
        return new RestoreClient(context, s).listBackupJobs().getItem(0).getValue();
    }

    File file(String name)
    {
        return files.file(name);
    }

    byte[] bytes(String name) throws Exception
    {
        return Files.readAllBytes(file(name).toPath());
    }
}
