package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * Merges a chain of delta files into one delta against the full file. The files are given oldest
 * first; the oldest one refers to the full file, and each later one to the result of the one
 * before it. Subclasses receive the merged units in order through emitUnit.
 */
public abstract class DeltaWriter implements Runnable
{
	private EventNotifier notifier;

	private ArrayList deltaFiles;

	public DeltaWriter(EventNotifier notifier, ArrayList deltaFiles)
	{
		this.notifier = notifier;
		this.deltaFiles = deltaFiles;
	}

	/**
	 * Merges the deltas, reporting any error to the notifier.
	 */
	public void run()
	{
		try
		{
			merge();
		}
		catch (Exception e)
		{
			notifier.fireError(e);
		}
	}

	/**
	 * Builds one DeltaMerger per delta file, each with the merger of the older file as its parent,
	 * and applies the newest one.
	 */
	public final void merge()
		throws IOException, DeltaException
	{
		if (deltaFiles == null || deltaFiles.isEmpty())
		{
			throw new DeltaException("[DeltaWriter.merge] no delta file");
		}

		RandomAccessFile[] files = new RandomAccessFile[deltaFiles.size()];

		try
		{
			DeltaMerger merger = null;

			for (int i = 0; i < files.length; i++)
			{
				files[i] = new RandomAccessFile((File) deltaFiles.get(i), "r");
				merger = new DeltaMerger(this, files[i], merger);
			}

			notifier.fireStarted(this);
			merger.applyDeltas();
			notifier.fireFinished(this);
		}
		finally
		{
			for (int i = 0; i < files.length; i++)
			{
				if (files[i] != null)
				{
					files[i].close();
				}
			}
		}
	}

	/**
	 * Passes one merged unit on to the subclass.
	 */
	public final void write(DeltaUnit unit)
		throws DeltaException
	{
		emitUnit(unit);
	}

	public abstract void emitUnit(DeltaUnit unit)
		throws DeltaException;
}
