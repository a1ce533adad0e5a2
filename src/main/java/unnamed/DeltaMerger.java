/*
 * Merges chained delta files, each merger reading its own file through a RandomAccessFile.
 * applyDeltas streams the header, append units and close unit to the DeltaWriter, and turns each
 * copy unit into a copyRange call on the parent merger, or passes it through when there is no
 * parent. copyRange walks its file's units while readPos tracks the target offset reached, emits
 * the slice of the unit covering the requested range, and recurses for the rest. Offsets reached
 * for the first time are indexed as checkpoints, so a request behind the read position can seek
 * back instead of rereading from the start.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Iterator;

class DeltaMerger
{
	private final int							maxChunkSize	    = 16;

	private final int							bucketCount			  = 10;

	private long									readPos					  = 0;
	
	private long									maxPos					  = 0;

	private DeltaMerger						parent					  = null;

	private RandomAccessFile	file							= null;

	private DeltaWriter				writer						= null;

	private DeltaUnit					current						= null;
	
	private CheckpointIndex		index				  		  = new CheckpointIndex(maxChunkSize, bucketCount);

	/**
	* the lowest level merger constructor
	*/
	public DeltaMerger()
	{
		try
		{
			initialize();
		}
		catch( Exception exc )
		{
		  exc.printStackTrace();
		}
	}

	public DeltaMerger( DeltaWriter writer, RandomAccessFile file, DeltaMerger parent )
	{
		this.parent = parent;
		this.file = file;
		this.writer = writer;
	}

	/**
	* start to apply the deltas from the prevDeltaFile onto previousFile without copy out the newly generated parts
	* @throws DeltaException 
	*/
	public final void applyDeltas()
	throws IOException, DeltaException
	{
		// targetPos is the offset in the merged output where the next unit's data lands; copy and
		// append units both advance it by their length.
		long targetPos = 0;

		DeltaUnit phaseUnit = DeltaUnit.read(file);

		if (phaseUnit instanceof DeltaHeader)
		{
			writer.write(phaseUnit); // Write down the header first
		}
		else
		{
			// A file that does not start with a DeltaHeader is rejected before any unit is
			// written.
			throw new DeltaException("[merge]Invalid delta file format");
		}

		while (true)
		{
			phaseUnit = DeltaUnit.read(file);

			if (phaseUnit instanceof CopyUnit)
			{
				if (parent == null)
				{
					targetPos += ((CopyUnit) phaseUnit).getLength();

					writer.write(phaseUnit);
				}
				else
				{
					CopyUnit cu = (CopyUnit) phaseUnit;

					parent.copyRange(cu.getOffset(), cu.getOffset() + cu.getLength(), targetPos);

					targetPos += cu.getLength();
				}
			}
			else if (phaseUnit instanceof AppendDeltaUnit)
			{
				AppendDeltaUnit phaseAppendUnit = (AppendDeltaUnit) phaseUnit;

				targetPos += phaseAppendUnit.getLength();

				writer.write(phaseUnit);
			}
			else if (phaseUnit instanceof DeltaCloseUnit)
			{
				writer.write(phaseUnit);

				break; // reach the end of the prevDeltaFile
			}
		}
	}

	/**
	* Resolves the range from..to of this delta and writes it at targetPos, passing copies on to the parent merger if there is one
	* @throws IOException 
	* @throws DeltaException 
	*/
	public final void copyRange( long from, long to, long targetPos )
	throws IOException, DeltaException
	{
		// An empty or reversed range writes nothing; the recursive calls below rely on this to
		// stop.
		if( from >= to )
			return;
		
		// Reads forward until the unit just read ends after from; readPos is then the end offset
		// of that unit.
		while (readPos <= from)
		{
			current = DeltaUnit.readFrom(file, readPos, from);
			
			// detect the type of deltaUnit: CopyUnit/AppendDeltaUnit/DeltaCloseUnit
			if (current instanceof CopyUnit)
			{
				CopyUnit cu = (CopyUnit)current;
				readPos += cu.getLength();
			}
			else if (current instanceof AppendDeltaUnit)
			{
				AppendDeltaUnit au = (AppendDeltaUnit)current;
				readPos += au.getLength();
			}
			else if (current instanceof DeltaHeader)
			{
				// the header covers no data
			}
			else if (current instanceof DeltaCloseUnit)
			{
				throw new DeltaException("Close a prevDeltafile(NOT the CASE)");
			}
			
			// remember the file position of each newly reached offset
			if(readPos > maxPos)
			{
			  // A checkpoint pairs the file pointer after a unit with the target offset that unit
			  // ends at; maxPos keeps an offset from being indexed twice.
			  index.addElement(new TimeRange(this, file.getFilePointer(), readPos));
			  maxPos = readPos;
			}
		}
		
		// readPos exceeding from by more than the current unit's length means from lies before
		// that unit, which happens only when the loop did not run because an earlier request read
		// past it; readPos is zeroed to force a rewind. Example: unit covers 200 to 250, readPos
		// 250, new from 150: 100 > 50, so rewind.
		if (current instanceof CopyUnit && readPos-from > ((CopyUnit)current).getLength())
		{
			readPos =0;
		}
		if(current instanceof AppendDeltaUnit && readPos-from > ((AppendDeltaUnit)current).getLength())
			readPos =0;

		if (readPos > from)
		{
			if (current instanceof CopyUnit)
			{
				CopyUnit cu = (CopyUnit) current;

				if (parent == null)
				{
					// For a copy covering target offsets 200 to 250 from source offset 100, with
					// from 210 and to 230: singleFromPos is 100 + (50 - 40) = 110 and singleLength
					// is 20, giving CopyUnit(110, 20).
					long baseLength = cu.getLength();

					long singleFromPos = cu.getOffset() + (baseLength - (readPos - from));

					// 确定这个range的大小，如果current命中了，就记录整个range到to
					long singleLength = (readPos <= to) ? (readPos - from) : (to - from);

					CopyUnit single = new CopyUnit(singleFromPos, singleLength);

					writer.write(single);

					targetPos += singleLength;
				}
				else // in this case, upper level is nothing more than someone who asks for this range
				{
					long baseLength = cu.getLength();

					long basePos = cu.getOffset();

					// With the same numbers the parent is asked for source range 110 to 130; if to
					// were 260, newTo would be 150, the end of the unit.
					long newFrom = basePos + (baseLength - (readPos - from));

					long newTo = (readPos <= to) ? basePos + baseLength : basePos + (baseLength - (readPos - to));

					parent.copyRange(newFrom, newTo, targetPos);

					targetPos += (newTo - newFrom);
				}
			}

			else if (current instanceof AppendDeltaUnit)
			{
				AppendDeltaUnit ad = (AppendDeltaUnit) current;

				byte[] alldata = ad.getData();

				long alldataPos = ad.getOffset();

				int srcPos = 0;

				// When the range ends inside this unit, the slice starts at from minus the unit's
				// offset, or at 0 if that offset lies past from; otherwise it is the last readPos
				// - from bytes. len is min(readPos, to) - from either way.
				if (readPos > to) {
					if( alldataPos <= from )
						srcPos = (int) (from - alldataPos);
					else
						srcPos = 0;
				}
				else
					srcPos = (int) (alldata.length - (readPos - from));

				int len = (int) (Math.min(readPos, to) - from);

				byte[] smalldata = new byte[len];

				try
				{
					System.arraycopy(alldata, srcPos, smalldata, 0, smalldata.length);

					AppendDeltaUnit ad2 = new AppendDeltaUnit(targetPos, smalldata.length, smalldata);

					writer.write(ad2);

					targetPos += smalldata.length;
				}
				catch (DeltaException de)
				{
					throw new DeltaException("[Error] Byte Append");
				}
			}

			try
			{
				// Continues with the next unit; the recursion depth grows with the number of units
				// the range spans.
				copyRange(readPos, to, targetPos);
			}
			catch (DeltaException de)
			{
				throw de;
			}
			catch (IOException ie)
			{
				throw ie;
			}
		}
		// restart from the nearest indexed position and retry
		else if (readPos == 0)
		{
			// After a rewind, reading resumes just after the nearest checkpoint ending before
			// from, or at the file start with readPos 0 when there is none.
			TimeRange bestPoint = findNearestCheckpoint(from);
			
			if(bestPoint != null)
			{
			  readPos = bestPoint.getEnd();
				file.seek(bestPoint.getStart()); //reset the pos of the file pointer
			}
			else
			{
			  file.seek(readPos);
			}
			
			try
			{
				copyRange(from, to, targetPos);
			}
			catch (DeltaException de)
			{
				throw new DeltaException("[Error] DeltaExp Fail to reset");
			}
			catch (IOException ie)
			{
				throw new DeltaException("[Error] DeltaExp Fail to reset");
			}
		}
	}// end of copyRange

	/**
	 * Returns the checkpoint with the largest end below current, or null; ends 100, 250 and 400
	 * with current 300 give 250.
	 */
	private final TimeRange findNearestCheckpoint(long current)
	{
		long shorterDistance = Long.MAX_VALUE;
		TimeRange nearestPoint = null;
		
		Iterator iter = index.iterator();
		while(iter.hasNext())
		{
			TimeRange range = (TimeRange)iter.next();
			
			long targetPos = range.getEnd();
			
			if(targetPos < current && current - targetPos < shorterDistance)
			{
				shorterDistance = current - targetPos;
				nearestPoint = range;
			}
		}
		
		return nearestPoint;
	}

	private final void initialize()
	{
	}
}
