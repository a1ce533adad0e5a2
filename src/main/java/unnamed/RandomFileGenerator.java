/*
 * Fills a directory tree with a requested number of random files. main counts down the shared
 * filesLeft while generateInTree walks down to the current depth and creates subdirectories and
 * files there. writeRandomFile writes each file and decrements the count. A missing or non-numeric
 * root-path or count argument ends the run with exit code -1.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;

/**
 * RandomFileGenerator generates a set of random files
 * in random directories in a tree structure.
 */
public class RandomFileGenerator
{
	private static SecureRandom random = new SecureRandom();
	/**
	 * Starts at 1 and goes into the progress lines as the running file number; fileMax is the
	 * requested total.
	 */
	private static int fileIndex = 1;
	private static int fileMax = 0;
	private static int filesLeft = 0;

	public static final void main(String[] argv)
	{
		System.out.println(DateUtil.getTimestampPrefix()+"[RandomFileGenerator] Started");
		try
		{
			File path = new File(argv[0]);
			int numOfFiles = Integer.parseInt(argv[1]);
			fileMax = filesLeft = numOfFiles;
			int depth = 0;
			// Each pass fills one deeper level of the tree until the requested file count has been
			// written; a pass that writes nothing is repeated at the same depth.
			while (filesLeft>0)
			{
				int before = filesLeft;
				generateInTree(path, depth);
				if (filesLeft<before)
					{ depth++; }
			}
		}
		catch (Exception e)
		{ e.printStackTrace(); System.exit(-1); }
		System.out.println(DateUtil.getTimestampPrefix()+"[RandomFileGenerator] Ended");
	}

	private static final void generateInTree(File dir, int depth)
		throws IOException
	{
		// Above depth 0 the call only recurses into entries that are not files, so new files are
		// written only at the target level.
		if (depth>0)
		{
			File[] files = dir.listFiles();
			for (int i=0; files!=null && i<files.length; i++)
			{
				if (!files[i].isFile())
					{ generateInTree(files[i], depth-1); }
			}
			return;
		}

		if (filesLeft<=0)
			{ return; }

		// A pass draws up to 7 subdirectories (mask 0x07), named 0 to ndirs-1, and up to 63 files
		// each (mask 0x3F), capped by filesLeft. Either draw can be 0.
		int ndirs = (random.nextInt()&0x07);
		for (int i=0; i<ndirs; i++)
		{
			int nfiles = (random.nextInt()&0x3F);
			if (nfiles>filesLeft)
				{ nfiles = filesLeft; }
			for (int j=0; j<nfiles; j++)
			{
				File subdir = new File(dir, Integer.toString(i));
				writeRandomFile(subdir);
			}
		}
	}

	private static final void writeRandomFile(File dir)
		throws IOException
	{
		if (filesLeft<=0)
			{ return; }
		if (!dir.exists())
			{ dir.mkdirs(); }

		// Names are random numbers below 16777216 and are not checked against existing files;
		// FileOutputStream replaces a file that already has the name.
		int filenum = (random.nextInt()&0xFFFFFF);
		File file = new File(dir, Integer.toString(filenum));
		System.out.println(DateUtil.getTimestampPrefix()+" Creating "+Integer.toString(fileIndex++)+"/"+Integer.toString(fileMax)+" '"+file.getPath()+"'");
		OutputStream fout = new BufferedOutputStream(new FileOutputStream(file), 0x8000);
		try
		{
			// Writes 0x200000000 bytes, one per call; write(int) keeps only the low 8 bits of each
			// random int.
			long endpos = 0x200000000L; // 8GB
			for (long pos=0L; pos<endpos; pos++)
				{ fout.write(random.nextInt()); }
		}
		finally
			{ fout.close(); }
		filesLeft--;
	}
}
