package stubs.server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import unnamed.AppConfigContext;
import unnamed.AppException;
import unnamed.BackupSource;
import unnamed.ConfigEntry;
import unnamed.ServerResponse;

/**
 * The commands (Name.obc, dispatched by name whatever the path before it) and the restore pages
 * (name.do). Every command but the trial check and the sign-up carries LOGIN_NAME and PASSWORD and
 * is refused without the right pair. The profile document is read and written with the client's
 * own ServerResponse.
 */
final class Commands
{
    /** Quota of a new trial account: 1 GiB. */
    static final long TRIAL_QUOTA = 1024L * 1024L * 1024L;

    static final String STATUS_ENABLED = "ENABLE";

    private final Store store;
    private final RestorePages restorePages;
    private final Uploads uploads;

    Commands(Store store)
    {
        this.store = store;
        this.restorePages = new RestorePages(store);
        this.uploads = new Uploads(store);
    }

    Reply command(String name, byte[] data)
    {
        Body body;
        try
        {
            body = Body.parse(data);
        }
        catch (IOException e)
        {
            return Reply.error("Bad request body: " + e.getMessage());
        }
        switch (name)
        {
            case "CheckNewTrialEnable":
                return Reply.ok();
            case "NewTrial":
                return newTrial(body);
            case "GetProfile":
                return getProfile(body);
            case "SetProfile":
                return setProfile(body);
            case "LogStartBackup":
                return once(body, this::logStartBackup);
            case "LogInfo":
                return log(body, "INFO");
            case "LogWarn":
                return log(body, "WARN");
            case "LogError":
                return log(body, "ERROR");
            case "EndBackup":
                return once(body, this::endBackup);
            case "StartBackup":
                return read(body, true, (login, set, job, b) -> {
                    store.startJob(login, set, job);
                    return uploads.fileList(login, set);
                });
            case "GetFileList":
                return read(body, true, (login, set, job, b) -> uploads.fileList(login, set));
            case "NewFile":
            case "UpdatedFile":
                return once(body, uploads::upload);
            case "DeletedFile":
                return once(body, uploads::deleted);
            case "MovedFile":
                return once(body, uploads::moved);
            case "CopyFile":
                return once(body, uploads::copied);
            case "UpdatePermission":
                return once(body, uploads::permissions);
            case "GetChecksumInfo":
                return read(body, false, (login, set, job, b) -> uploads.checksumInfo(login, set, b));
            case "GetChecksum":
                return read(body, true, (login, set, job, b) -> uploads.checksum(login, set, b));
            default:
                return Reply.error("Unknown command " + name);
        }
    }

    Reply page(String name, Map<String, String> form)
    {
        String login = form.get("LOGIN");
        if (login == null || !store.checkPassword(login, form.get("PWD")))
        {
            return Reply.scrambledText(errorText("Invalid login name or password"));
        }
        switch (name)
        {
            case "listBackupJob":
                return listBackupJob(login, form.get("BSET"));
            case "listBackupFile":
                return restorePages.listBackupFile(login, form);
            case "startRestore":
                return restorePages.startRestore(login, form);
            case "downloadFile":
                return restorePages.downloadFile(login, form);
            default:
                return Reply.scrambledText(errorText("Unknown page " + name));
        }
    }

    private static String errorText(String message)
    {
        return "<Reply><Err>" + Xml.escape(message) + "</Err></Reply>";
    }

    // ---------------------------------------------------------------- accounts and profile

