package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * One entry of a restore listing: a file, folder or mail item to restore with the versions that
 * make it up. An online restore fills it from the server's restore list, each version a
 * CheckSumInfo; a decrypt fills it from the local backup folders, each version a NamedItem. A
 * folder keeps its records in the entry list. A file keeps its version chain, newest first and
 * ending with the full version.
 */
public class RestoreNode extends FileEntryBase
{
	private String path = "";
	/**
	 * Modification time of the item, as epoch milliseconds or as a 17-digit yyyyMMddHHmmssSSS
	 * stamp.
	 */
	private String timestamp = "";
	private String mailId = "";
	private String mailFrom = "";
	private String mailTo = "";
	private String subject = "";
	private String receivedDate = "";
	private String sentDate = "";
	/**
	 * The saved permission string (FPMIT), e.g. "OS=WINATTR=32SD=...".
	 */
	private String attrInfo = "";
	private String entryType = "";
	private long size = 0L;
	private String type = "";
	private ArrayList entries = new ArrayList();
	private ArrayList versions = new ArrayList();
	private long offset = -1L;

	public RestoreNode()
	{
	}

	public RestoreNode(String path, String timestamp, String mailId, String mailFrom, String mailTo,
			String subject, String receivedDate, String sentDate, String attrInfo, String entryType,
			long size, String type)
	{
		this.path = path;
		this.timestamp = timestamp;
		this.mailId = mailId;
		this.mailFrom = mailFrom;
		this.mailTo = mailTo;
		this.subject = subject;
		this.receivedDate = receivedDate;
		this.sentDate = sentDate;
		this.attrInfo = attrInfo;
		this.entryType = entryType;
		this.size = size;
		this.type = type;
	}

	public final String getPath()
	{
		return path;
	}

	public final String getId()
	{
		return path;
	}

	public final String getTimestamp()
	{
		return timestamp;
	}

	public final String getLastModified()
	{
		return timestamp;
	}

	public final String getAttrInfo()
	{
		return attrInfo;
	}

	public final String getPermissionInfo()
	{
		return attrInfo;
	}

	public final String getType()
	{
		return type;
	}

	/**
	 * The size of the newest version; an entry without versions reports the size it was built
	 * with.
	 */
	public final long getSize()
	{
		if(!versions.isEmpty())
		{
			Object latest = versions.get(0);
			if(latest instanceof CheckSumInfo)
				return ((CheckSumInfo)latest).getSize();
			if(latest instanceof NamedItem)
				return Long.parseLong(((NamedItem)latest).getSize());
		}
		return size;
	}

	public final String getMailId()
	{
		return mailId;
	}

	public final String getMailFrom()
	{
		return mailFrom;
	}

	public final String getFrom()
	{
		return mailFrom;
	}

	public final String getMailTo()
	{
		return mailTo;
	}

	public final String getTo()
	{
		return mailTo;
	}

	public final String getMailSubject()
	{
		return subject;
	}

	public final String getSubject()
	{
		return subject;
	}

	public final String getMailReceivedDate()
	{
		return receivedDate;
	}

	public final String getReceivedDate()
	{
		return receivedDate;
	}

	public final String getMailSentDate()
	{
		return sentDate;
	}

	public final String getSentDate()
	{
		return sentDate;
	}

	/**
	 * The records of a folder entry; empty for a file.
	 */
	public final ArrayList getEntries()
	{
		return entries;
	}

	public final ArrayList getTraceList()
	{
		return entries;
	}

	/**
	 * The version chain of a file, newest first.
	 */
	public final ArrayList getDeltaEntries()
	{
		return versions;
	}

	public final ArrayList getCheckSumList()
	{
		return versions;
	}

	public final int getVersionCount()
	{
		return versions.size();
	}

	/**
	 * Makes the entry a folder entry holding this one record.
	 */
	public final void setEntry(NamedItem item)
	{
		entries.clear();
		entries.add(item);
	}

	public final void setChecksumInfo(CheckSumInfo info)
	{
		entries.clear();
		entries.add(info);
	}

	public final void addVersion(NamedItem item)
	{
		versions.add(item);
	}

	public final void addChecksumInfo(CheckSumInfo info)
	{
		versions.add(info);
	}

	public final Marker createEmpty()
	{
		return new RestoreNode();
	}

