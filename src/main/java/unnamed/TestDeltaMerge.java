/*
 * Benchmark for block-delta backup: it builds a test file, takes a full backup with a side info
 * file, repeatedly mutates the file and generates a delta from the previous info file, merges all
 * deltas, restores from full backup plus merged delta, and compares CRC32 checksums. main runs ten
 * rounds, each with the same delta count. Static state ties the steps together: logWriter must be
 * opened before any round because changeContent and runRound write to it, and the pass and fail
 * counters accumulate over all rounds. All files are siblings of testFile, distinguished by
 * suffix, with delta files named by their index in the parent directory.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public class TestDeltaMerge
{
	static FileWriter		logWriter;
	final static File	testFile	= new File("..\\test" );

	public TestDeltaMerge()
	{
		try
		{
			initialize();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * The first argument is the number of deltas per round. An optional second argument gives a
	 * random file size in mebibytes; without it a small text file is generated.
	 */
	public static final void main(String[ ] args) throws IOException
	{
		int fileSize = 0;

		if ( args.length < 1 || args[ 0 ] == null )
		{
			System.out.println("Usage: java TestDeltaMerge [deltaTimes] [fileSize(G)]" );
			return;
		}

		int a = Integer.parseInt( args[ 0 ] );

		if ( args.length > 1 && args[ 1 ] != null )
		{
			fileSize = Integer.parseInt( args[ 1 ] );
			generateRandomFile( testFile , fileSize );
		}
		else
			generateTextFile(testFile );

		System.out.println("------Start Test------" );
		// Opened only after the test file exists and before the rounds, since every round and
		// changeContent log through it.
		logWriter = new FileWriter(new File("..\\logtest.txt" ) );

		// Ten rounds repeat the same cycle; each round restarts from a fresh full backup of the
		// current file content.
		for (int i = 0; i < 10; i++ )
		{
			runRound(a );
		}

		logWriter.close();

		System.out.println("------Finish Test-----" );

	}

	/**
	 * Order matters: the full backup writes .full-info, which delta 0 reads; each delta i writes
	 * .full-info{i} for delta i+1; the merge needs deltas 0..round-1 on disk; the restore needs
	 * .full-backup and the merged .delta-backup. Exceptions are caught and printed, so a failing
	 * round does not stop the remaining rounds.
	 */
	private static final void runRound(int round)
	{
		try
		{
			logWriter.write("Start:" + DateUtil.getTimestamp() + "\r\n" );
			generateFullBackup();
			logWriter.write("Generated FullBkup:" + DateUtil.getTimestamp() + "\r\n" );

			for (int i = 0; i < round; i++ )
			{
				changeContent(testFile );
				generateDelta(testFile , i );
			}
			logWriter.write("Generated Deltas:" + DateUtil.getTimestamp() + "\r\n" );

			mergeDeltas( testFile , round );
			logWriter.write("Merged Deltas:" + DateUtil.getTimestamp() + "\r\n" );
			restoreFromBackup(testFile );
			compareFiles( testFile.getAbsolutePath() , testFile.getAbsolutePath() + ".restored" );

			System.out.println("Merging " + testFile.length() / 2 / 1024 + "M files"
				+ " with BlockSize " + 65536
				+ ", changing " + round + " times." + " total pass:" + pass
				+ " total fail:" + fail );

			logWriter.write("Merging " + testFile.length() / 2 / 1024 + "M files"
				+ " with BlockSize " + 65536
				+ ", changing " + round + " times." + " total pass:" + pass
				+ " total fail:" + fail );
		}
		catch ( Exception e )
		{
			System.out.println("Error: " + e.getMessage() );
		}
	}

	/**
	 * Streams the whole file through a CRC32 in 2 KiB reads and returns the checksum of every byte
	 * read.
	 */
	private static final long checksum(String file) throws IOException
	{
		CheckedInputStream cis = new CheckedInputStream( new FileInputStream( file ) , new CRC32() );

		try
		{
			int BUFFER_SIZE = 2 * 1024;
			byte[ ] buf = new byte[ BUFFER_SIZE ];
			while ( cis.read( buf ) != -1 );

			return cis.getChecksum().getValue();
		}
		finally
		{
			cis.close();
		}
	}

	/**
	 * Totals across all rounds, printed after each comparison.
	 */
	static int	pass	= 0;
	static int	fail	= 0;

	/**
	 * Matching CRC32 values count as a pass; restored content is judged only by checksum.
	 */
	private static final void compareFiles(String f1 , String f2) throws IOException
	{
		if ( checksum(f1 ) != checksum(f2 ) )
		{
			fail++;
			System.out.println("Fail" );
		}
		else
		{
			pass++ ;
			System.out.println("Pass" );
		}
	}

	/**
	 * Collects delta files ..\0 through ..\{deltas-1} in creation order and merges them into a
	 * single .delta-backup. Exceptions here are discarded, and the round still goes on to restore
	 * and compare.
	 */
	private static final void mergeDeltas(File file , int deltas)
	{
		EventNotifier eventChannel = new EventNotifier();
		String deltaFileName = file.getAbsolutePath() + ".delta-backup";

		File result = new File( deltaFileName );
		ArrayList deltaList = new ArrayList(10 );
		try
		{
			for (int i = 0; i < deltas; i++ )
			{
				deltaList.add( new File("..\\" + Integer.toString( i ) ) );
			}

			DeltaFileWriter merger = new DeltaFileWriter(eventChannel , deltaList , result );
			merger.merge();

		}
		catch ( Exception e )
		{
		}
	}

	/**
	 * Delta number deltaBk reads the info file written by the previous step (.full-info for 0,
	 * .full-info{deltaBk-1} otherwise) and writes .full-info{deltaBk} for the next one. For
	 * example, delta 2 reads .full-info1 and writes .full-info2, with the delta data in ..\2.
	 */
	private static final void generateDelta(File baseFile , int deltaBk) throws IOException, DeltaException
	{
		FileInputStream	in	 = null;
		DataOutputStream	out;

		String deltaFileName = "..\\" + Integer.toString( deltaBk );
		File delta = new File(deltaFileName );

		EventNotifier eventChannel = new EventNotifier();
		String fIFile;
		if ( deltaBk > 0 )
		{
			fIFile = baseFile.getAbsolutePath() + ".full-info" + Integer.toString( deltaBk - 1 ) ;
		}
		else
		{
			fIFile = baseFile.getAbsolutePath() + ".full-info" ;
		}

		in = new FileInputStream(fIFile );

		try
		{

			String out2 = baseFile.getAbsolutePath() + ".full-info" + Integer.toString( deltaBk );
			out = new DataOutputStream(new FileOutputStream(out2 ) );
			try
			{
				// The 65536 block size matches the one given to OutputEncoder in
				// generateFullBackup.
				BufferSizer blockWriter = new BufferSizer(65536 , out );

				DeltaFileGenerator dfg = new DeltaFileGenerator(blockWriter , eventChannel , baseFile.getPath() , baseFile.length() , delta , in );
				dfg.generate();
			}
			finally
			{
				out.close();
			}
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * Rebuilds the file from .full-backup and the merged .delta-backup into .restored, which
	 * compareFiles checks against the current test file.
	 */
	private static final void restoreFromBackup(File file) throws IOException, DeltaException
	{
		String fullBackupFileName = file.getAbsolutePath() + ".full-backup";
		String deltaBackupFileName = file.getAbsolutePath() + ".delta-backup";
		String restoreFileName = file.getAbsolutePath() + ".restored";

		File fullBackup = new File(fullBackupFileName );
		File deltaBackup = new File(deltaBackupFileName );
		File restored = new File(restoreFileName );

		DeltaFileWriter2 merger = new DeltaFileWriter2(fullBackup , deltaBackup );
		merger.writeMergedFile( restored );
	}

	/**
	 * Writes 62 lines, one per digit, lowercase and uppercase letter, each holding 100 copies of
	 * that character followed by CRLF.
	 */
	private static final void generateTextFile(File file) throws IOException
	{
		FileWriter writer = new FileWriter(file );
		System.out.println("Generating text file" );

		try
		{
			int len = 100;
			for (char c = '0'; c <= '9'; c++ )
			{
				for (int t = 0; t < len; t++ )
				{
					writer.write( c );
				}

				writer.write("\r\n" );
			}

			for (char c = 'a'; c <= 'z'; c++ )
			{
				for (int t = 0; t < len; t++ )
				{
					writer.write( c );
				}

				writer.write("\r\n" );
			}

			for (char c = 'A'; c <= 'Z'; c++ )
			{
				for (int t = 0; t < len; t++ )
				{
					writer.write( c );
				}

				writer.write("\r\n" );
			}

		}
		finally
		{

			writer.close();

			System.out.println("Generated file " + file.getName() );

		}
	}

	/**
	 * The number of random overwrites scales with size: one per 4 MiB (fileLen >> 22), with a
	 * minimum of 10. For example, a 100 MiB file gives 104857600 >> 22 = 25 overwrites.
	 */
	private static final void changeContent(File file) throws IOException
	{
		long fileLen = file.length();
		long cctMax = fileLen >> 22;

		if ( cctMax < 10 )
			cctMax = 10;

		RandomAccessFile f = new RandomAccessFile(file , "rws" );

		for (int i = 0; i < cctMax; i++ )
		{

			// The offset is masked to the range 0 to 0x1FFFFFFFF, so it can land beyond the
			// current end, and writing there extends the file.
			long offSet = random.nextLong( ) & 0x1FFFFFFFFL;
			f.seek( offSet );

			// Masking with 0xff gives a length from 0 to 255 bytes; a length of 0 writes nothing.
			int noOFBytes = random.nextInt( ) & 0xff;

			byte[ ] b = new byte[ noOFBytes ];
			random.nextBytes(b );
			f.write(b );
		}

		System.out.println("[changeContent]: " + cctMax + " times, offset range: "
			+ 0x1FFFFFFFFL + " Blocksize: 64K " + "Filesize: " + fileLen + "\r\n" );
		logWriter.write("[changeContent]: " + cctMax + " times, offset range: "
			+ 0x1FFFFFFFFL + " Blocksize: 64K " + "Filesize: " + fileLen + "\r\n" );


		f.close();
	}

	/**
	 * Copies testFile to .full-backup in 2 MiB reads through an OutputEncoder that is given the
	 * .full-info stream and a 65536 block size; .full-info is the info file the first delta reads.
	 */
	private static final void generateFullBackup() throws IOException
	{

		String fIFile = testFile.getAbsolutePath() + ".full-info";
		DataOutputStream fullInfoOut = new DataOutputStream(new FileOutputStream(fIFile ) );
		try
		{
			File fullBackupFile = new File(testFile.getAbsoluteFile() + ".full-backup" );
			FileInputStream in = new FileInputStream(testFile );
			InputStream fullBackupIn = new OutputEncoder(in , fullInfoOut , 65536 );
			try
			{
				OutputStream fullBackupOutputStream = new FileOutputStream(fullBackupFile );
				try
				{

					byte[ ] buf = new byte[ 2 * 1024 * 1024 ];
					int BytesRead = 0;
					while ( ( BytesRead = fullBackupIn.read( buf ) ) != -1 )
					{
						fullBackupOutputStream.write( buf , 0 , BytesRead );
					}
				}
				finally
				{
					fullBackupOutputStream.close();
				}
			}
			finally
			{
				// Closing the encoder wrapper comes before closing the info stream, which is
				// closed last by the outer finally.
				fullBackupIn.close();
			}

		}
		finally
		{
			fullInfoOut.close();
		}
	}

	private final void initialize()
	{
	}

	private static SecureRandom random = new SecureRandom();

	/**
	 * Writes 1024 * fileSize random 1 KiB blocks, which is fileSize MiB; for example, 3 gives 3072
	 * blocks, or 3145728 bytes.
	 */
	private static final void generateRandomFile(File file , int fileSize) throws IOException
	{
		OutputStream f = new BufferedOutputStream(new FileOutputStream(file ) );

		byte[ ] block = new byte[ 1024 ];

		long blockCount = 1024L * fileSize;

		System.out.println("Generating random file, size: " + fileSize + "M" );

		try
		{

			for (long i = 0; i < blockCount; i++ )
			{
				random.nextBytes( block );

				f.write( block );
			}

		}
		finally
		{
			f.close();

			System.out.println("Generated" );

		}
	}

} // End class TestDeltaMerge
