package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Properties;
import java.util.stream.Stream;

/**
 * The MariaDB that .ci/run starts for the MySQL tests: 127.0.0.1:3306, user obmtest with a
 * password, and the databases obm_shop and obm_notes, which fill() gives one table of rows each.
 */
final class MariaDb
{
    static final String HOST = "127.0.0.1";
    static final String PORT = "3306";
    static final String USER = "obmtest";
    static final String PASSWORD = "obmtest-pw";

    private MariaDb()
    {
    }

    static void fill() throws Exception
    {
        try (Connection c = DriverManager.getConnection("jdbc:mysql://" + HOST + ":" + PORT + "/", USER, PASSWORD);
             Statement s = c.createStatement())
        {
            s.execute("DROP TABLE IF EXISTS obm_shop.item");
            s.execute("CREATE TABLE obm_shop.item (name VARCHAR(40), price INT)");
            s.execute("INSERT INTO obm_shop.item VALUES ('apple', 3), ('pear', 17)");
            s.execute("DROP TABLE IF EXISTS obm_notes.note");
            s.execute("CREATE TABLE obm_notes.note (body TEXT)");
            s.execute("INSERT INTO obm_notes.note VALUES ('remember the milk')");
        }
    }

    /**
     * A MySQL set as the new-set wizard leaves it (user in the remote path, password in the host
     * name, host in the server name, port in the instance name, mysqldump folder in the user name),
     * with both databases selected, the spool folder under temp and the default encryption key, saved
     * in the server's profile and in config.sys.
     */
    static BackupSource newSet(AppConfigContext context, File temp) throws Exception
    {
        BackupSource set = new BackupSource(context);
        set.setName("Databases");
        set.setBackupType("MySQL");
        set.setSessionId(Long.toString(System.currentTimeMillis()));
        set.setRemotePath(USER);
        set.setHostName(PASSWORD);
        set.setServerName(HOST);
        set.setInstanceName(PORT);
        set.setUserName("/usr/bin");
        set.setParentPath(temp.getAbsolutePath());
        set.setFilterSet(new RetentionPolicy());
        set.applySelection("MySQL" + File.separator + "obm_shop");
        set.applySelection("MySQL" + File.separator + "obm_notes");
        set.setEncrypted(true);
        context.getSession().getBackupSets().add(set);
        new ProfileSaver(context, context.getSession().getName(), context.getSession().getPath()).saveConfig();
        Credentials config = context.getServerConfig();
        config.setBackupSet(set.getId(), new CipherSettings(config.getPassword(), "AES", "CBC", "PKCS7Padding"));
        config.save();
        return set;
    }

    /** The spooled dump of a database: the file <db>.sql with the stamp of the job appended. */
    static String dump(File dumps, String db) throws Exception
    {
        File[] files = dumps.listFiles((d, name) -> name.startsWith(db + ".sql#"));
        assertEquals(Arrays.toString(dumps.list()), 1, files.length);
        return new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The stand-in server's record of the latest job (job.properties: name, start, end, status).
     */
    static Properties lastJob(File serverState) throws Exception
    {
        try (Stream<Path> files = Files.walk(serverState.toPath()))
        {
            Path job = files.filter(f -> f.getFileName().toString().equals("job.properties"))
                .max(Comparator.comparing(f -> f.getParent().getFileName().toString())).get();
            Properties p = new Properties();
            try (InputStream in = Files.newInputStream(job))
            {
                p.load(in);
            }
            return p;
        }
    }

    /**
     * Turns the account's MySQL module on in this process only, as a paid account's profile would;
     * the stand-in server never does.
     */
    static void enableModule(AppConfigContext context) throws Exception
    {
        Field f = ServerResponse.class.getDeclaredField("mySqlEnabled");
        f.setAccessible(true);
        f.setBoolean(context.getSession(), true);
    }
}
