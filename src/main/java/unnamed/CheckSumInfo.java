package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;

/**
 * CheckSum information data.
 */
public class CheckSumInfo extends KeyValueEntry
{

	/**
	 * Constructor
	 */
	public CheckSumInfo()
	{

	}

	/**
	 * Constructor
	 * 
	 * @param location
	 */
	public CheckSumInfo(String location)
	{
		this.label = "CheckSum Info";
		this.location = location;
	}

	/**
	 * constructor
	 * 
	 * @param name
	 * @param location
	 * @param label
	 * @param sizeStr
	 * @param dateStr
	 * @param checksum
	 * @param countStr
	 * @param state
	 * @param compressed
	 */
	public CheckSumInfo(String name, String location, String label, String sizeStr, String dateStr, String checksum, String countStr, String state, boolean compressed, String owner, String tag, String extra1, String extra2, String extra3, String extra4, String extra5, String extra6, String extra7, long rawSize)
	{
		long refTime = Long.parseLong(dateStr);
		// Values above 19700000000000000 are taken as 17-digit yyyyMMddHHmmssSSS stamps, e.g.
		// 20240101120000000; smaller ones as epoch milliseconds.
		if(refTime > 19700000000000000L)
			this.date = DateUtil.parseDate(dateStr, "yyyyMMddHHmmssSSS");
		else
			this.date = new Date(refTime);
		// Numeric strings must parse as longs, otherwise NumberFormatException leaves the object
		// part built.
		this.fileSize = Long.parseLong(sizeStr);
		this.name = name;
		this.location = location;
		this.label = label;
		this.checksum = checksum;
		// Remark, detail and hash are not given here, so they start empty because write passes each
		// to writeUTF, which rejects null.
		this.remark = "";
		this.detail = "";
		this.hash = "";
		this.count = Long.parseLong(countStr);
		this.state = state;
		this.compressed = compressed;

		this.owner = owner;
		this.tag = tag;
		this.extra1 = extra1;
		this.extra2 = extra2;
		this.extra3 = extra3;
		this.extra4 = extra4;
		this.extra5 = extra5;
		this.extra6 = extra6;
		this.extra7 = extra7;

		this.rawSize = rawSize;
	}

	/**
	 * Constructor
	 * 
	 * @param name
	 * @param location
	 * @param label
	 * @param sizeStr
	 * @param dateStr
	 * @param checksum
	 * @param countStr
	 * @param state
	 * @param compressed
	 * @param remark
	 * @param detail
	 * @param code
	 */
	public CheckSumInfo(String name, String location, String label, String sizeStr, String dateStr, String checksum, String countStr, String state, boolean compressed, String remark, String detail, long code, String hash, String owner, String tag, String extra1, String extra2, String extra3, String extra4, String extra5, String extra6, String extra7, long rawSize)
	{
		this.name = name;
		this.location = location;
		this.label = label;
		this.fileSize = Long.parseLong(sizeStr);
		long refTime = Long.parseLong(dateStr);
		// Same date rule as the constructor above: 17-digit stamps are parsed, others are epoch
		// milliseconds.
		if(refTime > 19700000000000000L)
			this.date = DateUtil.parseDate(dateStr, "yyyyMMddHHmmssSSS");
		else
			this.date = new Date(refTime);
		this.checksum = checksum;
		this.count = Long.parseLong(countStr);
		this.state = state;
		this.compressed = compressed;
		this.remark = remark;
		this.detail = detail;
		this.code = code;
		this.hash = hash;

		this.owner = owner;
		this.tag = tag;
		this.extra1 = extra1;
		this.extra2 = extra2;
		this.extra3 = extra3;
		this.extra4 = extra4;
		this.extra5 = extra5;
		this.extra6 = extra6;
		this.extra7 = extra7;

		this.rawSize = rawSize;
	}

	/**
	 * Constructor
	 * 
	 * @param name
	 * @param location
	 * @param label
	 * @param fileSize
	 * @param date
	 * @param checksum
	 * @param count
	 * @param state
	 * @param compressed
	 * @param remark
	 * @param detail
	 * @param code
	 * @param hash
	 */
	public CheckSumInfo(String name, String location, String label, long fileSize, Date date, String checksum, long count, String state, boolean compressed, String remark, String detail, long code, String hash, String owner, String tag, String extra1, String extra2, String extra3, String extra4, String extra5, String extra6, String extra7, long rawSize)
	{
		this.name = name;
		this.location = location;
		this.label = label;
		this.fileSize = fileSize;
		// The date is kept as given; write stores a null date as 0.
		this.date = date;
		this.checksum = checksum;
		this.count = count;
		this.state = state;
		this.compressed = compressed;
		this.remark = remark;
		this.detail = detail;
		this.code = code;
		this.hash = hash;

		this.owner = owner;
		this.tag = tag;
		this.extra1 = extra1;
		this.extra2 = extra2;
		this.extra3 = extra3;
		this.extra5 = extra5;
		this.extra4 = extra4;
		this.extra6 = extra6;
		this.extra7 = extra7;

		this.rawSize = rawSize;
	}

