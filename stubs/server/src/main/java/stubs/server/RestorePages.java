package stubs.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import unnamed.FileUtils;

/**
 * The restore pages over the file versions the backup commands stored (the layout is in Store):
 * listBackupFile.do lists one folder of a set, startRestore.do the versions to restore, and
 * downloadFile.do sends the bytes of one version. Every reply is read through the client's
 * ReplyStream, so every reply is scrambled.
 * <p>
 * A "point" picks the versions seen: "Current" (or nothing) is the newest job; any other point is
 * a time, compared with the jobs by its digits, so that a job name, a shorter date such as
 * 2005-01-10-16-31 and the command line's 200501101631 all take the jobs at or before that time.
 * Of the records of a path, the one with the greatest job at or before the point is its state; a
 * deletion record there means the path did not exist then.
 * <p>
 * The E attribute of every entry is the set id, so that the download, which carries no BSET, finds
 * the set again.
 */
final class RestorePages
{
    private static final String CURRENT = "Current";

    private final Store store;

    RestorePages(Store store)
    {
        this.store = store;
    }

    // ---------------------------------------------------------------- listBackupFile.do

    /**
     * BSET, BJOB (a point, or "" for every version of every job), DIR ("" for the top level),
     * START_PT, LIST_AMT. The entries of DIR, folders and files sorted by path, one page of them,
     * with ITEM_COUNT the number before paging.
     */
    Reply listBackupFile(String login, Map<String, String> form)
    {
        String set = form.get("BSET");
        if (set == null || !store.setExists(login, set))
        {
            return error("No such backup set");
        }
        String job = value(form, "BJOB");
        String dir = value(form, "DIR");
        int start = number(form.get("START_PT"), 0);
        int amount = number(form.get("LIST_AMT"), 1000);

        List<Entry> entries = new ArrayList<>();
        synchronized (store)
        {
            Map<String, List<Properties>> all = load(login, set);
            boolean allJobs = "".equals(job);
            String point = allJobs ? newest(all) : point(job, all);
            Map<String, Properties> live = view(all, point);
            for (Map.Entry<String, List<Properties>> e : all.entrySet())
            {
                String path = e.getKey();
                if (!dir.equals(listedUnder(path, allJobs ? all.keySet() : live.keySet())))
                {
                    continue;
                }
                Properties now = live.get(path);
                if (!allJobs)
                {
                    if (now != null)
                    {
                        entries.add(new Entry(path, now, null));
                    }
                    continue;
                }
                // Every version of a file, and a folder once; a path deleted in the newest job
                // shows its versions as deleted in that job.
                String deletedIn = now == null ? deletedIn(e.getValue()) : null;
                Properties lastFolder = null;
                for (Properties r : e.getValue())
                {
                    if (isDeletion(r))
                    {
                        continue;
                    }
                    if ("T".equals(r.getProperty("TYPE")))
                    {
                        lastFolder = r;
                    }
                    else
                    {
                        entries.add(new Entry(path, r, deletedIn));
                    }
                }
                if (lastFolder != null)
                {
                    entries.add(new Entry(path, lastFolder, deletedIn));
                }
            }
        }
        Collections.sort(entries);
        StringBuilder sb = new StringBuilder("<ROOT><ITEM_COUNT COUNT=\"").append(entries.size()).append("\"/>");
        for (int i = Math.max(0, start); i < entries.size() && i < (long) Math.max(0, start) + Math.max(0, amount); i++)
        {
            entries.get(i).append(sb, set);
        }
        sb.append("</ROOT>");
        return Reply.scrambledText(sb.toString());
    }

    // ---------------------------------------------------------------- startRestore.do

