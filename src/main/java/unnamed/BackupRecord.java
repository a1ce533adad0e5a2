/*
 * Holds the metadata of one backed-up entry: type, path, backup set, date, checksum, sizes, crypto
 * key, completion flag, disk placement, mail headers, stream id and entry type. A record built
 * from values has no file, so load and save do nothing until setFile gives it one. A record built
 * from a file loads at once. Persistence goes through ArchiveFileHandler, which works on the index
 * file plus a sibling file named by appending ".att" to its absolute path. The keys that save
 * writes are the same keys that load reads back.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class BackupRecord implements BlockSizes {

	/**
	 * Default record type; isTransaction treats only the exact value "T" as a transaction.
	 */
	private String type = "D";

	private String serverPath = "";

	private String backupSetId = "";

	private String backupDate = "";

	/**
	 * -1 until a checksum is set or loaded.
	 */
	private long fileCRC = -1;

	/**
	 * -1 when the original size is unknown; load also stores -1 when the OSIZE key is absent.
	 */
	private long fileSize = -1;

	private String cryptoKey = "";

	private boolean status = false;

	private String datasource = "";

	/**
	 * The constant 1536 also appears as the header argument in load, save and newBuffer.
	 */
	private long dbSize = 1536;

	private File file = null;

	/**
	 * Derived from file by getAttachmentFile; null means it is derived again on the next load or
	 * save.
	 */
	private File attFile = null;

	private String locateInfo = "";

	/**
	 * -1 when unknown; load maps an absent DNO key to -1, and diskBlock is treated the same way
	 * for DBZ.
	 */
	private int diskNumber = -1;

	private int diskBlock = -1;

	/**
	 * Kept as the string "-1" by default, which load also restores when the FBJ key is absent.
	 */
	private String fileBlockId = String.valueOf(-1);

	private String messageId = "";

	private String mailFrom = "";

	private String mailTo = "";

	private String mailSubject = "";

	private String mailReceivedDate = "";

	private String mailSentDate = "";

	private String fileStreamId = "";

	private String entryType = "";

	/**
	 * Zero by default, and load uses zero when AOSIZE is missing or empty.
	 */
	private long attrFileSize = 0;

	public BackupRecord()
	{
	}

	/**
	 * Reads every field from the file straight away; I/O errors and number parse failures reach
	 * the caller.
	 */
	public BackupRecord(File bkpInfoFile) throws IOException
	{
		file = bkpInfoFile;
		attFile = getAttachmentFile(file);
		load();
	}

	public BackupRecord(String recType, String bkpSetId, String servPath, String bkpDate, long crc, String cryptoKey, boolean status, String datasource, long dbSize, long
	                    fileSize, String fileMit, String entryType, long attrFileSize)
	{
		// Fills the location and mail fields with the same defaults as the field initializers:
		// empty strings, -1 for disk number and block, and "-1" for the block id.
		this(recType, bkpSetId, servPath, bkpDate, crc, cryptoKey, status, datasource, dbSize, fileSize, "", -1, -1, String.valueOf(-1), "", "", "", "", "", "", fileMit, entryType, attrFileSize);
	}

	public BackupRecord(String recType, String bkpSetId, String servPath, String bkpDate, long crc, String cryptoKey, boolean status, String datasource, long dbSize, long
	                    fileSize, String locateInfo, int diskNumber, int diskBlock, String fileBlockId, String messageId, String mailFrom, String mailTo, String mailSubject, String
	                    mailReceivedDate, String mailSentDate, String fileMit, String entryType, long attrFileSize)
	{
		type = recType;
		backupSetId = bkpSetId;
		serverPath = servPath;
		backupDate = bkpDate;
		fileCRC = crc;
		this.cryptoKey = cryptoKey;
		this.status = status;
		this.datasource = datasource;
		this.dbSize = dbSize;
		this.fileSize = fileSize;
		this.locateInfo = locateInfo;
		this.diskNumber = diskNumber;
		this.diskBlock = diskBlock;
		this.fileBlockId = fileBlockId;
		this.messageId = messageId;
		this.mailFrom = mailFrom;
		this.mailTo = mailTo;
		this.mailSubject = mailSubject;
		this.mailReceivedDate = mailReceivedDate;
		this.mailSentDate = mailSentDate;
		this.fileStreamId = fileMit;
		this.entryType = entryType;
		this.attrFileSize = attrFileSize;
	}

  public final String getFileBlockId() { return fileBlockId; }

	public static final String escape(String path)
	{
		return FileUtils.getParentPathPlatform(path);
	}

	public final long getSize()
	{
		return dbSize;
	}

	public final void setSize(long size)
	{
		dbSize = size;
	}

	public final String getLastDate()
	{
		return backupDate;
	}

	public final long getChecksum()
	{
		return fileCRC;
	}

	public final void setChecksum(long checksum)
	{
		fileCRC = checksum;
	}

	public final long getOriginalSize()
	{
		return fileSize;
	}

	public final String getType()
	{
		return type;
	}

	/**
	 * A null type gives false because the comparison is made on the literal.
	 */
	public final boolean isTransaction()
	{
		return "T".equals(type);
	}

	public final String getJobName()
	{
		return backupSetId;
	}

	public final String getFullPath()
	{
		return serverPath;
	}

	public final String getCrypto()
	{
		return cryptoKey;
	}

	public final boolean isComplete()
	{
		return status;
	}

	public final void setComplete(boolean complete)
	{
		status = complete;
	}

	public final String getClient()
	{
		return datasource;
	}

	/**
	 * Does nothing without a file. CHKSUM and SIZE must be present and numeric, since
	 * Long.parseLong throws NumberFormatException on null or bad text. OSIZE, DNO, DBZ, FBJ and
	 * AOSIZE have defaults, and every other string field takes whatever the handler returns,
	 * possibly null.
	 */
	public final void load()
			throws IOException
	{
		if (file == null)
		{
			return;
		}

		if (attFile == null)
		{
			attFile = getAttachmentFile(file);
		}

		ArchiveFileHandler handler = new ArchiveFileHandler(file, attFile, 1536, null);
		// The handler must read the file before getValue can return anything.
		handler.read();

		type = handler.getValue("TYPE");
		serverPath = handler.getValue("FULLPATH");
		backupSetId = handler.getValue("JOB");
		backupDate = handler.getValue("LAST");
		fileCRC = Long.parseLong(handler.getValue("CHKSUM"));
		cryptoKey = handler.getValue("CRYPTO");
		// Only "T" means complete; "F", any other text or a missing key all give false.
		status = "T".equals(handler.getValue("COMPLETE"));
		datasource = handler.getValue("CLIENT");
		dbSize = Long.parseLong(handler.getValue("SIZE"));
		String fSize = handler.getValue("OSIZE");
		// For example, a missing OSIZE gives -1, while "2048" gives 2048.
		fileSize = fSize == null ? -1 : Long.parseLong(fSize);
		String sDiskNumber = handler.getValue("DNO");
		diskNumber = sDiskNumber == null ? -1 : Integer.parseInt(sDiskNumber);
		String sDiskBlock = handler.getValue("DBZ");
		diskBlock = sDiskBlock == null ? -1 : Integer.parseInt(sDiskBlock);

		fileBlockId = handler.getValue("FBJ");
		if (fileBlockId == null)
		{
			fileBlockId = String.valueOf(-1); //use default value
		}

		messageId = handler.getValue("MID");
		mailFrom = handler.getValue("MFROM");
		mailTo = handler.getValue("MTO");
		mailSubject = handler.getValue("MSUB");

		mailReceivedDate = handler.getValue("MRDATE");

		mailSentDate = handler.getValue("MSDATE");

		fileStreamId = handler.getValue("FPMIT");

		entryType = handler.getValue("ETYPE");

		String sSize = handler.getValue("AOSIZE");
		// Both null and "" give 0, so "" gives 0 and "4096" gives 4096.
		attrFileSize = (sSize == null || "".equals(sSize)) ? 0 : Long.parseLong(sSize);
	}

	public final int getDiskNumber()
	{
		return diskNumber;
	}

	public final int getDiskBlock()
	{
		return diskBlock;
	}

	/**
	 * Does nothing without a file. Each field is written under the key that load reads, and
	 * numbers go through putNumber. writeAll must come after all the puts, because only what was
	 * put before it is written.
	 */
	public final void save()
			throws IOException
	{
		if (file == null)
		{
			return;
		}

		if (attFile == null)
		{
			attFile = getAttachmentFile(file);
		}

		ArchiveFileHandler handler = new ArchiveFileHandler(file, attFile, 1536, null);
		handler.putValue("FULLPATH", serverPath);
		handler.putValue("TYPE", type);
		// Encoded as T or F so that load's "T" check rebuilds the same flag.
		handler.putValue("COMPLETE", status ? "T" : "F");
		handler.putValue("JOB", backupSetId);
		handler.putValue("CLIENT", datasource);
		handler.putValue("LAST", backupDate);
		// Written as decimal text so that load's Long.parseLong can parse it back.
		handler.putValue("CHKSUM", Long.toString(fileCRC));
		handler.putValue("CRYPTO", cryptoKey);
		handler.putNumber("SIZE", dbSize);
		handler.putNumber("OSIZE", fileSize);
		handler.putNumber("DNO", diskNumber);
		handler.putNumber("DBZ", diskBlock);
		handler.putValue("FBJ", fileBlockId);
		handler.putValue("MID", messageId);
		handler.putValue("MFROM", mailFrom);
		handler.putValue("MTO", mailTo);
		handler.putValue("MSUB", mailSubject);
		handler.putValue("MRDATE", mailReceivedDate);
		handler.putValue("MSDATE", mailSentDate);
		handler.putValue("FPMIT", fileStreamId);
		handler.putValue("ETYPE", entryType);
		handler.putNumber("AOSIZE", attrFileSize);

		handler.writeAll();
	}

	public final File getFile()
	{
		return file;
	}

	public final void setFile(File file)
	{
		this.file = file;
		// Clearing attFile makes the next load or save derive the ".att" file from the new index
		// file rather than keep the one for the old file.
		this.attFile = null;
	}

	public final String getMessageId()
	{
		return messageId;
	}

	public final String getMailFrom()
	{
		return mailFrom;
	}

	public final String getMailTo()
	{
		return mailTo;
	}

	public final String getMailSubject()
	{
		return mailSubject;
	}

	public final String getMailReceivedDate()
	{
		return mailReceivedDate;
	}

	public final String getMailSentDate()
	{
		return mailSentDate;
	}

	public final String getFileMit()
	{
		return fileStreamId;
	}

	public final File getAttachmentFile(File idxFile)
	{
		// For example, an index file at /backup/x.idx maps to /backup/x.idx.att, always built from
		// the absolute path.
		String attFileName = idxFile.getAbsolutePath() + ".att";
		return new File(attFileName);
	}

  /**
   * Prepare block buffer for transfer info
   * @return a byte array
   */
  public final byte[] newBuffer() { return ArchiveFileHandler.createHeader(1536); }

  public final String getEntryType() { return entryType; }

  public final long getAttrOriginalSize() { return attrFileSize; }

}
