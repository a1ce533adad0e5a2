package unnamed;

/**
 * File record whose numeric fields arrive as strings and are parsed in the constructor.
 */
public class ParsedFileRecord extends BaseFile
{
	public ParsedFileRecord(String size, String hex, String sub1, String sub2, 
			String sub3, boolean archivebit, boolean flag1, long timestamp, int size2, 
			int size3, String srchex, String xxhex, String tsize, String version, 
			String binary, String xhex, String filename, String sub4, long flag2)
    {
		// The four time fields are passed as 0.
		this(size, hex, sub1, sub2, sub3, archivebit, flag1, timestamp, size2, size3, 0, 0, 0, 0, srchex, xxhex, tsize, version, binary, xhex, filename, sub4, flag2);
    }
	
	private ParsedFileRecord(String size, String hex, String sub1, String sub2, String sub3, 
			boolean archivebit, boolean flag1, long timestamp, int size2, int size3, 
			long creationTime, long modifiedTime, long accessTime, long changeTime, String srchex, String xxhex, String tsize, String version, 
			String binary, String xhex, String filename, String sub4, long flag2)
    {
		// sub3 is parsed as a short and sub1 and sub2 as longs; a non-numeric value throws
		// NumberFormatException.
		super(size, Short.parseShort(sub3), archivebit, flag1, Long.parseLong(sub1), hex, Long.parseLong(sub2), creationTime, modifiedTime, accessTime, changeTime, timestamp, size2, size3, srchex, xxhex, tsize, version, binary, xhex, filename, sub4, flag2);
    }
}