    /**
     * BSET, BJOB (the point; "" when the paths name their own versions), RJOB, S1..Sn and D1..Dm.
     * Each path is the client's "path DJOB JOB TYPE": the path, 19 characters of the job it was
     * deleted in, the version's job (19 characters, or "Current") and one character of type. The
     * paths selected, and what lies below a selected folder, are sent in path order (a folder
     * before what it holds), a file as its version chain newest first, ending with its full
     * version.
     */
    Reply startRestore(String login, Map<String, String> form)
    {
        String set = form.get("BSET");
        if (set == null || !store.setExists(login, set))
        {
            return Reply.scrambledText("<ROOT><ERROR N=\"\" R=\"No such backup set\"/></ROOT>");
        }
        String job = value(form, "BJOB");
        List<Selection> includes = selections(form, "S", job);
        List<Selection> excludes = selections(form, "D", job);

        StringBuilder sb = new StringBuilder("<ROOT>");
        synchronized (store)
        {
            Map<String, List<Properties>> all = load(login, set);
            Map<String, Properties> chosen = new TreeMap<>();
            Map<String, Map<String, Properties>> views = new LinkedHashMap<>();
            for (Selection inc : includes)
            {
                Properties exact = inc.exactVersion(all);
                if (exact != null)
                {
                    chosen.putIfAbsent(inc.path, exact);
                    continue;
                }
                String point = point(inc.job, all);
                Map<String, Properties> view = views.computeIfAbsent(point, p -> view(all, p));
                for (Map.Entry<String, Properties> e : view.entrySet())
                {
                    if (covers(inc.path, e.getKey()) && !excluded(e.getKey(), inc, includes, excludes))
                    {
                        chosen.putIfAbsent(e.getKey(), e.getValue());
                    }
                }
            }
            for (Map.Entry<String, Properties> e : chosen.entrySet())
            {
                appendChain(sb, set, e.getKey(), e.getValue(), all.get(e.getKey()));
            }
        }
        sb.append("</ROOT>");
        return Reply.scrambledText(sb.toString());
    }

    /** The version, or for a delta its chain down to the full version; an error for a broken chain. */
    private static void appendChain(StringBuilder sb, String set, String path, Properties version, List<Properties> records)
    {
        List<Properties> chain = new ArrayList<>();
        Properties r = version;
        while (r != null && chain.size() <= records.size())
        {
            chain.add(r);
            String type = r.getProperty("TYPE", "");
            if (!"D".equals(type) && !"I".equals(type))
            {
                break;
            }
            r = byJob(records, r.getProperty("P_BJOB", ""));
        }
        Properties last = chain.get(chain.size() - 1);
        if (r == null || !"F".equals(last.getProperty("TYPE")) && !"T".equals(last.getProperty("TYPE")))
        {
            sb.append("<ERROR N=\"").append(Xml.escape(path)).append("\" R=\"")
                .append(Xml.escape("The full version of this delta is missing")).append("\"/>");
            return;
        }
        for (Properties c : chain)
        {
            new Entry(path, c, null).append(sb, set);
        }
    }

    /** The part of a restore path: path, deleted-in job, version job and type. */
    private static final class Selection
    {
        final String path;
        /** The point for this path: BJOB when it was given, else the version's own job. */
        final String job;
        final String versionJob;
        /** No BJOB was given, so the path names its own version. */
        final boolean ownVersion;

        Selection(String path, String job, String versionJob)
        {
            this.path = path;
            this.ownVersion = "".equals(job);
            this.job = ownVersion ? versionJob : job;
            this.versionJob = versionJob;
        }

        /** With no BJOB, a path naming a stored file version restores that version alone. */
        Properties exactVersion(Map<String, List<Properties>> all)
        {
            if (!ownVersion)
            {
                return null;
            }
            Properties r = byJob(all.get(path), versionJob);
            return r == null || isDeletion(r) || "T".equals(r.getProperty("TYPE")) ? null : r;
        }
    }

    private static List<Selection> selections(Map<String, String> form, String prefix, String job)
    {
        List<Selection> list = new ArrayList<>();
        for (int i = 1; form.containsKey(prefix + i); i++)
        {
            String s = form.get(prefix + i);
            if (s.length() < 2)
            {
                continue;
            }
            // the type character, then the version's job
            s = s.substring(0, s.length() - 1);
            String versionJob;
            if (s.endsWith(CURRENT))
            {
                versionJob = CURRENT;
            }
            else if (!"".equals(job) && s.endsWith(job) && job.length() != 19)
            {
                // the command line's date, such as 2005-01-10-16-31
                versionJob = job;
            }
            else if (s.length() >= 19 && s.substring(s.length() - 19).matches("[0-9]{4}(-[0-9]{2}){5}"))
            {
                versionJob = s.substring(s.length() - 19);
            }
            else
            {
                versionJob = "";
            }
            s = s.substring(0, s.length() - versionJob.length());
            // the job the version was deleted in, or the client's 19-character stand-in for none
            String path = s.length() >= 19 ? s.substring(0, s.length() - 19) : "";
            list.add(new Selection(path, job, versionJob));
        }
        return list;
    }

