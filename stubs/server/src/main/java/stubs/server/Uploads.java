package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;

import unnamed.FileUtils;

/**
 * The commands of a file backup over the file versions in Store: the
 * current tree (GetFileList, StartBackup), uploads (NewFile, UpdatedFile), deletions, moves,
 * copies, permission changes, and the checksum of a version for an in-file delta (GetChecksumInfo,
 * GetChecksum). Callers hold the store's lock.
 */
final class Uploads
{
    static final String QUOTA_EXCEEDED = "<Reply><QUOTA_EXCEEDED/></Reply>";

    private static final String[] RECORD_FIELDS = { "FILE_NAME", "BACKUP_JOB", "TYPE", "LAST_MODIFIED", "OSIZE",
        "AOSIZE", "CRYPTO", "CLIENT_VERSION", "DBSIZE", "P_BJOB", "FPMIT", "ETYPE", "MID", "MFROM", "MTO", "MSUB",
        "MRDATE", "MSDATE" };

    private final Store store;

    Uploads(Store store)
    {
        this.store = store;
    }

    // ---------------------------------------------------------------- current tree

    /**
     * GetFileList and StartBackup: the live paths, each the newest complete record that is not a
     * deletion. Folders are D elements with their full path, nested as the paths are; files are F
     * elements named relative to their folder. Read through the client's ReplyStream.
     */
    Reply fileList(String login, String set)
    {
        Map<String, Properties> live = current(login, set);
        // folder path -> its entries; "" holds the top folders
        Map<String, List<String>> children = new TreeMap<>();
        for (String path : live.keySet())
        {
            String parent = FileUtils.getParentPathPlatform(path);
            String key = parent == null || parent.equals(path) ? "" : parent;
            children.computeIfAbsent(key, k -> new ArrayList<>()).add(path);
            // a folder the list has no record of is still listed, so its files have a place
            for (String p = key; !p.isEmpty() && !live.containsKey(p); )
            {
                String up = FileUtils.getParentPathPlatform(p);
                String upKey = up == null || up.equals(p) ? "" : up;
                List<String> list = children.computeIfAbsent(upKey, k -> new ArrayList<>());
                if (list.contains(p))
                {
                    break;
                }
                list.add(p);
                p = upKey;
            }
        }
        StringBuilder sb = new StringBuilder("<ROOT>");
        appendFolder(sb, "", live, children);
        sb.append("</ROOT>");
        return Reply.scrambledText(sb.toString());
    }

    private static void appendFolder(StringBuilder sb, String folder, Map<String, Properties> live, Map<String, List<String>> children)
    {
        List<String> entries = children.get(folder);
        if (entries == null)
        {
            return;
        }
        for (String path : entries)
        {
            Properties r = live.get(path);
            if (r != null && !"T".equals(r.getProperty("TYPE")))
            {
                String name = FileUtils.getBaseFileName(path);
                sb.append("<F");
                name(sb, name);
                attr(sb, "T", r.getProperty("LAST_MODIFIED", "0"));
                attr(sb, "R", r.getProperty("UPLOADED", "0"));
                attr(sb, "V", Integer.toString(Math.min(Short.MAX_VALUE, deltaCount(r))));
                attr(sb, "C", number(r.getProperty("CHECKSUM")));
                attr(sb, "S", number(r.getProperty("AOSIZE")));
                attr(sb, "D", "Y".equals(r.getProperty("C_COMPLETE")) ? number(r.getProperty("C_BLOCK")) : "0");
                attr(sb, "B", Integer.toString(deltaCount(r)));
                attr(sb, "FPMIT", r.getProperty("FPMIT", ""));
                attr(sb, "ETYPE", r.getProperty("ETYPE", ""));
                attr(sb, "AOSIZE", number(r.getProperty("AOSIZE")));
                for (String m : new String[] { "MID", "MFROM", "MTO", "MSUB", "MRDATE", "MSDATE" })
                {
                    attr(sb, m, r.getProperty(m, ""));
                }
                sb.append("/>");
            }
        }
        for (String path : entries)
        {
            Properties r = live.get(path);
            if (r == null || "T".equals(r.getProperty("TYPE")))
            {
                sb.append("<D");
                name(sb, path);
                if (r != null)
                {
                    attr(sb, "FPMIT", r.getProperty("FPMIT", ""));
                    attr(sb, "ETYPE", r.getProperty("ETYPE", ""));
                    attr(sb, "T", r.getProperty("LAST_MODIFIED", "0"));
                }
                sb.append(">");
                appendFolder(sb, path, live, children);
                sb.append("</D>");
            }
        }
    }

