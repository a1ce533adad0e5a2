package stubs.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * The server's state, all of it in files under one folder, so that it survives a restart:
 *
 * <pre>
 * users/HEX(login)/account.properties        password hash and salt, status, quota, sign-up details
 * users/HEX(login)/profile.xml               the profile document as last stored, without password
 * users/HEX(login)/sets/HEX(set)/set.properties          created and last-run times
 * users/HEX(login)/sets/HEX(set)/jobs/JOB/job.properties start, end and end status of a job
 * users/HEX(login)/sets/HEX(set)/jobs/JOB/log.txt        the job's log: time TAB level TAB text
 * users/HEX(login)/sets/HEX(set)/jobs/JOB/seq/N          request N of the job was applied
 * users/HEX(login)/sets/HEX(set)/files/KEY/path                  the path, UTF-8
 * users/HEX(login)/sets/HEX(set)/files/KEY/REC/record.properties  one record of the path
 * users/HEX(login)/sets/HEX(set)/files/KEY/REC/data               its data stream, as uploaded
 * users/HEX(login)/sets/HEX(set)/files/KEY/REC/checksum           its checksum stream, as uploaded
 * </pre>
 *
 * KEY is the hex SHA-256 of the path. REC is the job that made the record, or JOB@SINCE for a
 * record a move copied from job JOB in job SINCE (see the file versions section).
 *
 * HEX is the hex of the UTF-8 bytes, so any login or set id makes a safe folder name, and names
 * that differ in case stay apart on every file system. Job names are timestamps and are checked.
 * Every method runs under the store's lock.
 */
final class Store
{
    private final File users;
    private final SecureRandom random = new SecureRandom();

    Store(File root) throws IOException
    {
        this.users = new File(root, "users");
        Files.createDirectories(users.toPath());
    }

    static boolean isJobName(String job)
    {
        return job != null && job.matches("[A-Za-z0-9_-]{1,64}");
    }

    // ---------------------------------------------------------------- users

    synchronized boolean userExists(String login)
    {
        return new File(userDir(login), "account.properties").exists();
    }

    synchronized void createUser(String login, String password, Properties details, String profile)
    {
        File dir = userDir(login);
        Properties account = new Properties();
        account.putAll(details);
        account.setProperty("login", login);
        account.setProperty("created", Long.toString(System.currentTimeMillis()));
        setPassword(account, password);
        write(new File(dir, "profile.xml"), profile.getBytes(StandardCharsets.UTF_8));
        writeProperties(new File(dir, "account.properties"), account);
    }

    /** The account record, or null when there is no such user. */
    synchronized Properties account(String login)
    {
        File f = new File(userDir(login), "account.properties");
        return f.exists() ? readProperties(f) : null;
    }

    synchronized boolean checkPassword(String login, String password)
    {
        Properties account = account(login);
        if (account == null || password == null)
        {
            return false;
        }
        String hash = hash(account.getProperty("salt", ""), password);
        return MessageDigest.isEqual(hash.getBytes(StandardCharsets.US_ASCII),
            account.getProperty("hash", "").getBytes(StandardCharsets.US_ASCII));
    }

    synchronized void changePassword(String login, String password)
    {
        Properties account = account(login);
        setPassword(account, password);
        writeProperties(new File(userDir(login), "account.properties"), account);
    }

    synchronized String profile(String login)
    {
        return new String(read(new File(userDir(login), "profile.xml")), StandardCharsets.UTF_8);
    }

    synchronized void saveProfile(String login, String profile)
    {
        write(new File(userDir(login), "profile.xml"), profile.getBytes(StandardCharsets.UTF_8));
    }

    private void setPassword(Properties account, String password)
    {
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        String saltHex = hex(salt);
        account.setProperty("salt", saltHex);
        account.setProperty("hash", hash(saltHex, password));
    }

    private static String hash(String salt, String password)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(salt.getBytes(StandardCharsets.US_ASCII));
            md.update(password.getBytes(StandardCharsets.UTF_8));
            return hex(md.digest());
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- backup sets

    synchronized boolean setExists(String login, String set)
    {
        return new File(setDir(login, set), "set.properties").exists();
    }

