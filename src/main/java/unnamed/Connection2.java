/*
 * Receiver side of one replication connection, the counterpart of SendHandler. It reads the
 * sender's commands and answers each batch when the sender sends FLUSH (type 3): the handshake
 * (INIT, options, time, version) with the receiver's version and OK; a file (SEND FILE, log number,
 * time, compression flag, DATA packets, CRC32, size) with OK once the CRC32 and size of the
 * received bytes match; MAKE DIR, DELETE and SET NEXT LOG SEQ with OK; LIST with the XML listing
 * BackupSetXmlHandler reads; GET NEXT LOG SEQ with the number. A failed command is answered with
 * type 2 and the reason. RECONNECT (type 12) is answered at once: the handler then ends with the
 * connection but keeps its state, ReceiveHandler gives it the sender's next socket, and the
 * handshake there gets one more OK.
 *
 * Files are kept below the home directory of the settings (getHome), at the sender's path made
 * relative by resolveKey: "C:\data\a" is stored as "C%3A/data/a", "\\server\share\a" as
 * "_/server/share/a" and "/home/a" as "home/a". A file sent with a log number is a journal log of
 * the sender; its entries are replayed onto those files instead of storing it. The next log number
 * a home expects is kept while the receiver runs; a GET before any SET is answered with an error,
 * so that the sender starts over with a full pass.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterOutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

class Connection2 implements Runnable
{
	private static final byte CMD_INIT = 0;
	private static final byte CMD_CLOSE = 1;
	private static final byte REPLY_ERROR = 2;
	private static final byte CMD_FLUSH = 3;
	private static final byte CMD_COMPRESS = 4;
	private static final byte CMD_SEND_FILE = 5;
	private static final byte CMD_MAKE_DIR = 6;
	private static final byte CMD_LIST = 7;
	private static final byte CMD_DELETE = 8;
	private static final byte CMD_GET_LOG_SEQ = 9;
	private static final byte CMD_SET_LOG_SEQ = 10;
	private static final byte CMD_SEND_LOG = 11;
	private static final byte CMD_RECONNECT = 12;
	private static final byte CMD_VERSION = 13;
	private static final byte CMD_OPTION = 16;
	private static final byte CMD_TIME = 17;
	private static final byte CMD_DATA = 18;
	private static final byte CMD_CRC = 19;
	private static final byte CMD_SIZE = 20;
	private static final byte CMD_LOG_SEQ = 21;
	private static final byte CMD_ABORT = 22;

	/**
	 * A handler that has read nothing for this long, which is the sender's wait before it
	 * connects again, is taken for a connection the sender has given up.
	 */
	private static final long STALE_TIME = 30000L;

	/** Next log number expected, by home directory. */
	private static final Map nextLogSeqs = new HashMap();

	private AbstractOptions config;
	private ThreadGroup threadGroup;
	private LogDispatcher listener;
	private File home;

	private Socket socket;
	private InputStream input;
	private OutputStream output;

	private boolean stopped = false;
	private boolean finished = false;
	private boolean reconnect = false;
	private boolean resume = false;
	private long lastAccessTime;

	// the command of the current batch and what it carries
	private byte command = -1;
	private String path;
	private String error;
	private long time;
	private short logSeq;
	private boolean compressed;
	private long sentCrc;
	private long sentSize;
	private File tempFile;
	private OutputStream fileOutput;
	private CRC32 crc;

	Connection2(AbstractOptions config, Socket client, ThreadGroup threadGroup, LogDispatcher listener)
		throws IOException
	{
		this.config = config;
		this.threadGroup = threadGroup;
		this.listener = listener;
		this.home = new File(config.getHome());
		attach(client);
	}

	/**
	 * Takes over the sender's new socket after a reconnect; run is then started again.
	 */
	public final synchronized void reconnect(Socket client) throws IOException
	{
		attach(client);
		reconnect = false;
		resume = true;
	}

	private final void attach(Socket client) throws IOException
	{
		client.setKeepAlive(true);
		this.socket = client;
		this.input = new BufferedInputStream(client.getInputStream(), 32768);
		this.output = new BufferedOutputStream(client.getOutputStream(), 32768);
		this.lastAccessTime = System.currentTimeMillis();
		this.finished = false;
	}

	public final void run()
	{
		stopped = false;
		TimeoutDetector detector = new TimeoutDetector(this, null);
		Thread detectorThread = new Thread(threadGroup, detector, Thread.currentThread().getName() + "[Timeout]");
		detectorThread.start();
		try
		{
			if (DebugFlags.enabled)
				listener.debug("[Connection2.run] Serving " + socket);
			if (!home.isDirectory() && !home.mkdirs())
				throw new RemoteException("[Connection2.run] Unable to create '" + home.getPath() + "'");
			serve();
		}
		catch (IOException e)
		{
			// A stop closes the socket under the read, which is no error.
			if (!stopped)
				listener.warn("[Connection2.run] " + e.getMessage());
		}
		finally
		{
			discardFile();
			detector.waitForCompletion();
			close();
			finished = true;
			if (DebugFlags.enabled)
				listener.debug("[Connection2.run] Ended");
		}
	}

	private final void serve() throws IOException
	{
		Message msg = new Message();
		for (;;)
		{
			msg.reset();
			if (BaseHandler2.readMessage(input, msg) == -1)
				return;
			lastAccessTime = System.currentTimeMillis();
			try
			{
				switch (msg.type)
				{
				case CMD_CLOSE:
					return;
				case CMD_FLUSH:
					answer();
					break;
				case CMD_RECONNECT:
					reconnect = true;
					reply(new Message((byte) 0, new byte[0]));
					break;
				case CMD_INIT:
				case CMD_MAKE_DIR:
				case CMD_LIST:
				case CMD_DELETE:
				case CMD_GET_LOG_SEQ:
					begin(msg.type, msg.getString());
					break;
				case CMD_SET_LOG_SEQ:
					begin(msg.type, null);
					logSeq = DataUtil.bytesToShort(msg.data, msg.offset);
					break;
				case CMD_SEND_FILE:
				case CMD_SEND_LOG:
					begin(msg.type, msg.getString());
					crc = new CRC32();
					compressed = false;
					break;
				case CMD_VERSION:
					if (DebugFlags.enabled)
						listener.debug("[Connection2] Sender version " + msg.getString());
					break;
				case CMD_OPTION:
					// the connect options of INIT and the list option carry nothing needed here
					if (command == CMD_MAKE_DIR)
						time = DataUtil.bytesToLong(msg.data, msg.offset);
					break;
				case CMD_TIME:
					// INIT sends the sender's idle timeout here, a file its modification time
					time = DataUtil.bytesToLong(msg.data, msg.offset);
					break;
				case CMD_LOG_SEQ:
					logSeq = DataUtil.bytesToShort(msg.data, msg.offset);
					break;
				case CMD_COMPRESS:
					compressed = msg.length > 0 && msg.data[msg.offset] != 0;
					break;
				case CMD_DATA:
					if (error == null)
						openFile().write(msg.data, msg.offset, msg.length);
					break;
				case CMD_CRC:
					sentCrc = DataUtil.bytesToLong(msg.data, msg.offset);
					break;
				case CMD_SIZE:
					sentSize = DataUtil.bytesToLong(msg.data, msg.offset);
					break;
				case CMD_ABORT:
					// the sender stopped inside a file and waits for no reply
					discardFile();
					command = -1;
					break;
				default:
					fail("[Connection2] Unknown command " + msg.type);
				}
			}
			catch (IOException e)
			{
				if (isSocketError(e))
					throw e;
				fail(e.getMessage());
			}
			catch (RuntimeException e)
			{
				fail(e.toString());
			}
		}
	}

	private final void begin(byte type, String commandPath)
	{
		discardFile();
		command = type;
		path = commandPath;
		error = null;
		time = 0L;
		logSeq = -1;
	}

	private final void fail(String reason)
	{
		if (error == null)
			error = reason == null ? "Unknown error" : reason;
	}

	/**
	 * Carries out the command of the batch and sends its reply.
	 */
	private final void answer() throws IOException
	{
		byte done = command;
		command = -1;
		Message result = null;
		if (error == null)
		{
			try
			{
				switch (done)
				{
				case CMD_INIT:
					reply(new Message(CMD_VERSION, Version.full));
					if (resume)
					{
						resume = false;
						reply(new Message((byte) 0, new byte[0]));
					}
					break;
				case CMD_SEND_FILE:
				case CMD_SEND_LOG:
					finishFile(done == CMD_SEND_LOG);
					break;
				case CMD_MAKE_DIR:
					File dir = new File(resolveKey(this, path));
					if (!dir.isDirectory() && !dir.mkdirs())
						throw new RemoteException("Unable to create '" + path + "'");
					if (time > 0L)
						dir.setLastModified(time);
					break;
				case CMD_DELETE:
					FileUtils.deleteTree(new File(resolveKey(this, path)));
					break;
				case CMD_LIST:
					result = new Message(CMD_LIST, listDirectory(path));
					break;
				case CMD_GET_LOG_SEQ:
					Short next;
					synchronized (nextLogSeqs)
					{
						next = (Short) nextLogSeqs.get(home.getPath());
					}
					if (next == null)
						throw new RemoteException("Next log sequence is unknown");
					result = new Message(CMD_GET_LOG_SEQ, next.shortValue());
					break;
				case CMD_SET_LOG_SEQ:
					setNextLogSeq(logSeq);
					break;
				default:
					break;
				}
			}
			catch (IOException e)
			{
				fail(e.getMessage());
			}
			catch (RuntimeException e)
			{
				fail(e.toString());
			}
		}
		discardFile();
		if (error != null)
		{
			listener.warn("[Connection2] " + (path == null || path.length() == 0 ? "" : "'" + path + "' ") + error);
			result = new Message(REPLY_ERROR, error);
			error = null;
		}
		reply(result == null ? new Message((byte) 0, new byte[0]) : result);
	}

	private final OutputStream openFile() throws IOException
	{
		if (fileOutput == null)
		{
			File dir;
			if (command == CMD_SEND_LOG)
				dir = null;
			else
			{
				dir = new File(resolveKey(this, path)).getParentFile();
				if (dir != null && !dir.isDirectory())
					dir.mkdirs();
			}
			tempFile = File.createTempFile("rps", ".tmp", dir);
			OutputStream out = new CheckedOutputStream(new BufferedOutputStream(new FileOutputStream(tempFile), 32768), crc);
			fileOutput = compressed ? new InflaterOutputStream(out, new Inflater(true)) : out;
		}
		return fileOutput;
	}

	/**
	 * Checks the received bytes and puts them in place: a file over its target, a log replayed.
	 */
	private final void finishFile(boolean isLog) throws IOException
	{
		OutputStream out = openFile();
		fileOutput = null;
		out.close();
		if (crc.getValue() != sentCrc || tempFile.length() != sentSize)
		{
			throw new RemoteException("Checksum or size mismatch (CRC32 " + Long.toHexString(crc.getValue())
				+ " for " + Long.toHexString(sentCrc) + ", " + tempFile.length() + " bytes for " + sentSize + ")");
		}
		if (isLog)
		{
			new StringDecoderAdapter(this).redo(tempFile);
			setNextLogSeq(FileRoot.nextLogNumber(logSeq));
			return;
		}
		File target = new File(resolveKey(this, path));
		if (target.isDirectory())
			FileUtils.deleteTree(target);
		else
			target.delete();
		if (!tempFile.renameTo(target))
			throw new RemoteException("Unable to write '" + target.getPath() + "'");
		tempFile = null;
		if (time > 0L)
			target.setLastModified(time);
	}

	private final void discardFile()
	{
		if (fileOutput != null)
		{
			try
			{
				fileOutput.close();
			}
			catch (IOException e)
			{
				// the temporary file is deleted anyway
			}
			fileOutput = null;
		}
		if (tempFile != null)
		{
			tempFile.delete();
			tempFile = null;
		}
	}

	private final void setNextLogSeq(short next)
	{
		synchronized (nextLogSeqs)
		{
			nextLogSeqs.put(home.getPath(), Short.valueOf(next));
		}
	}

	/**
	 * The listing of a sender path in the form BackupSetXmlHandler reads: "D" for each directory
	 * with the sender's full path, "F" for each file with its name, "F" type, size (M decimal, S
	 * hex) and modification time (T hex). The empty path lists the roots: encoded drive names,
	 * and "_" holding the servers and their shares.
	 */
	private final byte[] listDirectory(String dirPath) throws IOException
	{
		try
		{
			StringWriter xml = new StringWriter();
			TransformerHandler handler = ((SAXTransformerFactory) TransformerFactory.newInstance()).newTransformerHandler();
			handler.getTransformer().setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			handler.setResult(new StreamResult(xml));
			handler.startDocument();
			handler.startElement("", "", "L", new AttributesImpl());
			if ("".equals(dirPath))
			{
				File[] roots = sortedChildren(home);
				for (int i = 0; i < roots.length; i++)
				{
					if (!roots[i].isDirectory())
						continue;
					String name = roots[i].getName();
					if (!"_".equals(name))
					{
						addDirectory(handler, name, false);
						continue;
					}
					addDirectory(handler, name, true);
					File[] servers = sortedChildren(roots[i]);
					for (int j = 0; j < servers.length; j++)
					{
						if (!servers[j].isDirectory())
							continue;
						addDirectory(handler, servers[j].getName(), true);
						File[] shares = sortedChildren(servers[j]);
						for (int k = 0; k < shares.length; k++)
						{
							if (shares[k].isDirectory())
							{
								addDirectory(handler, "_\\" + servers[j].getName() + "\\" + shares[k].getName(), false);
							}
						}
						handler.endElement("", "", "D");
					}
					handler.endElement("", "", "D");
				}
			}
			else
			{
				char separator = FileUtils.getSeparatorChar(dirPath);
				String prefix = dirPath.charAt(dirPath.length() - 1) == separator ? dirPath : dirPath + separator;
				File[] children = sortedChildren(new File(resolveKey(this, dirPath)));
				for (int i = 0; i < children.length; i++)
				{
					String name = decodeName(children[i].getName());
					if (children[i].isDirectory())
					{
						addDirectory(handler, prefix + name, false);
						continue;
					}
					AttributesImpl attributes = new AttributesImpl();
					attributes.addAttribute("", "", "N", "CDATA", name);
					attributes.addAttribute("", "", "Y", "CDATA", "F");
					attributes.addAttribute("", "", "M", "CDATA", Long.toString(children[i].length()));
					attributes.addAttribute("", "", "T", "CDATA", Long.toHexString(children[i].lastModified()));
					attributes.addAttribute("", "", "S", "CDATA", Long.toHexString(children[i].length()));
					handler.startElement("", "", "F", attributes);
					handler.endElement("", "", "F");
				}
			}
			handler.endElement("", "", "L");
			handler.endDocument();
			return xml.toString().getBytes("UTF8");
		}
		catch (TransformerConfigurationException e)
		{
			throw new RemoteException(e.getMessage());
		}
		catch (SAXException e)
		{
			throw new RemoteException(e.getMessage());
		}
	}

	/**
	 * Starts a "D" element; it is ended here unless it is to hold children.
	 */
	private static final void addDirectory(TransformerHandler handler, String name, boolean open) throws SAXException
	{
		AttributesImpl attributes = new AttributesImpl();
		attributes.addAttribute("", "", "N", "CDATA", name);
		attributes.addAttribute("", "", "L", "CDATA", open ? "Y" : "N");
		handler.startElement("", "", "D", attributes);
		if (!open)
			handler.endElement("", "", "D");
	}

	private static final File[] sortedChildren(File dir)
	{
		File[] children = dir.listFiles();
		if (children == null)
			return new File[0];
		Arrays.sort(children);
		return children;
	}

	/**
	 * Undoes the escapes of BackupSetXmlHandler.encodePath in one name: "%3A" is ':', "%25" is '%'.
	 */
	private static final String decodeName(String name)
	{
		String[] parts = name.split(Pattern.quote("%25"), -1);
		StringBuffer decoded = new StringBuffer(name.length());
		for (int i = 0; i < parts.length; i++)
		{
			if (i > 0)
				decoded.append('%');
			decoded.append(parts[i].replace("%3A", ":"));
		}
		return decoded.toString();
	}

	/**
	 * True for errors of the connection itself, after which nothing more can be read or answered.
	 */
	private final boolean isSocketError(IOException e)
	{
		return stopped || socket.isClosed() || e instanceof java.net.SocketException
			|| e instanceof java.io.EOFException || e instanceof java.net.SocketTimeoutException;
	}

	private final void reply(Message msg) throws IOException
	{
		BaseHandler2.writeMessage(output, msg);
	}

	public final boolean getResumeStatus()
	{
		return resume;
	}

	public final boolean isFinished()
	{
		return finished;
	}

	/**
	 * True after the sender asked to reconnect, until its next socket is taken over.
	 */
	public final boolean isReconnect()
	{
		return reconnect;
	}

	public final boolean isStale()
	{
		return System.currentTimeMillis() - lastAccessTime > STALE_TIME;
	}

	public final Socket getSocket()
	{
		return socket;
	}

	public final long getLastAccessTime()
	{
		return lastAccessTime;
	}

	/**
	 * Sets the stop flag and closes the socket, which ends a read that is waiting.
	 */
	public final void stop()
	{
		stopped = true;
		close();
	}

	public final void close()
	{
		try
		{
			socket.close();
		}
		catch (IOException e)
		{
			if (DebugFlags.enabled)
				listener.debug("[Connection2.close] " + e.getMessage());
		}
	}

	/**
	 * Pushes out whatever is still buffered for the sender. Nothing is written that the sender
	 * would have to read; the socket itself has TCP keep-alive on.
	 */
	public final void sendKeepAlive(AbstractOptions settings, InputStream in, OutputStream out)
	{
		try
		{
			synchronized (out)
			{
				out.flush();
			}
		}
		catch (IOException e)
		{
			if (DebugFlags.enabled)
				listener.debug("[Connection2.sendKeepAlive] " + e.getMessage());
		}
	}

	static final AbstractOptions getSettings(Connection2 connection)
	{
		return connection.config;
	}

	static final LogDispatcher getLogger(Connection2 connection)
	{
		return connection.listener;
	}

	static final InputStream getInput(Connection2 connection)
	{
		return connection.input;
	}

	static final OutputStream getOutput(Connection2 connection)
	{
		return connection.output;
	}

	static final boolean isStopped(Connection2 connection)
	{
		return connection.stopped;
	}

	static final boolean setStopped(Connection2 connection, boolean stopped)
	{
		connection.stopped = stopped;
		return stopped;
	}

	/**
	 * The local path below the home directory for a path of the sender. A path that would lead
	 * out of the home directory is refused.
	 */
	static final String resolveKey(Connection2 connection, String key)
	{
		String relative = BackupSetXmlHandler.encodePath(key).replace('\\', '/');
		String[] segments = relative.split("/");
		for (int i = 0; i < segments.length; i++)
		{
			if ("..".equals(segments[i]))
				throw new IllegalArgumentException("Path '" + key + "' leaves the replication home");
		}
		return new File(connection.home, relative).getPath();
	}
}