    /**
     * NewTrial: LOGIN_NAME, PASSWORD, TIMEZONE, ALIAS, EMAIL, LANGUAGE. Creates the account and its
     * first profile, or answers an error when the name is taken.
     */
    private Reply newTrial(Body b)
    {
        String login = b.get("LOGIN_NAME", "");
        String password = b.get("PASSWORD", "");
        if (!login.matches("[A-Za-z0-9.@_-]{1,64}"))
        {
            return Reply.error("Invalid login name");
        }
        if (!isPassword(password))
        {
            return Reply.error("Invalid password");
        }
        synchronized (store)
        {
            if (store.userExists(login))
            {
                return Reply.error("Login name " + login + " already exists");
            }
            String alias = b.get("ALIAS", "");
            String email = b.get("EMAIL", "");
            ServerResponse profile = new ServerResponse((AppConfigContext) null);
            profile.setName(login);
            profile.setDisplayName(alias.isEmpty() ? login : alias);
            profile.setTimeZone(b.get("TIMEZONE", ""));
            profile.setVersion(b.get("LANGUAGE", ""));
            if (!email.isEmpty())
            {
                profile.getContacts().add(new ConfigEntry(alias.isEmpty() ? login : alias, email));
            }
            serverOwned(profile, login, "", STATUS_ENABLED, TRIAL_QUOTA);

            Properties details = new Properties();
            details.setProperty("status", STATUS_ENABLED);
            details.setProperty("quota", Long.toString(TRIAL_QUOTA));
            details.setProperty("email", email);
            details.setProperty("trial", "Y");
            store.createUser(login, password, details, profile.getContent());
        }
        return Reply.ok();
    }

    /**
     * GetProfile: the stored profile, with the server's own fields filled in (login, password as
     * sent, status, quota, bytes used, set times) and every paid module off.
     */
    private Reply getProfile(Body b)
    {
        String login = auth(b);
        if (login == null)
        {
            return badLogin();
        }
        synchronized (store)
        {
            ServerResponse profile = parse(store.profile(login).getBytes(StandardCharsets.UTF_8));
            if (profile == null)
            {
                return Reply.error("Stored profile is unreadable");
            }
            Properties account = store.account(login);
            serverOwned(profile, login, b.get("PASSWORD"), account.getProperty("status", STATUS_ENABLED),
                Long.parseLong(account.getProperty("quota", "0")));
            profile.setMaxSize(store.usedBytes(login));
            for (Object o : profile.getBackupSets())
            {
                BackupSource set = (BackupSource) o;
                Properties record = store.set(login, set.getSessionId());
                if (record != null)
                {
                    set.setCreatedTime(Long.parseLong(record.getProperty("created", "0")));
                    set.setLastRunTime(Long.parseLong(record.getProperty("lastRun", "0")));
                }
            }
            return Reply.text(profile.getContent());
        }
    }

    /**
     * SetProfile: OTHERS is the whole profile. The password in it becomes the account's password
     * (that is how the client changes it, authenticated by the old one); the server's own fields in
     * it are ignored.
     */
    private Reply setProfile(Body b)
    {
        String login = auth(b);
        if (login == null)
        {
            return badLogin();
        }
        byte[] content = b.bytes("OTHERS");
        ServerResponse profile = content == null ? null : parse(content);
        if (profile == null)
        {
            return Reply.error("The profile cannot be read");
        }
        if (!login.equals(profile.getName()))
        {
            return Reply.error("The profile is not the profile of " + login);
        }
        String newPassword = profile.getPath();
        if (!newPassword.isEmpty() && !isPassword(newPassword))
        {
            return Reply.error("Invalid password");
        }
        for (Object o : profile.getBackupSets())
        {
            String id = ((BackupSource) o).getSessionId();
            if (id == null || id.isEmpty())
            {
                return Reply.error("A backup set has no id");
            }
        }
        synchronized (store)
        {
            Properties account = store.account(login);
            for (Object o : profile.getBackupSets())
            {
                store.ensureSet(login, ((BackupSource) o).getSessionId());
            }
            serverOwned(profile, login, "", account.getProperty("status", STATUS_ENABLED),
                Long.parseLong(account.getProperty("quota", "0")));
            store.saveProfile(login, profile.getContent());
            if (!newPassword.isEmpty() && !newPassword.equals(b.get("PASSWORD")))
            {
                store.changePassword(login, newPassword);
            }
        }
        return Reply.ok();
    }

    /** Fields only the server decides; no account has a paid module. */
    private static void serverOwned(ServerResponse profile, String login, String password, String status, long quota)
    {
        profile.setName(login);
        profile.setPath(password);
        profile.setStatus(status);
        profile.setQuota(quota);
        profile.clearModules();
    }

    private static ServerResponse parse(byte[] xml)
    {
        try
        {
            return new ServerResponse(null, new ByteArrayInputStream(xml));
        }
        catch (AppException | IOException e)
        {
            return null;
        }
    }

