/*
 * Builds a BaseFile from string fields as read from a listing, converting version, upload time and
 * checksum to numbers. The public constructor sets the four time fields (creation, modified,
 * access, change) to zero.
 */
package unnamed;

public class ParsedFileRecord extends BaseFile
{
	public ParsedFileRecord(String path, String lastModified, String uploadTime, String checksum, 
			String version, boolean isFile, boolean isDirectory, long size, int checksumCount, 
			int blockCount, String mailId, String mailFrom, String mailTo, String mailSubject, 
			String mailReceivedDate, String mailSentDate, String permission, String entryType, long attributeSize)
    {
		// Delegates with creationTime, modifiedTime, accessTime and changeTime all 0, so records
		// made this way carry none of those times; for example, uploadTime "1700" reaches BaseFile
		// as 1700L.
		this(path, lastModified, uploadTime, checksum, version, isFile, isDirectory, size, checksumCount, blockCount, 0, 0, 0, 0, mailId, mailFrom, mailTo, mailSubject, mailReceivedDate, mailSentDate, permission, entryType, attributeSize);
    }
	
	/**
	 * Reachable only through the public constructor. The argument order here differs from
	 * BaseFile's, which takes version right after path and uploadTime before lastModified.
	 */
	private ParsedFileRecord(String path, String lastModified, String uploadTime, String checksum, String version, 
			boolean isFile, boolean isDirectory, long size, int checksumCount, int blockCount, 
			long creationTime, long modifiedTime, long accessTime, long changeTime, String mailId, String mailFrom, String mailTo, String mailSubject, 
			String mailReceivedDate, String mailSentDate, String permission, String entryType, long attributeSize)
    {
		// version is parsed as a short and uploadTime and checksum as longs; a non-numeric value throws
		// NumberFormatException.
		super(path, Short.parseShort(version), isFile, isDirectory, Long.parseLong(uploadTime), lastModified, Long.parseLong(checksum), creationTime, modifiedTime, accessTime, changeTime, size, checksumCount, blockCount, mailId, mailFrom, mailTo, mailSubject, mailReceivedDate, mailSentDate, permission, entryType, attributeSize);
    }
}
