package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Backup request class.
 * This is a compound request which allows multiple file entries to be added along with the
 * generic request parameter data.
 *
 */

public abstract
class LotusBackupRequest
extends ServerRequest
{
	private
	Vector	fileEntries	=	new Vector(64, 64);

	/**
	 * The count starts at 1, so it is one more than the number of files held and equals 1 while
	 * the list is empty.
	 */
	private
	int	entryCount	=	1;

	private
	String	backupSetName	=	"";

	private String userName;

	/**
	 * Creates a new LotusBackupRequest instance.
	 *
	 *	@param	username		username
	 *	@param	password		password
	 *	@param	jobType			backup job type
	 */

	public
	LotusBackupRequest(String username, String password, String backupSet, String jobType, long sequence, AppConfigContext context)
	{
		super(username, password, context);
		setParam("BACKUP_SET", backupSet);
		setParam("BACKUP_JOB", jobType);
		setLongParam("SEQ", sequence);

		this.backupSetName	=	backupSet;
		this.userName 		=	username;
	}

	public
	LotusBackupRequest(
		String username
	,	String password
	,	String backupSet
	,	String jobType
	,	long sequence
	,	String detailsInfo
	,	AppConfigContext context
	)
	{
		super(username, password, context);
		setParam("BACKUP_SET", backupSet);
		setParam("BACKUP_JOB", jobType);
		setLongParam("SEQ", sequence);
		setParam("OTHERS", detailsInfo);

		this.backupSetName	=	backupSet;
		this.userName 		=	username;
	}

	public
	LotusBackupRequest(
		String username
	,	String password
	,	String backupSet
	,	String jobType
	,	String detailsInfo
	,	AppConfigContext context
	)
	{
		super(username, password, context);
		setParam("BACKUP_SET", backupSet);
		setParam("BACKUP_JOB", jobType);
		setParam("OTHERS", detailsInfo);

		this.backupSetName	=	backupSet;
		this.userName 		=	username;
	}

	/**
	 * Add File entry to this backup request.
	 *
	 *	@param	file		file info
	 */

	public final
	void addFile(FileEntryRecord file)
	{
		if (file == null)
		{
			return;
		}
		fileEntries.add(file);
		// Null entries are skipped and therefore not counted.
		entryCount++;
	}

	/**
	 * Indicates if there are no file entries associated with this backup request.
	 */

	public final
	boolean	hasNoFiles()
	{
		// Because the counter starts at 1, a value of 1 means no files have been added.
		return (entryCount == 1);
	}

	/**
	 * Obtain the backup set associated with this backup request.
	 */

	protected final
	String	getBackupSetName()
	{
		return backupSetName;
	}

	/**
	 * Build the URL query string based on the current parameter list.
	 */

	protected final
	String buildQueryString()
	{
		String	seq	=	getParam("SEQ");

		return "?u=" + UrlEncoder.encode(this.userName)
					+ "&ver=" + PathConstants.clientVersion
					+ "&os=" + UrlEncoder.encode(PathConstants.osType)
					+ "&ip=" + this.getAgentName()
					+ "&bset=" + UrlEncoder.encode(this.getBackupSetName())
					+ ((seq == null) || "0".equals(seq) ? "" : "&seq=" + seq);
	}

	/** Other names of buildQueryString used by the subclasses. */
	protected final String getQueryString() { return buildQueryString(); }
	protected final String getFileSuffix() { return buildQueryString(); }
	protected final String getIdSuffix() { return buildQueryString(); }
	protected final String getSuffix() { return buildQueryString(); }
	protected final String getUrlParameters() { return buildQueryString(); }
	protected final String getNameSuffix() { return buildQueryString(); }
	protected final String getPathSuffix() { return buildQueryString(); }

	/**
	 * Transmit any pending parameters prior to sending file entries.
	 */

	public final
	void	flushPending()
	{
		super.flushPending();
	}

	/**
	 * Writes the backup request to the specified output stream.
	 *
	 *	@param	out		output stream used to write data
	 *	@throws	IOException	if an I/O error occurs
	 */

	public final
	int	writeTo(OutputStream out)
	throws IOException
	{
		int		size		=	0;
		String	UID;

		out.write(BodyWriter.startMarker);
		size	+=	BodyWriter.startMarker.length;

		for (ParameterList40 param: parameters)
		{
			if (param != null)
			{
				size	+=	param.write(out);
			}
		}

		// File tags are numbered from 1, giving FILE1, FILE2 and so on, and getTotalSize must use
		// the same numbering.
		int	i		=	1;

		for (Iterator iter = fileEntries.iterator(); iter.hasNext(); )
		{
			FileEntryRecord	item	=	(FileEntryRecord)iter.next();

			UID	=	"FILE" + Integer.toString(i++);

			size	+=	item.writeFileTag(UID, out);
		}

		out.write(BodyWriter.endMarker);
		size	+=	BodyWriter.endMarker.length;

		return size;
	}

	/**
	 * Returns the total size of this request.
	 */

	public final
	int	getTotalSize()
	{
		int		size		=	0;
		String	UID;
		int		i			=	1;

		for (Iterator iter = fileEntries.iterator(); iter.hasNext(); )
		{
			FileEntryRecord	item	=	(FileEntryRecord)iter.next();

			UID	=	"FILE" + Integer.toString(i++);

			// The tag names must match those produced in writeTo so that the computed size agrees
			// with the bytes actually written.
			size	+=	item.getTagLength(UID);
		}

		return (super.getTotalSize() + size);
	}
}