    /**
     * The deepest include or exclude above a path decides; this include covers the path already.
     */
    private static boolean excluded(String path, Selection inc, List<Selection> includes, List<Selection> excludes)
    {
        int depth = inc.path.length();
        boolean out = false;
        for (Selection exc : excludes)
        {
            if (covers(exc.path, path) && exc.path.length() > depth)
            {
                depth = exc.path.length();
                out = true;
            }
        }
        for (Selection other : includes)
        {
            if (covers(other.path, path) && other.path.length() > depth)
            {
                depth = other.path.length();
                out = false;
            }
        }
        return out;
    }

    /** Whether path is folder or lies below it; "" covers everything. */
    private static boolean covers(String folder, String path)
    {
        if ("".equals(folder))
        {
            return true;
        }
        for (String p = path; p != null; p = FileUtils.getParentPathPlatform(p))
        {
            if (p.equals(folder))
            {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- downloadFile.do

    /**
     * ID (the set id, as listed in E), FILE, BJOB (the version's job) and TYPE. The reply is the
     * status line, then the version's CRYPTO flags on a line, then the stored bytes as uploaded.
     */
    Reply downloadFile(String login, Map<String, String> form)
    {
        String set = form.get("ID");
        String path = value(form, "FILE");
        String job = value(form, "BJOB");
        if (set == null || !store.setExists(login, set))
        {
            return error("No such backup set");
        }
        byte[] data;
        String flags;
        synchronized (store)
        {
            Properties r = byJob(store.records(login, set, path), job);
            if (r == null || isDeletion(r) || "T".equals(r.getProperty("TYPE")))
            {
                return error("No version of " + path + " in job " + job);
            }
            if (!value(form, "TYPE").equals(r.getProperty("TYPE")))
            {
                return error("The version of " + path + " in job " + job + " is not of type " + value(form, "TYPE"));
            }
            File f = store.dataFile(login, set, path, r);
            try
            {
                data = Files.readAllBytes(f.toPath());
            }
            catch (IOException e)
            {
                return error("The data of " + path + " in job " + job + " cannot be read");
            }
            flags = r.getProperty("CRYPTO", "");
        }
        byte[] head = (Reply.OK + "\n" + flags + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] all = new byte[head.length + data.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(data, 0, all, head.length, data.length);
        return Reply.scrambled(all);
    }

    // ---------------------------------------------------------------- the versions of a set

    /** Every path of the set with its complete records, oldest job first. */
    private Map<String, List<Properties>> load(String login, String set)
    {
        Map<String, List<Properties>> all = new TreeMap<>();
        for (String path : store.paths(login, set))
        {
            List<Properties> records = store.records(login, set, path);
            if (!records.isEmpty())
            {
                all.put(path, records);
            }
        }
        return all;
    }

    /** The state of every path that exists at the point. */
    private static Map<String, Properties> view(Map<String, List<Properties>> all, String point)
    {
        // a shorter point is the start of the time it names
        String time = (point.replaceAll("[^0-9]", "") + "00000000000000").substring(0, 14);
        Map<String, Properties> live = new TreeMap<>();
        for (Map.Entry<String, List<Properties>> e : all.entrySet())
        {
            Properties state = null;
            for (Properties r : e.getValue())
            {
                if (atOrBefore(Store.effectiveJob(r), time) && (state == null || Store.effectiveJob(r).compareTo(Store.effectiveJob(state)) >= 0))
                {
                    state = r;
                }
            }
            if (state != null && !isDeletion(state))
            {
                live.put(e.getKey(), state);
            }
        }
        return live;
    }

    /**
     * The folder a path is listed in: its parent when that is one of the paths, else the top
     * level ("").
     */
    private static String listedUnder(String path, Set<String> paths)
    {
        String parent = FileUtils.getParentPathPlatform(path);
        return parent != null && paths.contains(parent) ? parent : "";
    }

    /** The job of the deletion that ends a path's records, or null. */
    private static String deletedIn(List<Properties> records)
    {
        Properties last = null;
        for (Properties r : records)
        {
            if (last == null || Store.effectiveJob(r).compareTo(Store.effectiveJob(last)) >= 0)
            {
                last = r;
            }
        }
        return last != null && isDeletion(last) ? Store.effectiveJob(last) : null;
    }

    private static String point(String job, Map<String, List<Properties>> all)
    {
        return "".equals(job) || CURRENT.equalsIgnoreCase(job) ? newest(all) : job;
    }

    private static String newest(Map<String, List<Properties>> all)
    {
        String newest = "";
        for (List<Properties> records : all.values())
        {
            for (Properties r : records)
            {
                if (Store.effectiveJob(r).compareTo(newest) > 0)
                {
                    newest = Store.effectiveJob(r);
                }
            }
        }
        return newest;
    }

    /** A job at or before the time, yyyyMMddHHmmss, by its digits. */
    private static boolean atOrBefore(String job, String time)
    {
        return job.replaceAll("[^0-9]", "").compareTo(time) <= 0;
    }

    private static boolean isDeletion(Properties r)
    {
        return "Y".equals(r.getProperty("DELETED"));
    }

    private static Properties byJob(List<Properties> records, String job)
    {
        if (records != null)
        {
            for (Properties r : records)
            {
                if (job.equals(r.getProperty("BACKUP_JOB")))
                {
                    return r;
                }
            }
        }
        return null;
    }

    private static Reply error(String message)
    {
        return Reply.scrambledText("<Reply><Err>" + Xml.escape(message) + "</Err></Reply>");
    }

    private static String value(Map<String, String> form, String name)
    {
        String v = form.get(name);
        return v == null ? "" : v;
    }

    private static int number(String s, int otherwise)
    {
        try
        {
            return Integer.parseInt(s);
        }
        catch (NumberFormatException e)
        {
            return otherwise;
        }
    }

    /** One F element of a list: a folder or one version of a file. */
    private static final class Entry implements Comparable<Entry>
    {
        final String path;
        final Properties r;
        final String deletedIn;

        Entry(String path, Properties r, String deletedIn)
        {
            this.path = path;
            this.r = r;
            this.deletedIn = deletedIn;
        }

        public int compareTo(Entry o)
        {
            int c = path.compareTo(o.path);
            return c != 0 ? c : o.r.getProperty("BACKUP_JOB", "").compareTo(r.getProperty("BACKUP_JOB", ""));
        }

        void append(StringBuilder sb, String set)
        {
            sb.append("<F");
            attr(sb, "N", path);
            attr(sb, "Y", r.getProperty("TYPE", ""));
            attr(sb, "T", numeric(r.getProperty("LAST_MODIFIED")));
            attr(sb, "S", numeric(r.getProperty("OSIZE")));
            attr(sb, "C", r.getProperty("CHECKSUM", ""));
            attr(sb, "O", numeric(r.getProperty("PARTS")));
            attr(sb, "J", r.getProperty("BACKUP_JOB", ""));
            attr(sb, "B", r.getProperty("P_BJOB", ""));
            attr(sb, "E", set);
            attr(sb, "R", r.getProperty("CRYPTO", ""));
            attr(sb, "Z", numeric(r.getProperty("SIZE")));
            attr(sb, "D", deletedIn != null ? "Y" : "N");
            if (deletedIn != null)
            {
                attr(sb, "DJOB", deletedIn);
            }
            attr(sb, "FT", r.getProperty("FT", ""));
            attr(sb, "FPMIT", r.getProperty("FPMIT", ""));
            attr(sb, "ETYPE", r.getProperty("ETYPE", ""));
            attr(sb, "AOSIZE", numeric(r.getProperty("AOSIZE")));
            for (String mail : new String[] { "MID", "MFROM", "MTO", "MSUB", "MRDATE", "MSDATE" })
            {
                attr(sb, mail, r.getProperty(mail, ""));
            }
            sb.append("/>");
        }

        private static String numeric(String s)
        {
            return s != null && s.matches("-?[0-9]{1,18}") ? s : "0";
        }

        private static void attr(StringBuilder sb, String name, String value)
        {
            sb.append(' ').append(name).append("=\"").append(Xml.escape(value)).append('"');
        }
    }
}