    /** Deltas since the last full version: 0 for a full version. */
    private static int deltaCount(Properties r)
    {
        String count = r.getProperty("DELTAS");
        return count == null ? 0 : Integer.parseInt(count);
    }

    /** The newest complete record of each live path. */
    private Map<String, Properties> current(String login, String set)
    {
        Map<String, Properties> live = new TreeMap<>();
        for (String path : store.paths(login, set))
        {
            Properties r = latest(login, set, path);
            if (r != null)
            {
                live.put(path, r);
            }
        }
        return live;
    }

    /** The newest complete record of a path, or null when it has none or was deleted. */
    private Properties latest(String login, String set, String path)
    {
        List<Properties> records = store.records(login, set, path);
        if (records.isEmpty())
        {
            return null;
        }
        Properties r = records.get(records.size() - 1);
        return "Y".equals(r.getProperty("DELETED")) ? null : r;
    }

    /** A name XML cannot carry is sent as hex of its UTF-8 bytes, with E="Y". */
    private static void name(StringBuilder sb, String name)
    {
        boolean plain = true;
        for (int i = 0; i < name.length() && plain; i++)
        {
            char c = name.charAt(i);
            plain = c >= 0x20 && !Character.isSurrogate(c) && c != 0xfffe && c != 0xffff;
        }
        if (plain)
        {
            attr(sb, "N", name);
        }
        else
        {
            attr(sb, "N", Store.hex(name.getBytes(StandardCharsets.UTF_8)));
            attr(sb, "E", "Y");
        }
    }

    private static void attr(StringBuilder sb, String name, String value)
    {
        sb.append(' ').append(name).append("=\"").append(Xml.escape(value)).append('"');
    }

    private static String number(String s)
    {
        return s != null && s.matches("-?[0-9]{1,19}") ? s : "0";
    }

    // ---------------------------------------------------------------- uploads

    /**
     * NewFile and UpdatedFile: the FILE records, each a part of a stream of (FILE_NAME, TYPE) of this
     * job. Part 1 starts the record, part N+1 adds to it, a part already stored is skipped, and the
     * part with CSIZE ends it, when the CRC32 of the stream must equal its CHECKSUM. A checksum
     * stream (C, CD) joins the record of its file in this job. Bytes over the quota are refused.
     */
    Reply upload(String login, String set, String job, Body b)
    {
        long quota = Long.parseLong(store.account(login).getProperty("quota", "0"));
        long used = store.usedBytes(login);
        for (Body rec : b.files())
        {
            String path = rec.get("FILE_NAME", "");
            String type = rec.get("TYPE", "");
            if (path.isEmpty())
            {
                return Reply.error("A file record has no FILE_NAME");
            }
            long part = longValue(rec.get("SEQ"), 1);
            byte[] data = rec.bytes("DATA");
            int length = data == null ? 0 : data.length;
            if (quota > 0 && used + length > quota)
            {
                return Reply.text(QUOTA_EXCEEDED);
            }
            String error;
            switch (type)
            {
                case "T":
                    error = directory(login, set, job, path, rec);
                    break;
                case "F":
                case "D":
                case "I":
                    error = dataPart(login, set, job, path, type, part, rec);
                    break;
                case "C":
                case "CD":
                    error = checksumPart(login, set, job, path, type, part, rec);
                    break;
                default:
                    error = "Unknown record type '" + type + "' of " + path;
            }
            if (error != null)
            {
                return Reply.error(error);
            }
            used += length;
        }
        return Reply.ok();
    }

