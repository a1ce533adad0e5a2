/*
 * Keeps BackupFileIndex objects keyed by backup set and directory, and hands them out locked
 * through getIndex and takes them back through releaseIndex. A periodic doTask saves modified
 * indices and drops unlocked ones while the cache holds more than maxSize; onStop saves and clears
 * everything. Every public entry point synchronizes on the cache, so lookup, flushing and shutdown
 * never interleave with each other.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Periodically flushed cache of backup file indices.
 */
class FileIndexCache extends PeriodicTask {
	private int maxSize;
	/**
	 * Its capacity is five times maxSize (maxSize 100 gives room for 500 indices), while doTask
	 * trims the count back toward maxSize.
	 */
	private BoundedBuffer cache;
	private final BackupSetFileSystem store;

	public FileIndexCache(BackupSetFileSystem store, int maxSize) {
		super(15000L);
		this.store = store;
		this.cache = new DefaultBoundedBuffer(5 * maxSize);
		this.maxSize= maxSize;
	}

	/**
	 * A cache hit and a newly built index both come back locked. The caller must pass the index to
	 * releaseIndex, or doTask will never evict it.
	 */
	public final synchronized BackupFileIndex getIndex(String backupSetId, String dirPath) throws IOException {
		String key= buildKey(backupSetId, dirPath);
		BackupFileIndex index= (BackupFileIndex) cache.get(key);
		if (null != index) {
			index.lock();
			return index;
		}
		File indexFile= indexFile(backupSetId, dirPath);
		index= new BackupFileIndex(store, key, indexFile, backupSetId, dirPath);
		index.lock();
		cache.put(key, index);
		return index;
	}

	public final synchronized void releaseIndex(BackupFileIndex index) {
		index.unlock();
	}

	protected final synchronized void doTask() {
		Set entrySet= cache.entrySet();
		int n= entrySet.size();
		for (Iterator it= entrySet.iterator(); it.hasNext();) {
			Map.Entry en= (Map.Entry) it.next();
			BackupFileIndex index= (BackupFileIndex) en.getValue();
			// The index's own monitor is held while it is saved and possibly evicted.
			synchronized (index) {
				try {
					index.saveIfModified();
					// n counts the entries that remain, so with maxSize 10 and 13 entries at most
					// three unlocked indices are evicted in one run, each only after it has been
					// saved.
					if (n > maxSize && !index.isLocked()) {
						String keyRemoved= (String) en.getKey();
						cache.remove(keyRemoved);
						index.clear();
						n--;
					}
				} catch (Exception ex) {
					Object[] params= new Object[] {ex.getClass().getName(), index.getKey(), index.getIndexFile().getAbsolutePath(), ex.getMessage()};
					ex.printStackTrace();
				}
			}
		}
	}

	protected final synchronized void onStop() {
		Set entrySet= cache.entrySet();
		for (Iterator it= entrySet.iterator(); it.hasNext();) {
			Map.Entry en= (Map.Entry) it.next();
			BackupFileIndex index= (BackupFileIndex) en.getValue();
			try {
				index.saveIfModified();
			} catch (Exception ex) {
				Object[] params= new Object[] {ex.getClass().getName(), index.getKey(), index.getIndexFile().getAbsolutePath(), ex.getMessage()};
				String msg= MessageFormat.format("[{0}][BackupSetFileSystem.BackupFileIndexCache.removeAll] Error flushing index, Key=''{1}'' Path=''{2}'' Exception=''{3}''", params);
				ex.printStackTrace();
			}
			// The index is cleared even when saving it failed, because the whole cache is emptied
			// right after the loop.
			index.clear();
		}
		cache.clear();
	}

	/*
	 * Key of indices cache: <backup set ID> + "+" + <encoded source path>
	 */
	private final String buildKey(String backupSetId, String dirPath) {
		return backupSetId +"+"+ BackupSetFileSystem.accessCrcHex(store, dirPath);
	}

	private final File indexFile(String backupSetId, String dirPath) {
		File dir= directoryFor(backupSetId, dirPath);
		return new File(dir, "index.dat");
	}

	private final File directoryFor(String backupSetId, String dirPath) {
		/*
		 * Every base directory will contain "index.dat": <root>/<backup set ID>/<encoded path>,
		 * or <root>/<backup set ID>/root when no path is given.
		 */
		File baseDir= new File(BackupSetFileSystem.accessRoot(store), backupSetId);
		// A null or empty path maps to the fixed directory "root" instead of a hashed name.
		if (null != dirPath && !"".equals(dirPath))
			baseDir= new File(baseDir, BackupSetFileSystem.accessCrcHex(store, dirPath));
		else
			baseDir= new File(baseDir, "root");
		return baseDir;
	}

}
