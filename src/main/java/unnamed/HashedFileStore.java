/*
 * Maps a backup session and an item name to an index file in a folder tree under a root. The
 * name's CRC32 is split into four bytes, each becoming one folder level, while a null or empty
 * name maps to a fixed root folder. listEntries opens that index and keeps the entries whose names
 * start with the key and that have type T or are flagged.
 */
package unnamed;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.zip.CRC32;

public
class HashedFileStore
{
	// file format version tag
	private static final
	String	versionTag			=	String.valueOf(7);

	private static final
	String	defaultVersion		=	versionTag;

	private static final
	String	pathSeparator		=	File.separator;

	private
	File	rootDir;

	/**
	 * Creates a new HashedFileStore instance.
	 *
	 *	@param	root			root path for hashed tree
	 */

	public
	HashedFileStore(File root)
	{
		// The level count passed here is not stored by the two-argument constructor.
		this(root, 5);
	}

	/**
	 * Creates a new HashedFileStore instance.
	 *
	 *	@param	root			root path for hashed tree
	 *	@param	maxLevel		unused
	 */

	public
	HashedFileStore(File root, int maxLevel)
	{
		this.rootDir	=	root;
	}

	/**
	 * Index accessor method
	 */

	public final
	List	listEntries(String backupSessionId, String key)
	{
		// retrieve existing index
		BackupFileIndex2	target	=	getIndex(backupSessionId, key);
		Vector	entries	=	new Vector(10);
		// The same key both locates the index file and filters the entries inside it by prefix.
		Enumeration	enumeration	=	target.entriesWithPrefix(key);

		while (enumeration.hasMoreElements())
		{
			NamedItem	entry	=	(NamedItem)enumeration.nextElement();

			if ("T".equals(entry.getType()) || (entry.isFlagged()))
			{
				entries.addElement(entry);
			}
		}

		return entries;
	}

	/**
	 * Index accessor method
	 */

	private final
	File	getIndexFile(String backupSessionId, String id)
	{
		File	nodeDir	=	getDirectory(backupSessionId, id);
		return	new File(nodeDir, "index.dat");
	}

	/**
	 * Directory accessor method
	 */

	private final
	File	getDirectory(String backupSessionId, String id)
	{
		File	store	=	new File(rootDir, backupSessionId);

		// Null or empty ids go to the root folder, so hashName's -1 for them is never turned into
		// a path by this method.
		if ( (id == null) || "".equals(id) )
		{
			return	new File(store, "root");
		}
		else
		{
			return	new File(store, toHexPath(id));
		}
	}

	/**
	 * Path accessor method
	 */

	private final
	String	toHexPath(String id)
	{
		StringBuffer	sb		=	new StringBuffer(32);
		long			key		=	hashName(id);

		// Only the low 32 bits are used, one byte per folder level. Each byte is written as 0x
		// plus two lowercase hex digits, padded below 16. For example, a CRC of 0x0A1B2C3D gives
		// 0x0a, 0x1b, 0x2c and 0x3d joined by the platform separator.
		long			o1		=	(key >> 24) & 0x00FF;
		long			o2		=	(key >> 16) & 0x00FF;
		long			o3		=	(key >>  8) & 0x00FF;
		long			o4		=	(key      ) & 0x00FF;

		sb.append("0x");
		if (o1 < 0x0010)
		{
			sb.append("0");
		}
		sb.append(Long.toHexString(o1));

		sb.append(pathSeparator);

		sb.append("0x");
		if (o2 < 0x0010)
		{
			sb.append("0");
		}
		sb.append(Long.toHexString(o2));

		sb.append(pathSeparator);

		sb.append("0x");
		if (o3 < 0x0010)
		{
			sb.append("0");
		}
		sb.append(Long.toHexString(o3));

		sb.append(pathSeparator);

		sb.append("0x");
		if (o4 < 0x0010)
		{
			sb.append("0");
		}
		sb.append(Long.toHexString(o4));

		return sb.toString();
	}

	/**
	 * Hashed name accessor method
	 */

	private final
	long	hashName(String name)
	{
		if ((name == null) || "".equals(name))
		{
			return -1;
		}

		// CRC32 gives a value from 0 to 2^32-1, so the four byte shifts in toHexPath cover all of
		// it.
		CRC32	gen	=	new CRC32();

		try
		{
			gen.update(name.getBytes("UTF8"));
		}
		catch (UnsupportedEncodingException e)
		{
			System.err.println("[BackupFile.getHashed]" + e.getMessage());
		}

		return gen.getValue();
	}

	/**
	 * Index accessor method
	 */

	private final
	BackupFileIndex2	getIndex(String backupSessionId, String name)
	{
		return openIndex(backupSessionId, name);
	}

	/*
	 * Open the index data file.
	 *
	 */

	private final synchronized
	BackupFileIndex2	openIndex(String backupSessionId, String name)
	{
		// Each call builds a new BackupFileIndex2 over that node's index.dat; the monitor keeps
		// opens through one store from overlapping.
		File	nodeFile	=	getIndexFile(backupSessionId, name);

		return new BackupFileIndex2(this, nodeFile, backupSessionId);
	}
}
