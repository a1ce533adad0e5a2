/*
 * Writes backup records as files below a root folder and lists them in indexes held by a
 * FileIndexCache, which runs on its own thread from construction until flush. Before a record is
 * added, backupEntry recurses on the escaped form of the path and adds a "T" record for each level
 * not yet in its index. The write methods open an index, add the record, write the record's header
 * buffer and, in writeFileWithProgress, stream the rest from a ChecksumReader while firing
 * progress events. They then save the record and release the index. A volatile cancelled flag,
 * which other code may set through assignCancelled, stops a copy, and the partly written file is
 * then deleted.
 */
package unnamed;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

/**
 * Stores backup records as files under the backup sub set path.
 */
class BackupSetFileSystem {
	/**
	 * Built with this instance, so the cache can reach root and the naming helpers through the
	 * static accessors below.
	 */
	private FileIndexCache worker;
	private static final String BELL_CHAR = String.valueOf((char)7);
	private static final String SEPARATOR = BELL_CHAR;
	private static final String FILE_SEPARATOR = File.separator;
	private File root;
	private Thread workerThread;
	/**
	 * Volatile so that a value set from another thread is seen by the copy loop at its next check;
	 * each write call resets it to false first.
	 */
	private volatile boolean cancelled = false;
	/**
	 * Running total for this instance across all writes, header buffers included; it is never
	 * reset, and it feeds the total status message.
	 */
	private long bytesWritten = 0;
	/**
	 * Root becomes <backupSetDir>/files/<subSetName>, with an initial index size of 10.
	 */
	public BackupSetFileSystem(String backupSetDir, String subSetName){
		this(resolveFile(backupSetDir, subSetName), 10);
	}
	public BackupSetFileSystem(File root, int initIndexSize){
		this.root = root;
		worker = new FileIndexCache(this, initIndexSize);
		// The worker thread starts at once, so the cache is live before any entry is opened.
		workerThread = new Thread(worker, "[Thread][BackupSetFileSystem][" + root + "]");
		workerThread.start();
	}
	public static final File filesDirectory(String backupSetDir){
		return new File(backupSetDir, "files");
	}
	public static final File resolveFile(String backupSetDir, String subSetName){
		File fd = filesDirectory(backupSetDir);
		return new File(fd, subSetName);
	}
	/**
	 * This is the only call that stops the worker started in the constructor, so call it after the
	 * last write.
	 */
	public final void flush(){
		worker.stop();
	}
	/**
	 * Recursion goes through the escaped value, which is used both as the index key and as the
	 * path of the next call, and stops where escape returns null. Records at that top level get
	 * size 0 and 1536L; lower levels get -1 and 0.
	 */
	public final void backupEntry(String jobType, String path, String onlineSession, String fileMit, String fileEntryType, long fileSize) throws IOException{
        // A null path adds nothing and opens no index.
        if(path == null) return;
        String name = BackupRecord.escape(path);
		BackupFileIndex index = openEntry(jobType, name);
		try{
			// A path already listed as "T" for this session adds nothing, so repeated calls for
			// one path are harmless.
			if(!index.containsEntry(path, "T", onlineSession)){
                if(name == null) {
                    index.addEntry(new BackupRecord("T", onlineSession, path, "", (long) 0, "", true, "", 1536L, 0L, fileMit, fileEntryType, fileSize));
                }
                else {
                    backupEntry(jobType, name, onlineSession, fileMit, fileEntryType, fileSize);
                    index.addEntry(new BackupRecord("T", onlineSession, path, "", -1, "", true, "", 0, 0, fileMit, fileEntryType, fileSize));
                }
			}
		}
		finally{
            // This runs even when addEntry throws: a disabled index gets the same chain under the
            // session "Current" and is then enabled, before the index is released.
            if(!index.getEnabled() && name != null) {
                backupEntry(jobType, name, "Current", fileMit, fileEntryType, fileSize);
                index.setEnabled(true);
            }
			closeEntry(index);			
		}
	}
	public final void writeFileWithProgress(String jobType, String path, BackupRecord rec, ChecksumReader reader, BackupSetEvent event, ObcRes rs) throws IOException{
		// The flag is cleared on entry, so a cancel from an earlier write does not stop this one.
		cancelled = false;
	    ProxyOwner proxyOwner = new ProxyOwner(this);
	    // The listener holding this instance is attached only for this call and is removed in the
	    // outer finally.
	    event.addListener(proxyOwner);
	    try{
            String name = BackupRecord.escape(path);
			BackupFileIndex index = openEntry(jobType, name);
			try{
				// Enclosing levels are recorded before the record itself is added.
				backupEntry(jobType, name, rec.getJobName(), rec.getFileMit(), rec.getEntryType(), rec.getAttrOriginalSize());
				index.addEntry(rec);
				// open output stream
				File f = rec.getFile();
                // A transaction record with no file ends here; the index is still released by the
                // finally block.
                if(f == null && rec.isTransaction()) return;
                File parent = f.getParentFile();
				if(parent != null && parent.exists() == false){
					parent.mkdirs();
				}
				FileOutputStream fs = new FileOutputStream(f);

				OutputStream os = new BufferedOutputStream(fs, 8192);
				long totalFileRead = 0;
				long totalFileWrite = 0;
				// One percent of the original size. For example, 1,000,000 bytes gives 10,000;
				// below 100 bytes it is 0, so every read reports.
				long blockSize = rec.getOriginalSize()/100;
				long blockRead = 0;
				try{
					// The record's own buffer is written before any streamed content and counts
					// towards both totals.
					byte[] hcBuf = rec.newBuffer();
					os.write(hcBuf); // write to file
					totalFileWrite += hcBuf.length;
					bytesWritten += hcBuf.length;
					// read remaining file content begins at next offset
					byte[] buffer = new byte[8192];
					int numRead = 0;
					event.fireShowLocalPercentStatusEvent(new Float(0.0f));				
					// Only types "F" and "C" stream content from the reader; other types get the
					// buffer alone.
					if("F".equals(rec.getType()) || "C".equals(rec.getType())){
						// Cancellation is checked before each read of up to 8192 bytes, and the
						// copy stops at the reader's -1.
						while(!cancelled && (numRead = reader.read(buffer)) != -1){
						    os.write(buffer, 0, numRead);

						    totalFileWrite += numRead;
						    bytesWritten += numRead;
						    blockRead += numRead;
						    // report progress on the first block, every 1% or every 512K
                            if(totalFileWrite == numRead || blockRead >= blockSize || blockRead >= 524288){
                                blockRead = 0;
						        event.fireShowLocalPercentStatusEvent(new Float(reader.getProgress()));
                                event.fireShowLocalCurrentStatus(rs.getMessage("BS_LOCAL_CURRENT_STATUS", path, DataUtil.formatSizeShort(totalFileWrite), Long.toString(totalFileWrite)));
                                event.fireShowLocalTotalStatusEvent(rs.getMessage("BS_LOCAL_TOTAL_STATUS", DataUtil.formatSizeShort(bytesWritten), Long.toString(bytesWritten)));
                            }
						}
					}
				}
				finally{
					// Closing in finally releases the file handle even when a read or write
					// throws.
					os.close();
				}
				// A cancelled copy is deleted and the record is neither completed nor saved.
				if(cancelled){
					f.delete(); // delete half backup file
				}
				else{
					if(reader != null){
						rec.setChecksum(reader.getChecksum());
					}
					rec.setComplete(true);
					// The stored size counts both the header buffer and the streamed bytes.
					rec.setSize(totalFileWrite);
					rec.save();
					index.setModified(true);
				}
			}
			finally{
				closeEntry(index);
			}
	    }
	    finally {
	    	event.removeListener(proxyOwner);
	    }
	}
	
