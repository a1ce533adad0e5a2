/*
 * Prints restore progress to stdout as a RestoreAdapter2 subclass, whose do* handlers each receive
 * a LogEvent. Message templates come from the ObmcoreRes bundle and are filled with MessageFormat,
 * and each such call passes the log timestamp as argument 0. Some handlers only store a payload
 * that a later handler reads, so the order of events matters. The current file size must come
 * before the save-to path, and the save-to path before the downloaded notice.
 */
package unnamed;

import com.ixdaria.obc.core.ObcRes;

import java.text.MessageFormat;
import java.util.Calendar;

public class RestoreAdapter extends RestoreAdapter2
{
	private static final ObcRes res = new ObcRes("ObmcoreRes");
	private final String interruptedMsg = res.getString("USER_INTERRUPTED");
	private final String hourLabel = res.getString("HOUR");
	private final String minuteLabel = res.getString("MINUTE");
	private final String secondLabel = res.getString("SECOND");
	private String startMsg = res.getString("RESTORE_MGR_START_MSG");
	private String endMsg = res.getString("RESTORE_MGR_END_MSG");
	private String statusMsg = res.getString("RESTORE_MGR_STATUS_MSG");
	private final String downloadedMsg = res.getString("RESTORE_MGR_FILE_DOWNLOADED");
	private final String downloadingMsg = res.getString("RESTORE_MGR_DOWNLOADING");
	private final String saveLocMsg = res.getString("RESTORE_MGR_SAVE_LOC");
	private final String totalDownloadMsg = res.getString("RESTORE_MGR_TOTAL_DOWNLOAD");
	private final String currentDownloadMsg = res.getString("RESTORE_MGR_CURRENT_DOWNLOAD");
	private final String downloadSpeedMsg = res.getString("RESTORE_MGR_DOWNLOAD_SPEED");

	private long startTimeMillis = System.currentTimeMillis();
	private long bytesAtLastCheck = 0L;
	private long totalFileSize = 0;
	private long bytesAtLastRefresh = 0;
	private long totalDownloadSize = 0;

	private long currentFileSize = 0;
	private long currentFileNo = 0;
	private long currentDownloadSize = 0;
	private long lastRefreshTime = 0;

	private String currentFilename = "";

	private String saveTo = "";

	public RestoreAdapter()
	{
		super();
	}

	/**
	 * Log timestamps use yyyy-MM-dd HH:mm:ss with zero-padded fields, unlike the dash-only layout
	 * Restore uses for its run id.
	 */
	private final String getLogTimestamp()
	{
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DATE);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		StringBuffer b = new StringBuffer();
		b.append(Integer.toString(year))
			.append("-")
			.append((month < 10) ? "0" : "").append(Integer.toString(month))
			.append("-")
			.append((day < 10) ? "0" : "").append(Integer.toString(day))
			.append(" ")
			.append((hour < 10) ? "0" : "").append(Integer.toString(hour))
			.append(":")
			.append((minute < 10) ? "0" : "").append(Integer.toString(minute))
			.append(":")
			.append((second < 10) ? "0" : "")
			.append(Integer.toString(second));
		String timestamp = b.toString();
		return timestamp;
	}

	public final void doFileDownloaded(LogEvent ev)
	{
		String ts = this.getLogTimestamp();
		String msg = ev.getPayload().toString();
		// The arguments are 0 the timestamp, 1 the path last set by doSetSaveTo, and 2 the payload
		// text. saveTo is empty if no save-to event came first.
		Object[] params = {ts, saveTo, msg};
		String smsg = MessageFormat.format(downloadedMsg, params);
		System.out.println(smsg);
	}

	public final void doSetCurrentFilename(LogEvent ev)
	{
		currentFilename = ev.getPayload().toString();
		// Keeps the part after the last backslash, then the part after the last slash, so both
		// separator styles are stripped. For example, /x/y\z/f.txt becomes z/f.txt, then f.txt.
		int pos = currentFilename.lastIndexOf("\\");
		if (pos != -1)
		{
			currentFilename = currentFilename.substring(pos + 1);
		}
		pos = currentFilename.lastIndexOf("/");
		if (pos != -1)
		{
			currentFilename = currentFilename.substring(pos + 1);
		}
	}

	public final void doStartRestore(LogEvent ev)
	{
		String ts = this.getLogTimestamp();
		Object[] params = {ts};
		String msg = MessageFormat.format(startMsg, params);
		System.out.println(msg);
	}

	//called when restore done
	public final void doStopRestore(LogEvent ev)
	{
		String ts = this.getLogTimestamp();
		// endMsg is printed as it is, not through MessageFormat, with the bracketed timestamp
		// before it.
		String msg = "[" + ts + "] " + endMsg;
		System.out.println(msg);

	}

	public final void doSetCurrentFileSize(LogEvent ev)
	{
		// The payload must be a Long here; any other type throws ClassCastException.
		currentFileSize = ((Long) ev.getPayload()).longValue();
	}

	public final void doSetSaveTo(LogEvent ev)
	{
		saveTo = ev.getPayload().toString();
		String ts = this.getLogTimestamp();
		// Uses currentFileSize from the latest doSetCurrentFileSize. Without that event first, the
		// size shown is the previous file's, or 0 for the first file.
		String currFilesize = DataUtil.formatSizeShort(currentFileSize);
		Object[] params = {ts, saveTo, currFilesize};
		String msg = MessageFormat.format(downloadingMsg, params);

		System.out.println(msg);
	}

	public final void doSetTotalSize(LogEvent ev)
	{
		totalFileSize = ((Long) ev.getPayload()).longValue();
		String totalFileSizeStr = DataUtil.formatSizeShort(totalFileSize);
		String timeStamp = this.getLogTimestamp();
		String msg = "[" + timeStamp + "] " + "Total restore file size: " + totalFileSizeStr + " bytes";
		System.out.println(msg);
	}

	public final void doShowStatus(LogEvent ev)
	{
		String message = ev.getPayload().toString();
		String ts = this.getLogTimestamp();
		Object[] params = {ts, message};
		String msg = MessageFormat.format(statusMsg, params);
		System.out.println(msg);
	}

	public final void doSetTotalFileNo(LogEvent ev)
	{
		String ts = this.getLogTimestamp();
		// File counts arrive as Integer and sizes as Long.
		Integer fileno = (Integer) ev.getPayload();
		String msg = "[" + ts + "] " + "Total no. of file(s) to restore: " + fileno;
		System.out.println(msg);
	}

	public final void doSetTotalDownloadSize(LogEvent ev)
	{
		totalDownloadSize = ((Long) ev.getPayload()).longValue();
	}

	public final void doSetCurrentFileNo(LogEvent ev)
	{
		// The Integer payload widens into a long field.
		currentFileNo = ((Integer) ev.getPayload()).intValue();
	}

	public final void doSetCurrentDownloadSize(LogEvent ev)
	{
		currentDownloadSize = ((Long) ev.getPayload()).longValue();
	}

}