    /** Records a set the first time a profile names it. */
    synchronized void ensureSet(String login, String set)
    {
        File f = new File(setDir(login, set), "set.properties");
        if (!f.exists())
        {
            Properties p = new Properties();
            p.setProperty("id", set);
            p.setProperty("created", Long.toString(System.currentTimeMillis()));
            p.setProperty("lastRun", "0");
            writeProperties(f, p);
        }
    }

    /** The set's record (created, lastRun), or null. */
    synchronized Properties set(String login, String set)
    {
        File f = new File(setDir(login, set), "set.properties");
        return f.exists() ? readProperties(f) : null;
    }

    /** Bytes the user's stored files take, all sets together (the used part of the quota). */
    synchronized long usedBytes(String login)
    {
        long used = 0;
        File[] sets = new File(userDir(login), "sets").listFiles();
        for (int i = 0; sets != null && i < sets.length; i++)
        {
            used += size(new File(sets[i], "files"));
        }
        return used;
    }

    private static long size(File f)
    {
        File[] children = f.listFiles();
        if (children == null)
        {
            return f.isFile() ? f.length() : 0;
        }
        long total = 0;
        for (File c : children)
        {
            total += size(c);
        }
        return total;
    }

    // ---------------------------------------------------------------- jobs

    synchronized void startJob(String login, String set, String job)
    {
        File f = new File(jobDir(login, set, job), "job.properties");
        Properties p = f.exists() ? readProperties(f) : new Properties();
        if (p.getProperty("start") == null)
        {
            p.setProperty("name", job);
            p.setProperty("start", Long.toString(System.currentTimeMillis()));
            writeProperties(f, p);
        }
    }

    synchronized Properties job(String login, String set, String job)
    {
        File f = new File(jobDir(login, set, job), "job.properties");
        return f.exists() ? readProperties(f) : null;
    }

    synchronized void endJob(String login, String set, String job, String status)
    {
        startJob(login, set, job);
        File f = new File(jobDir(login, set, job), "job.properties");
        Properties p = readProperties(f);
        long now = System.currentTimeMillis();
        p.setProperty("end", Long.toString(now));
        p.setProperty("status", status == null ? "" : status);
        writeProperties(f, p);

        File sf = new File(setDir(login, set), "set.properties");
        Properties sp = readProperties(sf);
        sp.setProperty("lastRun", Long.toString(now));
        writeProperties(sf, sp);
    }