    private String directory(String login, String set, String job, String path, Body rec)
    {
        Properties r = fields(rec, job);
        r.setProperty("COMPLETE", "Y");
        r.setProperty("PARTS", "1");
        r.setProperty("SIZE", "0");
        r.setProperty("UPLOADED", Long.toString(System.currentTimeMillis()));
        store.dropStreams(login, set, path, job);
        store.putRecord(login, set, path, r);
        return null;
    }

    private String dataPart(String login, String set, String job, String path, String type, long part, Body rec)
    {
        Properties r = store.record(login, set, path, job);
        boolean start = part == 1;
        if (!start)
        {
            if (r == null || "Y".equals(r.getProperty("DELETED")) || !type.equals(r.getProperty("TYPE")))
            {
                return "Part " + part + " of " + path + " came before part 1";
            }
            long parts = longValue(r.getProperty("PARTS"), 0);
            if (part <= parts)
            {
                return null;
            }
            if (part != parts + 1)
            {
                return "Part " + part + " of " + path + " came after part " + parts;
            }
        }
        else
        {
            r = fields(rec, job);
            if ("D".equals(type) || "I".equals(type))
            {
                Properties base = store.record(login, set, path, r.getProperty("P_BJOB", ""));
                if (base == null || !"Y".equals(base.getProperty("COMPLETE")))
                {
                    return "The base version " + r.getProperty("P_BJOB", "") + " of the delta of " + path + " is not stored";
                }
                r.setProperty("FT", base.getProperty("TYPE", ""));
                r.setProperty("DELTAS", Long.toString(longValue(base.getProperty("DELTAS"), 0) + 1));
                // the client makes the checksum file of a delta with the block size of its base
                r.setProperty("C_BLOCK", base.getProperty("C_BLOCK", "0"));
            }
            else
            {
                r.setProperty("C_BLOCK", r.getProperty("DBSIZE", "0"));
            }
        }
        File data = store.dataFile(login, set, path, r);
        store.appendStream(data, rec.bytes("DATA"), start);
        r.setProperty("PARTS", Long.toString(part));
        r.setProperty("COMPLETE", "N");
        r.setProperty("SIZE", Long.toString(data.length()));
        String csize = rec.get("CSIZE");
        String error = null;
        if (csize != null)
        {
            String checksum = rec.get("CHECKSUM", "");
            if (Long.toString(crc(data)).equals(checksum))
            {
                r.setProperty("COMPLETE", "Y");
                r.setProperty("CSIZE", csize);
                r.setProperty("CHECKSUM", checksum);
                r.setProperty("UPLOADED", Long.toString(System.currentTimeMillis()));
            }
            else
            {
                error = "Checksum of " + path + " does not match the data";
            }
        }
        store.putRecord(login, set, path, r);
        return error;
    }

    private String checksumPart(String login, String set, String job, String path, String type, long part, Body rec)
    {
        Properties r = store.record(login, set, path, job);
        if (r == null || "Y".equals(r.getProperty("DELETED")) || "T".equals(r.getProperty("TYPE")))
        {
            return "The checksum of " + path + " came before its file";
        }
        boolean start = part == 1;
        if (!start)
        {
            long parts = longValue(r.getProperty("C_PARTS"), 0);
            if (part <= parts)
            {
                return null;
            }
            if (part != parts + 1)
            {
                return "Part " + part + " of the checksum of " + path + " came after part " + parts;
            }
        }
        File f = store.checksumFile(login, set, path, r);
        store.appendStream(f, rec.bytes("DATA"), start);
        r.setProperty("C_TYPE", type);
        r.setProperty("C_CRYPTO", rec.get("CRYPTO", ""));
        r.setProperty("C_PARTS", Long.toString(part));
        r.setProperty("C_COMPLETE", "N");
        String csize = rec.get("CSIZE");
        String error = null;
        if (csize != null)
        {
            String checksum = rec.get("CHECKSUM", "");
            if (Long.toString(crc(f)).equals(checksum))
            {
                r.setProperty("C_COMPLETE", "Y");
                r.setProperty("C_CSIZE", csize);
                r.setProperty("C_CHECKSUM", checksum);
            }
            else
            {
                error = "Checksum of the checksum file of " + path + " does not match the data";
            }
        }
        store.putRecord(login, set, path, r);
        return error;
    }