	/**
	 * To write checksum information to data output
	 * 
	 * @param aOutput
	 *            {@link DataOutput}
	 * @throws IOException
	 */
	public final void write(DataOutput aOutput) throws IOException
	{
		// Field order defines the stored format and must stay in step with read; every string must
		// be non-null for writeUTF.
		aOutput.writeUTF(name);
		aOutput.writeUTF(location);
		aOutput.writeUTF(label);
		aOutput.writeLong(fileSize);
		// A null date is stored as 0, so reading it back yields the epoch rather than null.
		aOutput.writeLong((date == null ? 0 : date.getTime()));
		aOutput.writeUTF(checksum);
		aOutput.writeLong(count);
		aOutput.writeUTF(state);
		aOutput.writeBoolean(compressed);
		aOutput.writeUTF(remark);
		aOutput.writeUTF(detail);
		aOutput.writeLong(code);
		aOutput.writeUTF(hash);

		aOutput.writeUTF(owner);
		aOutput.writeUTF(tag);
		aOutput.writeUTF(extra1);
		aOutput.writeUTF(extra2);
		aOutput.writeUTF(extra3);
		aOutput.writeUTF(extra4);
		aOutput.writeUTF(extra5);
		aOutput.writeUTF(extra6);
		aOutput.writeUTF(extra7);

		// rawSize is last; inserting fields before it changes the layout for all stored records.
		aOutput.writeLong(rawSize);
	}

	/**
	 * To read checksum information by data input
	 * 
	 * @param aInput
	 *            {@link DataInput}
	 * @throws IOException
	 * @see {@link KeyValueEntry#read(DataInput)}
	 */
	public final void read(DataInput aInput) throws IOException
	{
		name = aInput.readUTF();
		location = aInput.readUTF();
		label = aInput.readUTF();
		fileSize = aInput.readLong();
		// Always a non-null Date after reading, even when 0 was stored for a missing one.
		date = new Date(aInput.readLong());
		checksum = aInput.readUTF();
		count = aInput.readLong();
		state = aInput.readUTF();
		compressed = aInput.readBoolean();
		remark = aInput.readUTF();
		detail = aInput.readUTF();
		code = aInput.readLong();
		hash = aInput.readUTF();

		owner = aInput.readUTF();
		tag = aInput.readUTF();
		extra1 = aInput.readUTF();
		extra2 = aInput.readUTF();
		extra3 = aInput.readUTF();
		extra4 = aInput.readUTF();
		extra5 = aInput.readUTF();
		extra6 = aInput.readUTF();
		extra7 = aInput.readUTF();

		rawSize = aInput.readLong();
	}

	/**
	 * create an empty CheckSumInfo object
	 */
	public final Marker createEmpty()
	{
		// Blank instance used as a target for read; its string fields other than the tag and
		// extras start null.
		return new CheckSumInfo();
	}

	/**
	 * @return Returns the name.
	 */
	public final String getName()
	{
		return name;
	}

	/**
	 * @return Returns the location.
	 */
	public final String getLocation()
	{
		return location;
	}

	/**
	 * @return Returns the label.
	 */
	public final String getLabel()
	{
		return label;
	}

	/**
	 * @return Returns the raw size if set, otherwise the fileSize.
	 */
	public final long getSize()
	{
		// A rawSize of 0 means unset, so the stored fileSize is reported instead.
		if(rawSize != 0)
			return rawSize;
		return fileSize;
	}

	/**
	 * @return Returns the fileSize.
	 */
	public final long getFileSize()
	{
		return this.fileSize;
	}

	/**
	 * @return Returns the date.
	 */
	public final Date getDate()
	{
		return date;
	}

	/**
	 * @return Returns the checksum.
	 */
	public final String getChecksum()
	{
		return checksum;
	}

	/**
	 * To check if checksum state is not "T"
	 * 
	 * @return <b>true</b> means not tagged<br>
	 *         <b>false</b> means tagged
	 */
	public final boolean isNotTagged()
	{
		// Any state other than exactly "T", including null, counts as not tagged.
		return !"T".equals(state);
	}

	/**
	 * @return Returns the state.
	 */
	public final String getState()
	{
		return state;
	}

	/**
	 * @return Returns the remark.
	 */
	public final String getRemark()
	{
		return remark;
	}

	/**
	 * @return Returns the detail.
	 */
	public final String getDetail()
	{
		return detail;
	}

	/**
	 * @return Returns the code.
	 */
	public final long getCode()
	{
		return code;
	}

	/**
	 * @return Returns the compressed.
	 */
	public final boolean isCompressed()
	{
		return compressed;
	}

	/**
	 * @return Returns the count.
	 */
	public final long getCount()
	{
		return count;
	}

	/**
	 * @return Returns label + location
	 */
	public final String toString()
	{
		// Concatenated with no separator; a null part appears as "null".
		return label + location;
	}

	public final String getHash()
	{
		return hash;
	}

	public final String getOwner()
	{
		return owner;
	}

	public final String getTag()
	{
		return tag;
	}

	public final String getExtra1()
	{
		return extra1;
	}

	public final String getExtra2()
	{
		return extra2;
	}

	public final String getExtra3()
	{
		return extra3;
	}

	public final String getExtra4()
	{
		return extra4;
	}

	public final String getExtra5()
	{
		return extra5;
	}

	public final String getExtra6()
	{
		return extra6;
	}

	public final String getExtra7()
	{
		return extra7;
	}

	public final long getRawSize()
	{
		return rawSize;
	}

	private String name;
	private String location;
	private String label;
	private long fileSize;
	private Date date;
	private String checksum;
	private long count;
	private boolean compressed;
	private String state;
	private String remark;
	private String detail;
	private long code;
	private String hash;
	private String owner;
	/**
	 * Tag and extras default to empty strings so an instance from the no-argument constructor can
	 * still write them.
	 */
	private String tag = "";
	private String extra1 = "";
	private String extra2 = "";
	private String extra3 = "";
	private String extra4 = "";
	private String extra5 = "";
	private String extra6 = "";
	private String extra7 = "";
	private long rawSize = 0l;
}// end CheckSumInfo
