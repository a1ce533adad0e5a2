/*
 * Sends the finished journal log files of the source store to the receiver, each with its log
 * number, in order from the next number the receiver expects. The log being written is first
 * closed off (the journal goes on in a new file) when it holds entries, so that every change made
 * so far is sent. sequence keeps the next number to send between runs; -1 means it is taken from
 * the receiver.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

class LogFileReplicator
	extends FileScanner
{
	static short sequence = -1;

	public LogFileReplicator(AbstractFileSet fileSet, LogDispatcher log)
	{
		super(fileSet, log);
	}

	protected final void normalizeAndScan()
		throws IOException
	{
		FileRoot journal = source.getJournalWriter();
		if (sequence == -1)
		{
			sequence = getCollector().getNextLogSeq();
		}
		if (journal.isOpened())
		{
			journal.flush();
			if (journal.getLogFile(journal.getLogNumber()).length() > Defaults.HEADER_SIZE)
			{
				journal.rotateLog();
			}
		}
		short current = journal.getLogNumber();
		while (sequence != current)
		{
			File log = journal.getLogFile(sequence);
			if (log.exists())
			{
				getCollector().sendFileWithSeq(log.getPath(), sequence);
			}
			sequence = FileRoot.nextLogNumber(sequence);
		}
	}

	protected final boolean needsUpdate(String path, long fileMTime, long fileSize, long fileATime)
	{
		return false;
	}
}
