/*
 * Tracks a decryption run from events and mirrors it into the owning dialog. Each do* handler
 * either stores one value (file name, size, bytes done, output bytes, save target) or adds a
 * timestamped row to sourceChooser and, if set, to the LogSink. doStartDecrypt resets the start
 * time and launches a DecryptWorker thread that is given this object. refreshDisplay derives speed
 * from outputBytes over elapsed time and rewrites the labels and the progress bar. The static
 * helpers let other classes read and set endTime and reach the owner.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.Calendar;

class DecryptProgress extends DecryptEventAdapter
{
	/**
	 * Set at construction and reset by doStartDecrypt; elapsed time and speed are both measured
	 * from it.
	 */
	private long startTime;
	private long endTime;
	private long lastCheck;
	private long lastBytes;
	private long outputBytes;
	private long lastUpdate;
	private long fileSize;
	private long bytesDone;
	/**
	 * Bytes per second, computed in refreshDisplay; it keeps its last value while no time has
	 * elapsed.
	 */
	private long speed;
	private String currentFile;
	private String saveTo;
	/**
	 * Optional second log target; each logging handler checks it for null before writing.
	 */
	LogSink listener;
	private final DecryptDialog owner;

	public DecryptProgress(DecryptDialog owner, LogSink ec)
	{
		this.owner = owner;

		startTime = System.currentTimeMillis();
		endTime = 0L;
		lastCheck = 0L;
		lastBytes = 0L;
		outputBytes = 0L;
		lastUpdate = 0L;
		fileSize = 0L;
		bytesDone = 0L;
		speed = 0L;
		currentFile = "";
		saveTo = "";
		listener = null;
		listener = ec;
	}

	/**
	 * Local time written as yyyy-MM-dd HH:mm:ss; the month counts from zero, hence +1.
	 */
	private final String timestamp()
	{
		Calendar now = Calendar.getInstance();
		int yr = now.get(Calendar.YEAR);
		int mn = now.get(Calendar.MONTH) + 1;
		int dy = now.get(Calendar.DAY_OF_MONTH);
		int hr = now.get(Calendar.HOUR_OF_DAY);
		int mt = now.get(Calendar.MINUTE);
		int se = now.get(Calendar.SECOND);

		String sYear = Integer.toString(yr);
		String sMonth = (mn < 10 ? "0" : "") + Integer.toString(mn);
		String sDate = (dy < 10 ? "0" : "") + Integer.toString(dy);
		String sHour = (hr < 10 ? "0" : "") + Integer.toString(hr);
		String sMinute = (mt < 10 ? "0" : "") + Integer.toString(mt);
		String sSecond = (se < 10 ? "0" : "") + Integer.toString(se);

		return sYear + "-" + sMonth + "-" + sDate + " " + sHour + ":" + sMinute + ":" + sSecond;
	}

	/**
	 * Formats doneMessage with the save target and the current fileSize, so doSetSaveTo and
	 * doSetCurrentFileSize must have run first for the right values to appear.
	 */
	public final void doFileDecrypted(LogEvent ev)
	{
		String now = timestamp();
		String size = DataUtil.formatSizeShort(fileSize);
		Object args[] =
		{
			saveTo, size
		};
		String msg = MessageFormat.format(owner.doneMessage, args);
		owner.sourceChooser.addRow(now, msg);

		if (listener != null)
		{
			listener.log(msg);
		}
	}

	public final void doSetCurrentFilename(LogEvent ev)
	{
		// A null event is ignored, here and in every other setter below.
		if (ev == null)
		{
			return;
		}
		else
		{
			currentFile = ev.getPayload().toString();
			return;
		}
	}

	public final void doShowStatus(LogEvent ev)
	{
		if (ev == null)
		{
			return;
		}
		else
		{
			String msg = ev.getPayload().toString();
			String now = timestamp();
			owner.sourceChooser.addRow(now, msg);
			if (listener != null)
			{
				listener.log(msg);
			}
			return;
		}
	}

	public final void doStartDecrypt(LogEvent ev)
	{
		startTime = System.currentTimeMillis();
		// The worker receives this object and runs alongside the UI; the start row is logged only
		// after the thread has started.
		Thread t = new Thread(new DecryptWorker(this));
		t.start();
		String now = timestamp();
		owner.sourceChooser.addRow(now, owner.startMessage);

		if (listener != null)
		{
			listener.log(owner.startMessage);
		}
	}

	public final void doStopDecrypt(LogEvent ev)
	{
		endTime = System.currentTimeMillis();
	}

	public final void doDecryptError(LogEvent ev)
	{
		if (ev == null)
		{
			return;
		}
		else
		{
			// The payload must be a Long; it becomes outputBytes, the figure that drives speed and
			// the elapsed text.
			outputBytes = ((Long) ev.getPayload()).longValue();
			return;
		}
	}

	public final void doSetCurrentFileSize(LogEvent ev)
	{
		if (ev == null)
		{
			return;
		}
		else
		{
			fileSize = ((Long) ev.getPayload()).longValue();
			return;
		}
	}

	public final void doSetProgress(LogEvent ev)
	{
		if (ev == null)
		{
			return;
		}
		else
		{
			bytesDone = ((Long) ev.getPayload()).longValue();
			return;
		}
	}

	public final void doSetSaveTo(LogEvent ev)
	{
		if (ev == null)
		{
			return;
		}
		else
		{
			saveTo = ev.getPayload().toString();
			String now = timestamp();
			String size = DataUtil.formatSizeShort(fileSize);
			Object args[] =
			{
				saveTo, size
			};
			// Uses the fileSize known at this moment, so the size in the message depends on
			// doSetCurrentFileSize arriving first.
			String msg = MessageFormat.format(owner.saveToMessage, args);
			owner.sourceChooser.addRow(now, msg);

			if (listener != null)
			{
				listener.log(msg);
			}

			return;
		}
	}

	public final void refreshDisplay()
	{
		long elapsed = System.currentTimeMillis() - startTime;

		if (elapsed > 0L)
		{
			// Multiplying before dividing keeps integer precision: 5,000,000 output bytes after
			// 2,500 ms gives 2,000,000 bytes per second.
			speed = (outputBytes * 1000L) / elapsed;
		}

		// The status line changes only once a file name has been set.
		if (!"".equals(currentFile))
		{
			Object args[] =
			{
				currentFile
			};
			String tmp = owner.currentFileMessage;
			MessageFormat.format(owner.currentFileMessage, args);
			owner.setStatus(MessageFormat.format(owner.currentFileMessage, args));
		}

		owner.elapsedLabel.setText(elapsedText());
		owner.remainingLabel.setText(remainingText());
		owner.saveToLabel.setText(saveTo);
		Object temp[] =
		{
			DataUtil.formatSizeShort(speed)
		};
		owner.speedValue.setText(MessageFormat.format(owner.speedPattern, temp));
		updateProgressBar();
	}

	private final void updateProgressBar()
	{
		float ratio = 0.0F;

		// Example: 300 of 1,200 bytes gives 0.25, shown as 25; with no known size the bar shows 0.
		if (fileSize > 0L)
		{
			ratio = (float) bytesDone / (float) fileSize;
		}

		owner.progressBar.setValue((int) (ratio * 100F));
	}

	private final String elapsedText()
	{
		String totalBytesString = DataUtil.formatSizeShort(outputBytes);
		int duration[] = DateUtil.splitDuration((System.currentTimeMillis() - startTime) / 1000L);
		StringBuffer sb = new StringBuffer(50);

		// Hours, minutes and seconds are shown; if all are zero it falls back to "0" seconds
		// below.
		if (duration.length > 2)
		{
			if (duration[0] > 0)
			{
				sb.append(duration[0]).append(" ").append(owner.hourText).append(" ");
			}

			if (duration[1] > 0)
			{
				sb.append(duration[1]).append(" ").append(owner.minuteText).append(" ");
			}

			if (duration[2] > 0)
			{
				sb.append(duration[2]).append(" ").append(owner.secondText);
			}
		}

		String durationString = sb.toString();

		if ("".equals(durationString))
		{
			durationString = "0 " + owner.secondText;
		}

		Object args[] =
		{
			totalBytesString, durationString
		};

		// The pattern receives the formatted output byte count as {0} and the duration text as
		// {1}.
		return MessageFormat.format(owner.elapsedPattern, args);
	}

	private final String remainingText()
	{
		String totalBytesString = DataUtil.formatSizeShort(fileSize);
		String doneBytesString = DataUtil.formatSizeShort(bytesDone);
		long remainingBytes = fileSize - bytesDone;

		long remainingSeconds = 0L;

		// With no speed yet, the time left shows as 0 seconds.
		if (speed > 0L)
		{
			// Example: 1,000,000 bytes left at 250,000 bytes per second gives 4 seconds; integer
			// division drops any fraction.
			remainingSeconds = remainingBytes / speed;
		}

		int duration[] = DateUtil.splitDuration(remainingSeconds);
		StringBuffer sb = new StringBuffer(50);

		if (duration.length > 2)
		{
			if (duration[0] > 0)
			{
				sb.append(duration[0]).append(" ").append(owner.hourText).append(" ");
			}

			if (duration[1] > 0)
			{
				sb.append(duration[1]).append(" ").append(owner.minuteText).append(" ");
			}

			if (duration[2] > 0)
			{
				sb.append(duration[2]).append(" ").append(owner.secondText);
			}
		}

		String durationString = sb.toString();

		if ("".equals(durationString))
		{
			durationString = "0 " + owner.secondText;
		}

		Object args[] =
		{
			durationString, totalBytesString, doneBytesString
		};

		// The pattern receives the duration as {0}, the total size as {1} and the bytes done as
		// {2}.
		return MessageFormat.format(owner.remainingPattern, args);
	}

	/**
	 * Assigns the new end time and returns it, as a plain assignment expression would.
	 */
	static final long setEndTime(DecryptProgress progress, long l)
	{
		return progress.endTime = l;
	}

	static final long getEndTime(DecryptProgress progress)
	{
		return progress.endTime;
	}

	static final DecryptDialog getOwner(DecryptProgress progress)
	{
		return progress.owner;
	}
}
