package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * A file table in a working directory: entries stored under string keys in "name.tbl", with the
 * keys indexed in "name.idx". The trees key each entry by the path of its parent directory, the
 * comparison lists by path or file name. The table is a working store: open starts it empty and
 * close deletes its files.
 */
public class CollectorConfig extends DataFileSet
{
	/**
	 * The one index, on the key of each row. Built once, since lookups find the index file by
	 * this object.
	 */
	private final RecordKey[] keys = new RecordKey[] { new IndexFileSpec(this) };

	/**
	 * @param template an empty entry of the kind the table holds (a FileEntryBase, or a
	 *            SimpleFileTableEntry for the key/value table); reads fill copies of it
	 * @param bufferSize block size of the table file as a power-of-two exponent
	 */
	public CollectorConfig(File dir, String name, Marker template, int bufferSize)
		throws FileTableException
	{
		super(new File(dir, name + ".tbl"), new Row(template), bufferSize);
	}

	/**
	 * A table of string values, read back as SimpleFileTableEntry.
	 */
	public CollectorConfig(File dir, String name)
		throws FileTableException
	{
		this(dir, name, new SimpleFileTableEntry(), 12);
	}

	public final RecordKey[] getFieldTypes()
	{
		return keys;
	}

	/**
	 * Same as open: the table starts empty.
	 */
	public final void load() throws IOException
	{
		open();
	}

	/**
	 * Writes the table to its files and closes them; the files stay in the directory.
	 */
	public final void save() throws IOException
	{
		flush();
	}

	public final void commitTable() throws IOException
	{
		open();
	}

	/**
	 * Called when a tree is complete; writes it out and keeps it open for reading.
	 */
	public final void completeTable() throws IOException
	{
		sync();
	}

	public final void flushTable() throws IOException
	{
		flush();
	}

	public final void insert(String key, FileEntryBase entry) throws IOException
	{
		addRecord(new Row(key, entry));
	}

	public final void add(String key, FileEntryBase entry) throws IOException
	{
		insert(key, entry);
	}

	public final void addEntry(String key, FileEntryBase entry) throws IOException
	{
		insert(key, entry);
	}

	/**
	 * Stores a string value under the key and returns it as a stored entry.
	 */
	public final KeyValueEntry addEntry(String key, String value) throws IOException
	{
		SimpleFileTableEntry entry = new SimpleFileTableEntry(key, value);
		Row row = new Row(key, entry);
		addRecord(row);
		entry.setOffset(row.getOffset());
		return entry;
	}

	/**
	 * The entry must have been read from this table, since its offset names the row to remove.
	 */
	public final void remove(FileEntryBase entry) throws IOException
	{
		Row row = (Row)DataFileSet.getTemplateOf(this).getRootNode();
		row.setOffset((int)entry.getOffset());
		removeRecord(row);
	}

	/**
	 * Returns the entries stored under the key, in the order they were added.
	 */
	public final Collection getChildren(String key) throws IOException
	{
		Vector entries = new Vector(10, 256);
		for(Iterator rows = findRecords(keys[0], key).iterator(); rows.hasNext();)
			entries.add(((Row)rows.next()).entry);
		return entries;
	}

	public final Collection findByKey(String key) throws IOException
	{
		return getChildren(key);
	}

	/**
	 * Returns every entry of the table, in file order.
	 */
	public final Collection getEntries() throws IOException
	{
		Vector entries = new Vector(10, 256);
		for(Iterator rows = listRecords().iterator(); rows.hasNext();)
			entries.add(((Row)rows.next()).entry);
		return entries;
	}

	/**
	 * Like getChildren, but reads the entries one at a time.
	 */
	public final Iterator iterateChildren(String key)
	{
		return new EntryIterator(new RecordIterator(this, keys[0], key));
	}

	public final Iterator iterateEntries(String key)
	{
		return iterateChildren(key);
	}

	public final Iterator iterateAllEntries()
	{
		return new EntryIterator(new FileIterator(this));
	}

	public final Iterator iterator()
	{
		return iterateAllEntries();
	}

	public final int countEntries()
	{
		int count = 0;
		for(Iterator rows = new FileIterator(this); rows.hasNext(); rows.next())
			count++;
		return count;
	}

	public final int size()
	{
		return countEntries();
	}

	/**
	 * One row of the table file: the key, then the entry stored under it. A row read back sets its
	 * offset on the entry, which is how remove finds the row of an entry again.
	 */
	static final class Row extends AbstractItemSource
	{
		private final Marker template;
		private String key;
		private Marker entry;

		Row(Marker template)
		{
			this.template = template;
		}

		Row(String key, Marker entry)
		{
			this(entry);
			this.key = key;
			this.entry = entry;
		}

		public final Marker getRootNode()
		{
			return new Row(template);
		}

		/**
		 * Field 0 is the key, the field the table indexes; field 1 is the entry.
		 */
		public final Object getNodeAt(int i)
		{
			return i == 0 ? (Object)key : entry;
		}

		public final Marker copyMarker()
		{
			return new Row(key, entry);
		}

		protected final void writeBody(DataOutput output) throws IOException
		{
			output.writeUTF(key);
			if(entry instanceof KeyValueEntry)
				((KeyValueEntry)entry).write(output);
			else
				((FileEntryBase)entry).writeEntry(output);
		}

		protected final void readBody(DataInput input) throws IOException
		{
			key = input.readUTF();
			if(template instanceof SimpleFileTableEntry)
			{
				KeyValueEntry value = (KeyValueEntry)((SimpleFileTableEntry)template).createNew();
				value.read(input);
				value.setKey(key);
				value.setOffset(getOffset());
				entry = value;
			} else
			{
				FileEntryBase file = (FileEntryBase)((FileEntryBase)template).createEmpty();
				file.readEntry(input);
				file.setOffset(getOffset());
				entry = file;
			}
		}
	}

	/**
	 * Hands out the entries of the rows another iterator returns.
	 */
	static final class EntryIterator implements Iterator
	{
		private final Iterator rows;

		EntryIterator(Iterator rows)
		{
			this.rows = rows;
		}

		public final boolean hasNext()
		{
			return rows.hasNext();
		}

		public final Object next()
		{
			Row row = (Row)rows.next();
			return row == null ? null : row.entry;
		}

		public final void remove()
		{
			rows.remove();
		}
	}
}