    private static Properties fields(Body rec, String job)
    {
        Properties r = new Properties();
        for (String name : RECORD_FIELDS)
        {
            String v = rec.get(name);
            if (v != null)
            {
                r.setProperty(name, v);
            }
        }
        r.setProperty("BACKUP_JOB", job);
        r.setProperty("ID", job);
        return r;
    }

    // ---------------------------------------------------------------- deletions, moves, copies, permissions

    /**
     * DeletedFile: a deletion record in this job for each path, and for a folder for every live path
     * below it. The versions stay for restore.
     */
    Reply deleted(String login, String set, String job, Body b)
    {
        for (Body rec : b.files())
        {
            String path = rec.get("FILE_NAME", "");
            if (path.isEmpty())
            {
                return Reply.error("A deleted record has no FILE_NAME");
            }
            markDeleted(login, set, job, path, rec.get("TYPE", "F"), rec.get("LAST_MODIFIED", "0"));
            if ("T".equals(rec.get("TYPE")))
            {
                for (String below : store.paths(login, set))
                {
                    if (isBelow(below, path) && latest(login, set, below) != null)
                    {
                        Properties r = latest(login, set, below);
                        markDeleted(login, set, job, below, r.getProperty("TYPE", "F"), r.getProperty("LAST_MODIFIED", "0"));
                    }
                }
            }
        }
        return Reply.ok();
    }

    private void markDeleted(String login, String set, String job, String path, String type, String lastModified)
    {
        Properties r = new Properties();
        r.setProperty("FILE_NAME", path);
        r.setProperty("BACKUP_JOB", job);
        r.setProperty("TYPE", type);
        r.setProperty("LAST_MODIFIED", lastModified);
        r.setProperty("DELETED", "Y");
        r.setProperty("COMPLETE", "Y");
        r.setProperty("UPLOADED", Long.toString(System.currentTimeMillis()));
        r.setProperty("ID", job);
        store.dropStreams(login, set, path, job);
        store.putRecord(login, set, path, r);
    }

    private static boolean isBelow(String path, String folder)
    {
        char sep = FileUtils.getSeparatorChar(folder);
        String prefix = folder.endsWith(String.valueOf(sep)) ? folder : folder + sep;
        return path.startsWith(prefix);
    }