	public final void writeEntry(DataOutput output) throws IOException
	{
		output.writeUTF(path);
		output.writeUTF(timestamp);
		output.writeUTF(mailId);
		output.writeUTF(mailFrom);
		output.writeUTF(mailTo);
		output.writeUTF(subject);
		output.writeUTF(receivedDate);
		output.writeUTF(sentDate);
		output.writeUTF(attrInfo);
		output.writeUTF(entryType);
		output.writeLong(size);
		output.writeUTF(type);
		writeList(output, entries);
		writeList(output, versions);
	}

	public final void readEntry(DataInput input) throws IOException
	{
		path = input.readUTF();
		timestamp = input.readUTF();
		mailId = input.readUTF();
		mailFrom = input.readUTF();
		mailTo = input.readUTF();
		subject = input.readUTF();
		receivedDate = input.readUTF();
		sentDate = input.readUTF();
		attrInfo = input.readUTF();
		entryType = input.readUTF();
		size = input.readLong();
		type = input.readUTF();
		entries = readList(input);
		versions = readList(input);
	}

	public final long getOffset()
	{
		return offset;
	}

	public final void setOffset(long offset)
	{
		this.offset = offset;
	}

	/**
	 * Each record is tagged: 'C' for a CheckSumInfo, 'N' for a NamedItem.
	 */
	private static final void writeList(DataOutput output, ArrayList list) throws IOException
	{
		output.writeInt(list.size());
		for(int i = 0; i < list.size(); i++)
		{
			Object o = list.get(i);
			if(o instanceof CheckSumInfo)
			{
				output.writeByte('C');
				((CheckSumInfo)o).write(output);
			}
			else
			{
				output.writeByte('N');
				writeItem(output, (NamedItem)o);
			}
		}
	}

	private static final ArrayList readList(DataInput input) throws IOException
	{
		int count = input.readInt();
		ArrayList list = new ArrayList(count);
		for(int i = 0; i < count; i++)
		{
			if(input.readByte() == 'C')
			{
				CheckSumInfo info = new CheckSumInfo();
				info.read(input);
				list.add(info);
			}
			else
			{
				list.add(readItem(input));
			}
		}
		return list;
	}

	/**
	 * Writes the index fields of an item of the local store and the version folder it was listed
	 * from, then the path of its data file ("" for a folder).
	 */
	private static final void writeItem(DataOutput output, NamedItem item) throws IOException
	{
		BackupRecord r = item.getRecord();
		output.writeUTF(r.getType());
		output.writeUTF(r.getJobName());
		output.writeUTF(r.getFullPath());
		output.writeUTF(r.getLastDate());
		output.writeLong(r.getChecksum());
		output.writeUTF(r.getCrypto());
		output.writeBoolean(r.isComplete());
		output.writeUTF(r.getClient());
		output.writeLong(r.getSize());
		output.writeLong(r.getOriginalSize());
		output.writeUTF(item.getSecondarySortKey());
		output.writeInt(r.getDiskNumber());
		output.writeInt(r.getDiskBlock());
		output.writeUTF(r.getFileBlockId());
		output.writeUTF(r.getMessageId());
		output.writeUTF(r.getMailFrom());
		output.writeUTF(r.getMailTo());
		output.writeUTF(r.getMailSubject());
		output.writeUTF(r.getMailReceivedDate());
		output.writeUTF(r.getMailSentDate());
		output.writeUTF(r.getFileMit());
		output.writeUTF(r.getEntryType());
		output.writeLong(r.getAttrOriginalSize());
		output.writeUTF(item.getFile() == null ? "" : item.getFile().getPath());
	}

	private static final NamedItem readItem(DataInput input) throws IOException
	{
		NamedItem item = new NamedItem(input.readUTF(), input.readUTF(), input.readUTF(), input.readUTF(),
				input.readLong(), input.readUTF(), input.readBoolean(), input.readUTF(), input.readLong(),
				input.readLong(), input.readUTF(), input.readInt(), input.readInt(), input.readUTF(),
				input.readUTF(), input.readUTF(), input.readUTF(), input.readUTF(), input.readUTF(),
				input.readUTF(), input.readUTF(), input.readUTF(), input.readLong());
		String file = input.readUTF();
		if(!"".equals(file))
			item.setFile(new File(file));
		return item;
	}
}