	/**
	 * Each openEntry is matched by closeEntry in a finally block in the callers.
	 */
	private final BackupFileIndex openEntry(String jobType, String path) throws IOException{
		return worker.getIndex(jobType, path);
	}
	private final void closeEntry(BackupFileIndex index){
		worker.releaseIndex(index);
	}
	/**
	 * Splits the path's CRC32 into four bytes, each written as "0x" and two lowercase hex digits
	 * and joined by the platform separator. For example, 0x1A2B3C04 gives 0x1a/0x2b/0x3c/0x04 on
	 * Unix; an empty path (CRC -1) gives 0xff at every level.
	 */
	private final String formatCrcHex(String path){
		StringBuffer sb = new StringBuffer(32);
		long crc32 = crc32(path);
		long chip1 = (crc32 >> 24) & 0xFF;
		long chip2 = (crc32 >> 16) & 0xFF;
		long chip3 = (crc32 >>  8) & 0xFF;
		long chip4 = crc32 & 0xFF;
		sb.append("0x");
		if(chip1 < 16) sb.append("0");
		sb.append(Long.toHexString(chip1));
		sb.append(FILE_SEPARATOR);
		sb.append("0x");
		if(chip2 < 16) sb.append("0");
		sb.append(Long.toHexString(chip2));
		sb.append(FILE_SEPARATOR);
		sb.append("0x");
		if(chip3 < 16) sb.append("0");
		sb.append(Long.toHexString(chip3));		
		sb.append(FILE_SEPARATOR);
		sb.append("0x");
		if(chip4 < 16) sb.append("0");
		sb.append(Long.toHexString(chip4));		
		return sb.toString();
	}
	/**
	 * The name is the decimal CRC32 of the path, with ".del" for modes "D" and "I", ".chk" for "C"
	 * and no suffix otherwise; fileType does not affect it. For example, CRC 305419896 in mode "C"
	 * gives 305419896.chk.
	 */
	private final String getEntryFileName(String path, String mode, String fileType){
		if("D".equals(mode) || "I".equals(mode))
			return Long.toString(crc32(path)) + ".del";
		else if("C".equals(mode))
			return Long.toString(crc32(path)) + ".chk";
		else
			return Long.toString(crc32(path));
	}

