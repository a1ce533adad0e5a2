package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The replication subsystem as its example host runs it: a folder mirrored to a receiver on
 * 127.0.0.1 in the sender's first full pass.
 */
public class ReplicationExampleTest
{
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void folderArrivesEqualAtTheReceiver() throws Exception
    {
        File src = temp.newFolder("src");
        new File(src, "sub").mkdirs();
        String[] names = { "a.txt", "b.bin", "sub/c.txt" };
        Files.write(new File(src, names[0]).toPath(), "text file a\n".getBytes());
        Files.write(new File(src, names[1]).toPath(), FileSetFixture.random(100000, 1));
        Files.write(new File(src, names[2]).toPath(), "text file c\n".getBytes());
        int port;
        try (ServerSocket s = new ServerSocket(0))
        {
            port = s.getLocalPort();
        }
        File receiver = temp.newFolder("receiver");
        assertTrue("full pass", ReplicationExample.run(src, receiver, port, 90));
        // the sender's absolute path, made relative, under the receiver's home
        File copy = new File(new File(receiver, "home"), src.getAbsolutePath().substring(1));
        for (String name : names)
        {
            assertArrayEquals(name, Files.readAllBytes(new File(src, name).toPath()), Files.readAllBytes(new File(copy, name).toPath()));
        }
    }
}
