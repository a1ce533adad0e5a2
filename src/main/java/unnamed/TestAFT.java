/*
 * Manual test that walks a directory tree, records every regular file in a CollectorConfig, prints
 * the stored entries and then saves and closes the collector. processStore owns the collector's
 * lifecycle: open first, then addFiles, then the two listing passes, and finally save and close in
 * a finally block, so the store is written even if listing fails. The static files list keeps
 * every entry returned by addEntry.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class TestAFT extends SerializableActionForm
{
	private static ArrayList files = new ArrayList(8192 );

	private static int iCount = 0;


	public TestAFT()
	{
	}

	/**
	 * Any Exception prints a trace and exits with -1, so "Ended" appears only after a successful
	 * run.
	 */
	public static final void main( String[ ] args )
	{
		System.out.println( DateUtil.getTimestamp() + "[TestAFT] Started" );

		try
		{
			processStore();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			System.exit(-1 );
		}
		System.out.println( DateUtil.getTimestamp() + "[TestAFT] Ended" );
	}

	private static final void processStore() throws IOException
	{
		// Row counter shared by both listing loops, so numbering continues from the first loop
		// into the second.
		int i = 1;
		CollectorConfig collector = new CollectorConfig(new File("E:\\Temp") , "Test" );
		collector.open();

		try
		{
			File dirs = new File("F:\\ManyFiles" );

			addFiles(dirs , collector );

			Iterator iter;
			System.out.println("" );
			System.out.println("" );
			System.out.println("Remaining rows:" );
			System.out.println("===============" );

			// The first pass lists entries under the scanned root path; the second pass lists
			// every entry the collector holds.
			iter = collector.iterateEntries( dirs.getPath() );
			while ( iter.hasNext() )
			{
				KeyValueEntry entry;
				entry = (KeyValueEntry) iter.next();

				System.out.println( Integer.toString( i++ ) + " Key='"
					+ entry.getKey() + "', Value='" + entry.toString() + "' Offset=0x"
					+ Integer.toHexString( entry.getOffset() ) );
			}


			iter = collector.getEntries().iterator();
			while ( iter.hasNext() )
			{
				KeyValueEntry entry;
				entry = (KeyValueEntry) iter.next();

				System.out.println( Integer.toString( i++ ) + " Key='"
					+ entry.getKey() + "', Value='" + entry.toString() + "' Offset=0x"
					+ Integer.toHexString( entry.getOffset() ) );
			}


		}
		finally
		{
			// Save precedes close so the added entries are persisted before the store is released.
			collector.save();
			collector.close();
		}
	}


	/**
	 * Recursive walk: a regular file is added keyed by its parent path and its name; anything else
	 * is treated as a directory.
	 */
	private static final void addFiles(File f , CollectorConfig collector ) throws IOException
	{
		if ( f.isFile() )
		{
			System.out.println( "Adding " + f.getAbsolutePath() );
			KeyValueEntry e = collector.addEntry( f.getParent() , f.getName() );
			files.add( e );
		}
		else
		{
			// listFiles returns null for non-directories or unreadable directories, and the loop
			// condition guards against that, so such paths add nothing.
			File contents[] = f.listFiles();
			for ( int i = 0; contents != null && i < contents.length; i++ )
			{
				addFiles( contents[ i ] , collector );
			}

		}
	}


}
