package unnamed;

import com.ixdaria.obc.core.ObcRes;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import java.awt.Dialog;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.Date;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipException;

/**
 * Downloads single file versions of an online restore from the backup server and writes them,
 * decrypted and uncompressed, to local files. The server sends a version exactly as it was
 * uploaded: gzip data, encrypted when the backup set is encrypted. The subclasses decide which
 * versions go where (ExportThread: full versions, DeltaRestoreCommand: delta chains).
 * <p>
 * Request: POST /obs/restore/obm51/downloadFile.do, form fields LOGIN, PWD, RJOB (the restore run
 * id sent with startRestore.do), BJOB (the version's job, J), FILE (its path, N), TYPE (Y), ID (E)
 * and DJOB (the job the file was deleted in, "" when not asked for). The reply is read through
 * ReplyStream like the other restore replies. Its first line is the status line
 * {@code <Reply><OK/></Reply>} or {@code <Reply><Err>reason</Err></Reply>}; after OK the second
 * line holds the CRYPTO flags (R) the version was uploaded with, and the stored bytes follow up to
 * the end of the reply.
 */
public class RestoreTask
{
	protected static final ObcRes messages = AppConfigContext.getResources();

	private static final String DOWNLOAD_PATH = "/obs/restore/obm51/downloadFile.do";

	protected AppConfigContext context;
	/**
	 * The server address (protocol://host).
	 */
	protected String serverAddress;
	/**
	 * The login name.
	 */
	protected String loginName;
	/**
	 * The password of the login.
	 */
	protected String password;
	/**
	 * The encryption key of the backup set; replaced when the user gives another one.
	 */
	protected String encryptKey;
	protected ProgressEventMulticaster progress;
	protected Dialog parent;
	/**
	 * Set once the restore has been stopped; no further version is downloaded.
	 */
	protected boolean cancelled = false;
	protected String cancelInfo = messages.getString("USER_INTERRUPTED");

	public RestoreTask(AppConfigContext context, String serverAddress, String loginName, String password,
			String encryptKey, ProgressEventMulticaster progress, Dialog parent)
	{
		this.context = context;
		this.serverAddress = serverAddress;
		this.loginName = loginName;
		this.password = password;
		this.encryptKey = encryptKey;
		this.progress = progress;
		this.parent = parent;
	}

	/**
	 * Downloads one version to the target file and gives the file the version's modification
	 * time. Failures are reported as status messages; a stopped restore throws, which ends the
	 * whole restore.
	 */
	public final void restoreFile(String jobName, String id, String job, String path, String checksum,
			File target, Date lastModified, String type, String deletedJob, ExportHandler handler)
		throws RestoreCancelledException
	{
		if (downloadFile(jobName, id, job, path, checksum, target, lastModified, type, deletedJob, handler)
				&& lastModified != null)
		{
			setFileLastModified(target, lastModified.getTime());
		}
	}

	/**
	 * Downloads one version to the target file. When the data cannot be decrypted with the key,
	 * the handler asks for another key: "skip" leaves the file out, "cancel" stops the restore, any
	 * other answer is tried instead and kept for the rest of the restore. Returns whether the file
	 * was written.
	 */
	public final boolean downloadFile(String jobName, String id, String job, String path, String checksum,
			File target, Date lastModified, String type, String deletedJob, ExportHandler handler)
		throws RestoreCancelledException
	{
		while (true)
		{
			if (isStopped(handler))
			{
				throw new RestoreCancelledException(cancelInfo);
			}
			try
			{
				download(jobName, id, job, path, type, deletedJob, target, handler);
				return true;
			}
			catch (RestoreCancelledException e)
			{
				throw e;
			}
			catch (DecryptFailedException e)
			{
				if (handler == null)
				{
					progress.fireShowStatus(messages.getString("RESTORE_MGR_ERROR", path, e.getMessage()));
					return false;
				}
				progress.fireShowStatus(e.getMessage());
				String key = handler.promptEncryptKey();
				if ("skip".equals(key))
				{
					progress.fireShowStatus(messages.getString("ONLINE_RESTORE_CMD_SKIP_MSG", path));
					return false;
				}
				if ("cancel".equals(key))
				{
					ExportHandler.setStopRestore(handler, true);
					cancelled = true;
					throw new RestoreCancelledException(cancelInfo);
				}
				encryptKey = key;
				handler.setEncryptKey(key);
			}
			catch (Exception e)
			{
				progress.fireShowStatus(messages.getString("RESTORE_MGR_ERROR", path, e.getMessage()));
				return false;
			}
		}
	}

	/**
	 * Gives the file the modification time, in milliseconds.
	 */
	public final void setFileLastModified(File file, long time)
	{
		file.setLastModified(time);
	}