    /**
     * MovedFile: the current version of FROM_FILE, with the versions a delta rests on, is copied to
     * TO_FILE, where it stands from this job on (SINCE); FROM_FILE gets a deletion record. The new
     * permission string, entry type and time of the record go with it.
     */
    Reply moved(String login, String set, String job, Body b)
    {
        for (Body rec : b.files())
        {
            String from = rec.get("FROM_FILE", "");
            String to = rec.get("TO_FILE", "");
            if (from.isEmpty() || to.isEmpty())
            {
                return Reply.error("A moved record needs FROM_FILE and TO_FILE");
            }
            Properties current = latest(login, set, from);
            if (current == null)
            {
                if (latest(login, set, to) != null)
                {
                    continue; // already moved: a request sent again
                }
                return Reply.error("Cannot move " + from + ": the server has no current version of it");
            }
            List<Properties> chain = chain(login, set, from, current);
            if (chain == null)
            {
                return Reply.error("Cannot move " + from + ": a version its delta rests on is missing");
            }
            for (int i = 0; i < chain.size(); i++)
            {
                Properties source = chain.get(i);
                Properties copy = new Properties();
                copy.putAll(source);
                String sourceJob = source.getProperty("BACKUP_JOB");
                copy.setProperty("FILE_NAME", to);
                copy.setProperty("SINCE", job);
                copy.setProperty("FROM_FILE", from);
                copy.setProperty("ID", job.equals(sourceJob) ? job : sourceJob + "@" + job);
                if (i == 0)
                {
                    copy.setProperty("LAST_MODIFIED", rec.get("LAST_MODIFIED", copy.getProperty("LAST_MODIFIED", "0")));
                    copy.setProperty("FPMIT", rec.get("FPMIT", copy.getProperty("FPMIT", "")));
                    copy.setProperty("ETYPE", rec.get("ETYPE", copy.getProperty("ETYPE", "")));
                }
                store.putRecord(login, set, to, copy);
                store.copyStreams(login, set, from, source, to, copy);
            }
            markDeleted(login, set, job, from, current.getProperty("TYPE", "F"), current.getProperty("LAST_MODIFIED", "0"));
        }
        return Reply.ok();
    }

    /** A version and the versions its delta rests on, newest first, ending with a full one; null if broken. */
    private List<Properties> chain(String login, String set, String path, Properties version)
    {
        List<Properties> records = store.records(login, set, path);
        List<Properties> chain = new ArrayList<>();
        Properties r = version;
        while (r != null && chain.size() <= records.size())
        {
            chain.add(r);
            String type = r.getProperty("TYPE", "");
            if (!"D".equals(type) && !"I".equals(type))
            {
                return chain;
            }
            r = base(records, r);
        }
        return null;
    }

    /** The record a delta rests on: job P_BJOB of the same path, from the same move if it was moved. */
    private static Properties base(List<Properties> records, Properties delta)
    {
        String job = delta.getProperty("P_BJOB", "");
        String since = delta.getProperty("SINCE", "");
        Properties found = null;
        for (Properties r : records)
        {
            if (job.equals(r.getProperty("BACKUP_JOB")) && !"Y".equals(r.getProperty("DELETED")))
            {
                if (since.equals(r.getProperty("SINCE", "")))
                {
                    return r;
                }
                found = found == null ? r : found;
            }
        }
        return found;
    }

    /**
     * CopyFile: the version of FROM_FILE at FROM_BJOB ("Current" for the newest) becomes a record of
     * TO_FILE in TO_BJOB, with its data.
     */
    Reply copied(String login, String set, String job, Body b)
    {
        for (Body rec : b.files())
        {
            String from = rec.get("FROM_FILE", "");
            String to = rec.get("TO_FILE", "");
            String fromJob = rec.get("FROM_BJOB", "Current");
            String toJob = rec.get("TO_BJOB", job);
            if (from.isEmpty() || to.isEmpty() || !Store.isJobName(toJob))
            {
                return Reply.error("A copy record needs FROM_FILE, TO_FILE and TO_BJOB");
            }
            Properties source = null;
            for (Properties r : store.records(login, set, from))
            {
                if ("Current".equals(fromJob) || Store.effectiveJob(r).compareTo(fromJob) <= 0)
                {
                    source = r;
                }
            }
            if (source == null || "Y".equals(source.getProperty("DELETED")))
            {
                return Reply.error("Cannot copy " + from + ": the server has no version of it at " + fromJob);
            }
            if (to.equals(from) && toJob.equals(source.getProperty("ID")))
            {
                continue;
            }
            Properties copy = new Properties();
            copy.putAll(source);
            copy.remove("SINCE");
            copy.setProperty("FILE_NAME", to);
            copy.setProperty("BACKUP_JOB", toJob);
            copy.setProperty("COPY_OF", source.getProperty("BACKUP_JOB", ""));
            copy.setProperty("ID", toJob);
            store.putRecord(login, set, to, copy);
            store.copyStreams(login, set, from, source, to, copy);
        }
        return Reply.ok();
    }