    /** The client's own rule for a new password: printable ASCII other than space. */
    private static boolean isPassword(String password)
    {
        return password != null && password.matches("[\\x21-\\x7e]{1,64}");
    }

    private String auth(Body b)
    {
        String login = b.get("LOGIN_NAME");
        return login != null && store.checkPassword(login, b.get("PASSWORD")) ? login : null;
    }

    private static Reply badLogin()
    {
        return Reply.error("Invalid login name or password");
    }

    // ---------------------------------------------------------------- jobs

    private interface JobAction
    {
        Reply apply(String login, String set, String job, Body b);
    }

    /**
     * Applies a request of a job once: a request that comes again with the same user, set, job and
     * SEQ (the client sends it again when a reply was lost) is answered OK and not applied again.
     */
    private Reply once(Body b, JobAction action)
    {
        String login = auth(b);
        if (login == null)
        {
            return badLogin();
        }
        String set = b.get("BACKUP_SET", "");
        String job = b.get("BACKUP_JOB", "");
        if (!Store.isJobName(job))
        {
            return Reply.error("Bad backup job name");
        }
        if (!store.setExists(login, set))
        {
            return Reply.error("Backup set " + set + " is not in the profile of " + login);
        }
        String seq = b.get("SEQ", "0");
        boolean counted = seq.matches("[0-9]{1,18}") && !"0".equals(seq);
        synchronized (store)
        {
            if (counted && store.seen(login, set, job, seq))
            {
                return Reply.ok();
            }
            Reply reply = action.apply(login, set, job, b);
            if (counted && reply.isOk())
            {
                store.markSeen(login, set, job, seq);
            }
            return reply;
        }
    }

    /**
     * A request that only reads (file list, checksums): checked like a job's request, applied every
     * time. SCRAMBLED replies are read through the client's ReplyStream, errors too.
     */
    private Reply read(Body b, boolean scrambled, JobAction action)
    {
        String login = auth(b);
        String set = b.get("BACKUP_SET", "");
        Reply refused = login == null ? badLogin()
            : !Store.isJobName(b.get("BACKUP_JOB", "")) ? Reply.error("Bad backup job name")
            : !store.setExists(login, set) ? Reply.error("Backup set " + set + " is not in the profile of " + login)
            : null;
        if (refused != null)
        {
            return scrambled ? Reply.scrambled(refused.bytes()) : refused;
        }
        synchronized (store)
        {
            return action.apply(login, set, b.get("BACKUP_JOB"), b);
        }
    }

    private Reply logStartBackup(String login, String set, String job, Body b)
    {
        store.startJob(login, set, job);
        return Reply.ok();
    }

    private Reply endBackup(String login, String set, String job, Body b)
    {
        store.endJob(login, set, job, b.get("OTHERS", ""));
        return Reply.ok();
    }

    /** LogInfo, LogWarn, LogError: OTHERS is the line; these carry no SEQ. */
    private Reply log(Body b, String level)
    {
        String login = auth(b);
        if (login == null)
        {
            return badLogin();
        }
        String set = b.get("BACKUP_SET", "");
        String job = b.get("BACKUP_JOB", "");
        if (!Store.isJobName(job))
        {
            return Reply.error("Bad backup job name");
        }
        if (!store.setExists(login, set))
        {
            return Reply.error("Backup set " + set + " is not in the profile of " + login);
        }
        store.appendLog(login, set, job, level, b.get("OTHERS", ""));
        return Reply.ok();
    }

    // ---------------------------------------------------------------- restore pages

    /** listBackupJob.do: the set's jobs, newest first. */
    private Reply listBackupJob(String login, String set)
    {
        if (set == null || !store.setExists(login, set))
        {
            return Reply.scrambledText(errorText("No such backup set"));
        }
        StringBuilder sb = new StringBuilder("<ROOT><JOBS>");
        List<String> jobs = store.jobs(login, set);
        for (String job : jobs)
        {
            sb.append("<J N=\"").append(Xml.escape(job)).append("\"/>");
        }
        sb.append("</JOBS></ROOT>");
        return Reply.scrambledText(sb.toString());
    }
}
