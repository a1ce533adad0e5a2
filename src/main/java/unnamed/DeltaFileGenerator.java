/*
 * A DeltaGenerator that writes delta units to a local file. getFullPairs reads checksum records
 * from the stream given at construction, and the notifier gets a warning before the read and a
 * started event after it, both with the display path. emitUnit must first receive a DeltaHeader,
 * which opens the output file and recreates it if it exists. Later units are appended, and a
 * DeltaCloseUnit is written and then closes the file. The output stream lives in a field that
 * these calls share between them.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DeltaFileGenerator extends DeltaGenerator
{

	private String displayPath;
	private File outputFile;
	private EventNotifier locker;
	private DataOutputStream dataOutput;
	private InputStream checksumStream; // isChksum
	
	public DeltaFileGenerator(BufferSizer cmdServer, EventNotifier notifier, String updatedFilePath, long blockSize, File outputFile, InputStream chksumStream) throws IOException
	{
		// The display path defaults to the updated file's path.
		this(cmdServer, notifier, updatedFilePath, blockSize, updatedFilePath, outputFile, chksumStream);
	}

	public DeltaFileGenerator(BufferSizer cmdServer,
	                          EventNotifier notifier,
	                          String updatedFilePath,
	                          long blockSize,
	                          String displayFilePath,
	                          File outputFile,
	                          InputStream chksumStream) throws IOException
	{
		super(cmdServer, updatedFilePath, blockSize, notifier);
		// These null checks run only after the superclass constructor has already received the
		// same arguments.
		if (updatedFilePath == null)
		{
			throw new IOException("[DeltaFileGenerator.Constructor] sUpdatedFilePath is null");
		}

		if (displayFilePath == null)
		{
			throw new IOException("[DeltaFileGenerator.Constructor] sDisplayFilePath is null");
		}

		if (chksumStream == null)
		{
			throw new IOException("[DeltaFileGenerator.Constructor] isChksum is null");
		}

		this.displayPath = displayFilePath;
		this.locker = notifier;
		this.outputFile = outputFile;
		this.checksumStream = chksumStream;

	}

	public final RecordVector getFullPairs(BufferSizer cmdServer) throws DeltaException
	{
		// The finally block means fireStarted is sent after fireWarning even when reading the
		// records fails.
		locker.fireWarning(displayPath);
		try
		{
			RecordVector recordVector = new RecordVector();
			try
			{
				recordVector.readRecords(checksumStream);
			}
			catch (IOException e)
			{
				// Only the message is carried over into the DeltaException, not the original
				// exception as its cause.
				throw new DeltaException("[DeltaFileGenerator.getFullPairs] " + e.getMessage());
			}

			return recordVector;
		}
		finally
		{
			locker.fireStarted(displayPath);
		}

	}

	public final void emitUnit(BufferSizer cmdServer, DeltaUnit unit) throws DeltaException
	{
		try
		{
			if (unit instanceof DeltaHeader && outputFile != null)
			{
				File parent = outputFile.getParentFile();
				// Missing parent directories are created before the file is opened.
				if (parent != null && !parent.exists()) parent.mkdirs();

				// A stream left open by an earlier header is closed first, so each header starts a
				// fresh, truncated file.
				closeOutput();
				dataOutput = new DataOutputStream(new FileOutputStream(outputFile));
				unit.write(dataOutput);
			}
			else if (unit instanceof DeltaCloseUnit)
			{
				unit.write(dataOutput);
				dataOutput.close();
			}
			else
			{
				unit.write(dataOutput);
			}
		}
		catch (IOException e)
		{
			// On any write failure the stream is closed quietly before the error is rethrown as a
			// DeltaException.
			closeOutput();
			throw new DeltaException("[DeltaFileGenerator.emitUnit] " + e.getMessage());
		}
	}

	/**
	 * Close errors are swallowed, and the dataOutput reference stays set after closing.
	 */
	private void closeOutput()
	{
		if (dataOutput != null)
		{
			try
			{
				dataOutput.close();
			}
			catch (IOException ignored)
			{
			}
		}
	}

}