	/**
	 * Runs the downloads and the merge of this task for the restore run jobName.
	 */
	public final void merge(String jobName) throws IOException
	{
		progress.fireShowStatus(messages.getString("MERGE_RESTORE_FILE"));
		try
		{
			restoreFiles();
		}
		catch (RestoreCancelledException e)
		{
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * The downloads of this task; the subclasses say which versions they restore.
	 */
	protected void restoreFiles() throws RestoreCancelledException
	{
	}

	private final boolean isStopped(ExportHandler handler)
	{
		if (handler != null && handler.isCancelled())
		{
			cancelled = true;
		}
		return cancelled;
	}

	private final void download(String jobName, String id, String job, String path, String type,
			String deletedJob, File target, ExportHandler handler)
		throws IOException, DecryptFailedException, RestoreCancelledException, GeneralSecurityException,
		AppException
	{
		HashMap params = new HashMap();
		params.put("LOGIN", loginName);
		params.put("PWD", password);
		params.put("RJOB", jobName == null ? "" : jobName);
		params.put("BJOB", job);
		params.put("FILE", path);
		params.put("TYPE", type);
		params.put("ID", id);
		params.put("DJOB", deletedJob == null ? "" : deletedJob);

		InputStream in = new ReplyStream(new HttpClient(context).sendRequest(DOWNLOAD_PATH, params));
		File part = new File(target.getParentFile(), target.getName() + ".part");
		boolean written = false;
		try
		{
			String status = readLine(in);
			if (!"<Reply><OK/></Reply>".equals(status))
			{
				throw new IOException(replyError(status));
			}
			String flags = readLine(in);

			CipherSettings settings = new CipherSettings(encryptKey, "", "", "");
			settings.parseFlags(flags);
			Cipher cipher = settings.createDecryptCipher();
			InputStream data = cipher == null ? in : new CipherInputStream(in, cipher);

			if (target.getParentFile() != null)
			{
				target.getParentFile().mkdirs();
			}
			OutputStream out = new FileOutputStream(part);
			try
			{
				copy(data, out, cipher != null, path, handler);
			}
			finally
			{
				out.close();
			}
			target.delete();
			if (!part.renameTo(target))
			{
				throw new IOException("Cannot rename '" + part.getPath() + "' to '" + target.getPath() + "'");
			}
			written = true;
		}
		finally
		{
			in.close();
			if (!written)
			{
				part.delete();
			}
		}
	}

	/**
	 * Uncompresses the data into out and reports the bytes written. Data that is not gzip after
	 * decrypting, or that fails its padding, was decrypted with a wrong key.
	 */
	private final void copy(InputStream data, OutputStream out, boolean encrypted, String path, ExportHandler handler)
		throws IOException, DecryptFailedException, RestoreCancelledException
	{
		try
		{
			InputStream gz = new GZIPInputStream(data, 32768);
			try
			{
			byte[] buffer = new byte[32768];
			long done = 0L;
			int n;
			while ((n = gz.read(buffer)) != -1)
			{
				if (isStopped(handler))
				{
					throw new RestoreCancelledException(cancelInfo);
				}
				out.write(buffer, 0, n);
				done += n;
				ProgressCounter.count += n;
				progress.fireSetCurrentDownloadSize(new Long(done));
				progress.fireSetTotalDownloadSize(new Long(ProgressCounter.count));
			}
			}
			finally
			{
				gz.close();
			}
		}
		catch (ZipException e)
		{
			if (encrypted)
				throw new DecryptFailedException(messages.getString("RESTORER_INCORRECT_KEY") + " (" + path + ")");
			throw e;
		}
		catch (IOException e)
		{
			if (encrypted && e.getCause() instanceof GeneralSecurityException)
				throw new DecryptFailedException(messages.getString("RESTORER_INCORRECT_KEY") + " (" + path + ")");
			throw e;
		}
	}

	/**
	 * Reads one line of the reply; the line ends with "\n", and a "\r" before it is dropped.
	 */
	private static final String readLine(InputStream in) throws IOException
	{
		ByteArrayOutputStream line = new ByteArrayOutputStream(64);
		int c;
		while ((c = in.read()) != -1 && c != '\n')
		{
			if (c != '\r')
				line.write(c);
		}
		if (c == -1 && line.size() == 0)
		{
			throw new IOException("[RestoreTask.download] Empty reply");
		}
		return line.toString("UTF-8");
	}

	/**
	 * The reason of a {@code <Reply><Err>reason</Err></Reply>} line, or the line itself.
	 */
	private static final String replyError(String status)
	{
		int start = status.indexOf("<Err>");
		int end = status.indexOf("</Err>");
		if (start != -1 && end > start)
		{
			return status.substring(start + "<Err>".length(), end);
		}
		return "[RestoreTask.download] Unexpected reply '" + status + "'";
	}
}
