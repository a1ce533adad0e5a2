package unnamed;

import com.ixdaria.obc.core.ObcRes;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;

import java.awt.Dialog;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipException;

/**
 * Base of the local decrypt workers. A file of a local backup starts with a header of the given
 * size (the BackupRecord with the file's details, CRYPTO flags included); the data after it is the
 * gzip-compressed file, encrypted when the backup set is encrypted. The workers decrypt such files
 * with the key of the CipherKey that drives the restore, and report through the dispatcher.
 */
public abstract class DecryptTask implements Runnable
{
	protected static final ObcRes messages = AppConfigContext.getResources();

	/**
	 * The backup files to decrypt; deltas holds the same list for the delta workers.
	 */
	protected ArrayList files;
	protected ArrayList deltas;
	/**
	 * The encryption key the task was given.
	 */
	protected String password;
	/**
	 * The folder temporary files are written to.
	 */
	protected File workDir;
	/**
	 * The file the result is written to; for a delta worker the merged delta.
	 */
	protected File destDir;
	protected File mergedFile;
	protected DecryptEventDispatcher dispatcher;
	protected DecryptEventDispatcher eventDispatcher;
	protected Dialog owner;
	protected final String startMessage = messages.getString("DECRYPT_DELTA_FILE");
	protected final String mergeMessage = messages.getString("MERGE_DECRYPT_FILE");
	/**
	 * Puts delta files in the order they are merged: oldest job first.
	 */
	protected Comparator comparator = new VersionOrder();

	public DecryptTask(ArrayList files, String password, File workDir, File dest,
			DecryptEventDispatcher dispatcher, Dialog owner)
	{
		this.files = files;
		this.deltas = files;
		this.password = password;
		this.workDir = workDir;
		this.destDir = dest;
		this.mergedFile = dest;
		this.dispatcher = dispatcher;
		this.eventDispatcher = dispatcher;
		this.owner = owner;
	}

	/**
	 * Decrypts a backup file into dest; the CRYPTO flags of the file say how it was encrypted.
	 */
	protected final void decryptFile(File source, File dest, String name, int headerSize, long flags,
			CipherKey key)
		throws NoSuchPaddingException, IOException, InvalidKeyException, NoSuchAlgorithmException,
		DecryptFailedException, AppException
	{
		dispatcher.fireShowStatus(messages.getString("DECRYPT_FULL_FILE"));
		decrypt(source, dest, name, headerSize, Long.toString(flags), key);
	}

	/**
	 * Decrypts a delta file into output; its CRYPTO flags are read from the file's own header.
	 */
	protected final void decryptDelta(File source, File output, String name, int headerSize, long length,
			CipherKey key)
		throws NoSuchPaddingException, IOException, InvalidKeyException, NoSuchAlgorithmException,
		DecryptFailedException, AppException
	{
		String flags = new BackupRecord(source).getCrypto();
		decrypt(source, output, name, headerSize, flags, key);
	}

	/**
	 * When the data does not decrypt with the key, the CipherKey asks for another one: "skip"
	 * leaves the file out, "cancel" stops the decrypt, any other answer is tried and kept.
	 */
	private final void decrypt(File source, File dest, String name, int headerSize, String flags, CipherKey key)
		throws NoSuchPaddingException, IOException, InvalidKeyException, NoSuchAlgorithmException,
		DecryptFailedException, AppException
	{
		while (true)
		{
			try
			{
				write(source, dest, name, headerSize, flags, key);
				return;
			}
			catch (DecryptFailedException e)
			{
				dispatcher.fireShowStatus(e.getMessage());
				String answer = key.promptEncryptKey();
				if ("skip".equals(answer))
				{
					throw new DecryptFailedException(messages.getString("LOCAL_DECRYPT_CMD_SKIP_MSG", name));
				}
				if ("cancel".equals(answer))
				{
					String interrupted = messages.getString("USER_INTERRUPTED");
					dispatcher.fireStopDecrypt(interrupted);
					throw new DecryptFailedException(interrupted);
				}
				key.setEncryptKey(answer);
			}
		}
	}

	private final void write(File source, File dest, String name, int headerSize, String flags, CipherKey key)
		throws NoSuchPaddingException, IOException, InvalidKeyException, NoSuchAlgorithmException,
		DecryptFailedException, AppException
	{
		CipherSettings settings = new CipherSettings(key.encryptKey, "", "", "");
		settings.parseFlags(flags);
		Cipher cipher = settings.createDecryptCipher();

		File part = new File(dest.getParentFile(), dest.getName() + ".part");
		boolean written = false;
		InputStream in = new FileInputStream(source);
		try
		{
			long skip = headerSize;
			while (skip > 0)
			{
				long n = in.skip(skip);
				if (n <= 0)
				{
					throw new IOException("[DecryptTask] '" + source.getPath() + "' has no data");
				}
				skip -= n;
			}
			InputStream data = cipher == null ? in : new CipherInputStream(in, cipher);
			OutputStream out = new FileOutputStream(part);
			try
			{
				copy(data, out, cipher != null, name, key);
			}
			finally
			{
				out.close();
			}
			dest.delete();
			if (!part.renameTo(dest))
			{
				throw new IOException("Cannot rename '" + part.getPath() + "' to '" + dest.getPath() + "'");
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
	 * Uncompresses the decrypted data into out and reports the bytes written. Data that is not gzip
	 * after decrypting, or that fails its padding, was decrypted with a wrong key.
	 */
	private final void copy(InputStream data, OutputStream out, boolean encrypted, String name, CipherKey key)
		throws IOException, DecryptFailedException
	{
		try
		{
			InputStream gz = new GZIPInputStream(data, 32768);
			byte[] buffer = new byte[32768];
			long done = 0L;
			int n;
			while ((n = gz.read(buffer)) != -1)
			{
				if (key.cancelled)
				{
					throw new IOException(messages.getString("USER_INTERRUPTED"));
				}
				out.write(buffer, 0, n);
				done += n;
				key.bytesDecrypted += n;
				dispatcher.fireFileProgress(new Long(done));
				dispatcher.fireFileStatus(new Long(key.bytesDecrypted));
			}
		}
		catch (ZipException e)
		{
			if (encrypted)
				throw new DecryptFailedException(messages.getString("RESTORER_INCORRECT_KEY") + " (" + name + ")");
			throw e;
		}
		catch (IOException e)
		{
			if (encrypted && e.getCause() instanceof GeneralSecurityException)
				throw new DecryptFailedException(messages.getString("RESTORER_INCORRECT_KEY") + " (" + name + ")");
			throw e;
		}
	}

	/**
	 * Orders NamedItem versions by their job, oldest first.
	 */
	static final class VersionOrder implements Comparator
	{
		public final int compare(Object o1, Object o2)
		{
			if (o1 == null || o2 == null)
				return 0;
			return ((NamedItem)o1).getVersion().compareTo(((NamedItem)o2).getVersion());
		}
	}
}
