package unnamed;

import com.ixdaria.obc.core.ObcRes;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * The list of entries (RestoreNode) a restore works through: loaded from the server's restore
 * list by an online restore, or built from the local backup folders by a decrypt. The entries are
 * kept in the order they were added. The working table given to the constructor is the listing's
 * working store; closing the listing closes it and deletes its files.
 */
public class FileListing
{
	private static final ObcRes messages = AppConfigContext.getResources();

	private final CollectorConfig store;
	private final String rootKey;
	private final ProgressEventMulticaster multicaster;
	private final DecryptEventDispatcher dispatcher;
	/**
	 * The type of the backup set the entries come from, e.g. "Microsoft Exchange Mail".
	 */
	private final String backupType;
	private final ArrayList entries = new ArrayList();
	private final Output output = new Output();

	/**
	 * A listing of an online restore; the comment carries the backup type of the set.
	 */
	public FileListing(CollectorConfig store, String rootKey, ProgressEventMulticaster multicaster, String comment)
	{
		this.store = store;
		this.rootKey = rootKey;
		this.multicaster = multicaster;
		this.dispatcher = null;
		this.backupType = comment == null ? "" : comment;
	}

	/**
	 * A listing of a decrypt of local backup folders.
	 */
	public FileListing(CollectorConfig store, String rootKey, DecryptEventDispatcher dispatcher, String comment)
	{
		this.store = store;
		this.rootKey = rootKey;
		this.multicaster = null;
		this.dispatcher = dispatcher;
		this.backupType = comment == null ? "" : comment;
	}

	/**
	 * The working table of an online restore, "RestoreList" in the restore's state folder.
	 */
	public static CollectorConfig createCollectorConfig(File stateDir, RestoreNode template)
		throws FileTableException
	{
		stateDir.mkdirs();
		return new CollectorConfig(stateDir, "RestoreList", template, 14);
	}

	/**
	 * The working table of a decrypt, "DecryptList" in the given folder.
	 */
	public static CollectorConfig createStore(String path, RestoreNode template)
		throws FileTableException
	{
		File dir = new File(path);
		dir.mkdirs();
		return new CollectorConfig(dir, "DecryptList", template, 14);
	}

	/**
	 * Starts the listing empty.
	 */
	public final void init() throws IOException
	{
		entries.clear();
		store.open();
	}

	public final void initialize() throws IOException
	{
		init();
	}

	/**
	 * Reads a restore list reply (ROOT with F, T and ERROR elements) into the listing.
	 */
	public final void load(InputStream in) throws IOException, ParserConfigurationException, SAXException
	{
		SAXParserFactory.newInstance().newSAXParser().parse(in, new XmlResponseHandler(this, this));
	}

	public final void addFileEntry(RestoreNode entry)
	{
		entries.add(entry);
	}

	public final void addNode(RestoreNode node)
	{
		entries.add(node);
	}

	public final boolean isEmpty()
	{
		return entries.isEmpty();
	}

	public final int getEntryCount()
	{
		return entries.size();
	}

	public final Iterator entries()
	{
		return entries.iterator();
	}

	public final Iterator getEntries()
	{
		return entries.iterator();
	}

	public final Iterator getEntryIterator()
	{
		return entries.iterator();
	}

	/**
	 * The sum of the sizes of all entries.
	 */
	public final long getTotalSize()
	{
		long total = 0L;
		for(int i = 0; i < entries.size(); i++)
			total += ((RestoreNode)entries.get(i)).getSize();
		return total;
	}

	public final String getBackupType()
	{
		return backupType;
	}

	public final String getType()
	{
		return backupType;
	}

	/**
	 * Drops the entries and closes the working table, deleting its files.
	 */
	public final void close() throws IOException
	{
		entries.clear();
		store.close();
	}

	public final void release() throws IOException
	{
		close();
	}

	static final ObcRes getMessages()
	{
		return messages;
	}

	static final Output getOutput(FileListing listing)
	{
		return listing.output;
	}

	/**
	 * Prints messages of the listing as status lines to whoever follows the restore or decrypt.
	 */
	final class Output
	{
		final void print(String message)
		{
			if(multicaster != null)
				multicaster.fireShowStatus(message);
			if(dispatcher != null)
				dispatcher.fireShowStatus(message);
		}
	}
}