    /** UpdatePermission: the permission string, entry type and time of the current record change. */
    Reply permissions(String login, String set, String job, Body b)
    {
        for (Body rec : b.files())
        {
            String path = rec.get("FILE_NAME", "");
            Properties r = latest(login, set, path);
            if (r == null)
            {
                return Reply.error("Cannot change the permissions of " + path + ": the server has no current version of it");
            }
            r.setProperty("FPMIT", rec.get("FPMIT", ""));
            r.setProperty("ETYPE", rec.get("ETYPE", r.getProperty("ETYPE", "")));
            r.setProperty("LAST_MODIFIED", rec.get("LAST_MODIFIED", r.getProperty("LAST_MODIFIED", "0")));
            store.putRecord(login, set, path, r);
        }
        return Reply.ok();
    }

    // ---------------------------------------------------------------- checksums for a delta

    /**
     * The version a delta of OTHERS is made against: with CHECKSUM=LAST (incremental) the current
     * version, else (differential) the last full version of the current chain. Null when that version
     * has no whole checksum stream.
     */
    private Properties deltaBase(String login, String set, Body b)
    {
        String path = b.get("OTHERS", "");
        Properties r = latest(login, set, path);
        if (r == null || "T".equals(r.getProperty("TYPE")))
        {
            return null;
        }
        if (!"LAST".equals(b.get("CHECKSUM")))
        {
            List<Properties> chain = chain(login, set, path, r);
            r = chain == null ? null : chain.get(chain.size() - 1);
        }
        return r != null && "Y".equals(r.getProperty("C_COMPLETE")) ? r : null;
    }

    /** GetChecksumInfo: {@code <F J="job of the base"/>}, read as it stands. */
    Reply checksumInfo(String login, String set, Body b)
    {
        Properties base = deltaBase(login, set, b);
        if (base == null)
        {
            return Reply.error("No checksum of " + b.get("OTHERS", ""));
        }
        return Reply.text("<F J=\"" + Xml.escape(base.getProperty("BACKUP_JOB")) + "\"/>");
    }

    /**
     * GetChecksum: the checksum records of the base, read through the client's ReplyStream. The
     * stream was uploaded gzip-framed ("8193", no cipher), so it is sent unpacked.
     */
    Reply checksum(String login, String set, Body b)
    {
        Properties base = deltaBase(login, set, b);
        if (base == null)
        {
            return Reply.scrambledText("<Reply><Err>No checksum of " + Xml.escape(b.get("OTHERS", "")) + "</Err></Reply>");
        }
        File f = store.checksumFile(login, set, b.get("OTHERS", ""), base);
        try
        {
            return Reply.scrambled(unpack(Files.readAllBytes(f.toPath())));
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /** The bytes, gunzipped when they are gzip data. */
    static byte[] unpack(byte[] bytes) throws IOException
    {
        if (bytes.length < 2 || (bytes[0] & 0xff) != 0x1f || (bytes[1] & 0xff) != 0x8b)
        {
            return bytes;
        }
        try (InputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(bytes)))
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream(bytes.length * 4);
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    // ---------------------------------------------------------------- helpers

    private static long crc(File f)
    {
        CRC32 crc = new CRC32();
        try (InputStream in = new FileInputStream(f))
        {
            byte[] buf = new byte[65536];
            int n;
            while ((n = in.read(buf)) > 0)
            {
                crc.update(buf, 0, n);
            }
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        return crc.getValue();
    }

    private static long longValue(String s, long otherwise)
    {
        try
        {
            return s == null ? otherwise : Long.parseLong(s.trim());
        }
        catch (NumberFormatException e)
        {
            return otherwise;
        }
    }
}