    synchronized void appendLog(String login, String set, String job, String level, String text)
    {
        startJob(login, set, job);
        String line = System.currentTimeMillis() + "\t" + level + "\t"
            + (text == null ? "" : text.replace('\r', ' ').replace('\n', ' ')) + "\n";
        File f = new File(jobDir(login, set, job), "log.txt");
        try
        {
            Files.write(f.toPath(), line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    synchronized List<String> log(String login, String set, String job)
    {
        File f = new File(jobDir(login, set, job), "log.txt");
        if (!f.exists())
        {
            return Collections.emptyList();
        }
        try
        {
            return Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /** The names of the set's jobs, newest first. */
    synchronized List<String> jobs(String login, String set)
    {
        List<String> names = new ArrayList<>();
        String[] dirs = new File(setDir(login, set), "jobs").list();
        if (dirs != null)
        {
            for (String d : dirs)
            {
                if (isJobName(d))
                {
                    names.add(d);
                }
            }
        }
        Collections.sort(names, Collections.reverseOrder());
        return names;
    }

    /** Whether request SEQ of the job has been applied. */
    synchronized boolean seen(String login, String set, String job, String seq)
    {
        return new File(new File(jobDir(login, set, job), "seq"), seq).exists();
    }

    synchronized void markSeen(String login, String set, String job, String seq)
    {
        write(new File(new File(jobDir(login, set, job), "seq"), seq), new byte[0]);
    }

    // ---------------------------------------------------------------- file versions

    /*
     * A record holds the fields of the upload record as sent (FILE_NAME, BACKUP_JOB, TYPE,
     * LAST_MODIFIED, OSIZE, AOSIZE, CSIZE, CHECKSUM, CRYPTO, DBSIZE, P_BJOB, FPMIT, ETYPE, the mail
     * fields) and the server's own: COMPLETE (Y when the data stream is whole), PARTS, SIZE, UPLOADED,
     * FT (type of the base of a delta), the C_ fields of the checksum stream, DELETED=Y on a deletion,
     * SINCE and FROM_FILE on a moved copy, COPY_OF on a copy. ID is the record's folder name.
     */

    static String pathKey(String path)
    {
        try
        {
            return hex(MessageDigest.getInstance("SHA-256").digest(path.getBytes(StandardCharsets.UTF_8)));
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** The job from which a record stands at its path: the later of BACKUP_JOB and SINCE. */
    static String effectiveJob(Properties r)
    {
        String job = r.getProperty("BACKUP_JOB", "");
        String since = r.getProperty("SINCE", "");
        return since.compareTo(job) > 0 ? since : job;
    }

    /** Every path the set has a record of. */
    synchronized List<String> paths(String login, String set)
    {
        List<String> paths = new ArrayList<>();
        File[] keys = new File(setDir(login, set), "files").listFiles();
        for (int i = 0; keys != null && i < keys.length; i++)
        {
            File f = new File(keys[i], "path");
            if (f.exists())
            {
                paths.add(new String(read(f), StandardCharsets.UTF_8));
            }
        }
        Collections.sort(paths);
        return paths;
    }

    /** The complete records of a path, by effective job, oldest first. */
    synchronized List<Properties> records(String login, String set, String path)
    {
        List<Properties> list = new ArrayList<>();
        for (Properties r : allRecords(login, set, path))
        {
            if ("Y".equals(r.getProperty("COMPLETE")))
            {
                list.add(r);
            }
        }
        return list;
    }

    /** Every record of a path, complete or not, by effective job, oldest first. */
    synchronized List<Properties> allRecords(String login, String set, String path)
    {
        List<Properties> list = new ArrayList<>();
        File[] recs = pathDir(login, set, path).listFiles();
        for (int i = 0; recs != null && i < recs.length; i++)
        {
            File f = new File(recs[i], "record.properties");
            if (f.exists())
            {
                Properties r = readProperties(f);
                r.setProperty("ID", recs[i].getName());
                list.add(r);
            }
        }
        list.sort((a, b) -> {
            int c = effectiveJob(a).compareTo(effectiveJob(b));
            return c != 0 ? c : a.getProperty("ID").compareTo(b.getProperty("ID"));
        });
        return list;
    }

    /** The record of the path that job JOB made (folder JOB), or null. */
    synchronized Properties record(String login, String set, String path, String job)
    {
        File f = new File(new File(pathDir(login, set, path), job), "record.properties");
        if (!f.exists())
        {
            return null;
        }
        Properties r = readProperties(f);
        r.setProperty("ID", job);
        return r;
    }

    /** Writes a record into folder r.ID, which must be a job name or JOB@SINCE. */
    synchronized void putRecord(String login, String set, String path, Properties r)
    {
        File dir = pathDir(login, set, path);
        File pathFile = new File(dir, "path");
        if (!pathFile.exists())
        {
            write(pathFile, path.getBytes(StandardCharsets.UTF_8));
        }
        Properties copy = new Properties();
        copy.putAll(r);
        String id = (String) copy.remove("ID");
        writeProperties(new File(recordDir(login, set, path, id), "record.properties"), copy);
    }

    /** The data stream of the record of job JOB of the path; a moved copy is found by its job too. */
    synchronized File dataFile(String login, String set, String path, String job)
    {
        return new File(recordDir(login, set, path, folderOf(login, set, path, job)), "data");
    }

    synchronized File checksumFile(String login, String set, String path, String job)
    {
        return new File(recordDir(login, set, path, folderOf(login, set, path, job)), "checksum");
    }

    synchronized File dataFile(String login, String set, String path, Properties r)
    {
        return new File(recordDir(login, set, path, r.getProperty("ID")), "data");
    }

    synchronized File checksumFile(String login, String set, String path, Properties r)
    {
        return new File(recordDir(login, set, path, r.getProperty("ID")), "checksum");
    }

    /** Appends to, or with START first empties, the data or checksum stream of a record. */
    synchronized void appendStream(File f, byte[] data, boolean start)
    {
        try
        {
            Files.createDirectories(f.getParentFile().toPath());
            if (start)
            {
                Files.write(f.toPath(), data == null ? new byte[0] : data);
            }
            else if (data != null)
            {
                Files.write(f.toPath(), data, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /** Copies the data and checksum streams of record FROM to record TO (hard links where possible). */
    synchronized void copyStreams(String login, String set, String fromPath, Properties from, String toPath, Properties to)
    {
        File[][] pairs = {
            { dataFile(login, set, fromPath, from), dataFile(login, set, toPath, to) },
            { checksumFile(login, set, fromPath, from), checksumFile(login, set, toPath, to) } };
        for (File[] pair : pairs)
        {
            try
            {
                Files.deleteIfExists(pair[1].toPath());
                if (pair[0].exists())
                {
                    Files.createDirectories(pair[1].getParentFile().toPath());
                    try
                    {
                        Files.createLink(pair[1].toPath(), pair[0].toPath());
                    }
                    catch (IOException | UnsupportedOperationException e)
                    {
                        Files.copy(pair[0].toPath(), pair[1].toPath());
                    }
                }
            }
            catch (IOException e)
            {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Drops the streams of a record, e.g. when a deletion takes its folder. */
    synchronized void dropStreams(String login, String set, String path, String id)
    {
        new File(recordDir(login, set, path, id), "data").delete();
        new File(recordDir(login, set, path, id), "checksum").delete();
    }

    private String folderOf(String login, String set, String path, String job)
    {
        if (new File(recordDir(login, set, path, job), "record.properties").exists())
        {
            return job;
        }
        for (Properties r : allRecords(login, set, path))
        {
            if (job.equals(r.getProperty("BACKUP_JOB")))
            {
                return r.getProperty("ID");
            }
        }
        return job;
    }

    private File pathDir(String login, String set, String path)
    {
        return new File(new File(setDir(login, set), "files"), pathKey(path));
    }

    private File recordDir(String login, String set, String path, String id)
    {
        int at = id.indexOf('@');
        if (!isJobName(at < 0 ? id : id.substring(0, at)) || at >= 0 && !isJobName(id.substring(at + 1)))
        {
            throw new IllegalArgumentException("Bad record name " + id);
        }
        return new File(pathDir(login, set, path), id);
    }

    // ---------------------------------------------------------------- files on disk

    private File userDir(String login)
    {
        return new File(users, hex(login.getBytes(StandardCharsets.UTF_8)));
    }

    private File setDir(String login, String set)
    {
        return new File(new File(userDir(login), "sets"), hex(set.getBytes(StandardCharsets.UTF_8)));
    }

    private File jobDir(String login, String set, String job)
    {
        if (!isJobName(job))
        {
            throw new IllegalArgumentException("Bad job name " + job);
        }
        return new File(new File(setDir(login, set), "jobs"), job);
    }

    static String hex(byte[] b)
    {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte x : b)
        {
            sb.append(Character.forDigit((x >> 4) & 15, 16)).append(Character.forDigit(x & 15, 16));
        }
        return sb.toString();
    }

    private static byte[] read(File f)
    {
        try
        {
            return Files.readAllBytes(f.toPath());
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes a file whole: a reader sees the old content or the new one, never a part. */
    private static void write(File f, byte[] data)
    {
        try
        {
            Files.createDirectories(f.getParentFile().toPath());
            File tmp = new File(f.getParentFile(), f.getName() + ".tmp");
            try (FileOutputStream out = new FileOutputStream(tmp))
            {
                out.write(data);
                out.getFD().sync();
            }
            try
            {
                Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            }
            catch (AtomicMoveNotSupportedException e)
            {
                Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    private static Properties readProperties(File f)
    {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(f))
        {
            p.load(in);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        return p;
    }

    private static void writeProperties(File f, Properties p)
    {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try
        {
            p.store(out, null);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        write(f, out.toByteArray());
    }
}
