package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The small command-line tools on local files: ScrambleHandler, the delta round TestDeltaMerge
 * runs, and TestAFT.
 */
public class LocalToolsTest
{
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void scrambleHandlerRunTwiceGivesBackTheFile() throws Exception
    {
        File orig = write("orig", 10000, 1);
        File scrambled = new File(temp.getRoot(), "scrambled");
        File back = new File(temp.getRoot(), "back");
        ScrambleHandler.main(new String[] { orig.getPath(), scrambled.getPath() });
        ScrambleHandler.main(new String[] { scrambled.getPath(), back.getPath() });
        assertFalse(Arrays.equals(Files.readAllBytes(orig.toPath()), Files.readAllBytes(scrambled.toPath())));
        assertArrayEquals(Files.readAllBytes(orig.toPath()), Files.readAllBytes(back.toPath()));
    }

    /**
     * TestDeltaMerge's round on a small file: full backup with block info, two changes each with
     * a delta against the block info before it, the deltas merged, the file rebuilt from the full
     * backup and the merged delta.
     */
    @Test
    public void mergedDeltasRebuildTheChangedFile() throws Exception
    {
        File file = write("test", 300000, 2);
        File full = new File(temp.getRoot(), "test.full-backup");
        File info = new File(temp.getRoot(), "test.full-info");
        try (DataOutputStream infoOut = new DataOutputStream(new FileOutputStream(info));
             InputStream in = new OutputEncoder(new FileInputStream(file), infoOut, 65536);
             OutputStream out = new FileOutputStream(full))
        {
            in.transferTo(out);
        }
        ArrayList deltas = new ArrayList();
        Random random = new Random(3);
        for (int i = 0; i < 2; i++)
        {
            try (RandomAccessFile f = new RandomAccessFile(file, "rw"))
            {
                byte[] change = new byte[200];
                random.nextBytes(change);
                f.seek(70000 + i * 90000);
                f.write(change);
                f.seek(f.length());
                f.write(change);
            }
            File delta = new File(temp.getRoot(), Integer.toString(i));
            File next = new File(info.getPath() + i);
            try (InputStream blocks = new FileInputStream(i == 0 ? info : new File(info.getPath() + (i - 1)));
                 DataOutputStream nextOut = new DataOutputStream(new FileOutputStream(next)))
            {
                new DeltaFileGenerator(new BufferSizer(65536, nextOut), new EventNotifier(), file.getPath(), file.length(), delta, blocks).generate();
            }
            deltas.add(delta);
        }
        File merged = new File(temp.getRoot(), "test.delta-backup");
        new DeltaFileWriter(new EventNotifier(), deltas, merged).merge();
        File restored = new File(temp.getRoot(), "test.restored");
        new DeltaFileWriter2(full, merged).writeMergedFile(restored);
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(restored.toPath()));
    }

    /** A copy past the end of a short full backup fails instead of giving a short file. */
    @Test
    public void mergeOfACopyPastTheEndOfTheFullBackupFails() throws Exception
    {
        File full = write("short.full-backup", 100, 4);
        File delta = new File(temp.getRoot(), "short.delta");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(delta)))
        {
            new CopyUnit(0, 200).write(out);
            new DeltaCloseUnit().write(out);
        }
        assertThrows(IOException.class, () -> new DeltaFileWriter2(full, delta).writeMergedFile(new File(temp.getRoot(), "short.restored")));
    }

    /** TestAFT reads F:\ManyFiles and keeps its store in E:\Temp, both relative names off Windows. */
    @Test
    public void testAftListsTheFilesOfItsFolder() throws Exception
    {
        File many = new File(temp.getRoot(), "F:\\ManyFiles");
        new File(many, "sub").mkdirs();
        Files.write(new File(many, "one.txt").toPath(), new byte[] { 1 });
        Files.write(new File(many, "sub/two.txt").toPath(), new byte[] { 2 });
        String java = System.getProperty("java.home") + "/bin/java";
        String classPath = new File(TestAFT.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        Process p = new ProcessBuilder(java, "-cp", classPath, "unnamed.TestAFT").directory(temp.getRoot()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(out, 0, p.exitValue());
        assertTrue(out, out.contains("Key='F:\\ManyFiles', Value='one.txt'"));
        assertTrue(out, out.contains("Key='F:\\ManyFiles/sub', Value='two.txt'"));
        assertTrue(out, out.trim().endsWith("[TestAFT] Ended"));
    }

    private File write(String name, int size, long seed) throws Exception
    {
        byte[] b = new byte[size];
        new Random(seed).nextBytes(b);
        File f = new File(temp.getRoot(), name);
        Files.write(f.toPath(), b);
        return f;
    }
}