	/** Accessors used by BackupFileIndex and FileIndexCache. */
	static final File accessRoot(BackupSetFileSystem fs){ return fs.root; }
	/**
	 * Setting true stops a running copy loop at its next check.
	 */
	static final void assignCancelled(BackupSetFileSystem fs, boolean cancelled){ fs.cancelled = cancelled; }
	static final String accessEntryFileName(BackupSetFileSystem fs, String path, String mode, String fileType){ return fs.getEntryFileName(path, mode, fileType); }
	static final String accessCrcHex(BackupSetFileSystem fs, String path){ return fs.formatCrcHex(path); }

	/**
	 * Returns -1 for null or empty input, a value no real CRC32 (0 to 2^32-1) can take. UTF-8 is a
	 * required charset, so the catch is not reached in practice.
	 */
	private final long crc32(String path){
		if(path == null || "".equals(path)) return -1;
		final CRC32 crc32 = new CRC32();
		try{
			crc32.update(path.getBytes("UTF8"));
		}catch(UnsupportedEncodingException ex){
		}
		return crc32.getValue();
	}
	/**
	 * Writes the record's buffer to its file and marks the record complete.
	 * @param jobName
	 * @param path
	 * @param record
	 * @param event
	 * @param res
	 * @throws IOException
	 */
	public final void writeFile(String jobName, String path, BackupRecord record, BackupSetEvent event, ObcRes res) throws IOException{
		// Unlike writeFileWithProgress, this method registers no listener, so only a value set
		// elsewhere during the write cancels it.
		cancelled = false;
	    String name = BackupRecord.escape(path);

        BackupFileIndex index = openEntry(jobName, name);
		try{
			backupEntry(jobName, name, record.getJobName(), record.getFileMit(), record.getEntryType(), record.getAttrOriginalSize());
			BackupRecord placeholder = index.addEntry(record);
			// A folder first entered as the parent of an entry below it got that entry's details;
			// its own record takes the place of that one.
			if(placeholder != null && record.isTransaction()){
				index.removeEntry(placeholder);
				index.addEntry(record);
			}
			File f = record.getFile();
            // With no target file, nothing is written; the index is still released in finally.
            if(f == null) return;
            File parent = f.getParentFile();

            if(parent != null && parent.exists() == false){
				parent.mkdirs();
			}
			FileOutputStream fs = new FileOutputStream(f);

			OutputStream os = new BufferedOutputStream(fs, 8192);
			long totalFileWrite = 0;
			try{
				byte[] hcBuf = record.newBuffer();
				os.write(hcBuf); // write to file
				// Only the record's buffer is written, so the saved size is exactly its length.
				totalFileWrite = hcBuf.length;
				bytesWritten += hcBuf.length;

	        }
			finally{
				os.close();
			}
			if(cancelled){
				f.delete(); // delete half backup file
			}
			else{
				record.setComplete(true);
				record.setSize(totalFileWrite);
				record.save();
				index.setModified(true);
			}
		}
		finally{
			closeEntry(index);
		}
	}
	
}
