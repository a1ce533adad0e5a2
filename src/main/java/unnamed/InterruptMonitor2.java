/*
 * Thread that watches a running BackupSetTask4 until it is stopped, completes or finds its stop
 * file locked. When the stop file is locked, it reads the reason from that file and fires a
 * scheduler or a user interrupt. It touches the running lock file at start and periodically while
 * waiting, and it always releases both lock files on exit. An IOException from the lock files is
 * reported as an error event.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class InterruptMonitor2 extends Thread
{
    private final BackupSetTask4 element;

	InterruptMonitor2(BackupSetTask4 bset)
	{
	    element = bset;
	}

	/**
	 * The first line of the stop file selects the event. "SCHEDULER" fires a scheduler interrupt;
	 * any other line, including null for an empty file, fires a user interrupt with that text. A
	 * read failure fires a user interrupt with "".
	 */
	private final void readInterruptReason()
	{
	    try
	    {
	        File stopFile = element.getBackupSet().getStopFile();

	        BufferedReader reader = new BufferedReader(new FileReader(stopFile));

			try
			{
		        String stopReason = reader.readLine();

				if ("SCHEDULER".equals(stopReason))
				{
	            	element.getEvent().fireInterruptedBySchedulerEvent(stopReason);
				}
				else
				{
	            	element.getEvent().fireInterruptedByUserEvent(stopReason);
				}
			}
			finally
			{
		        reader.close();
			}
        }
        catch (IOException ie)
        {
		    element.getEvent().fireInterruptedByUserEvent("");
        }
	}

	public final void run()
	{
	    try
	    {
	    	TimedLockFile running = new TimedLockFile(element.getBackupSet().getRunningFile());
	    	TimedLockFile stopped = new TimedLockFile(element.getBackupSet().getStopFile());

			running.touch();

			try
	 	    {
				// Counts passes from 1. With the 2000 ms pause per pass, the running file is
				// re-touched every 30th pass (about 60 s) while not stopped, and gc runs every
				// 15th pass (about 30 s).
				int i = 1;

			    while (!element.isStopped())
				{
		            element.getStatistics().sleep(2000L);

		            if (element.isCompleted())
    				{
		                break;
        			}

		            if (stopped.isLocked())
					{
		            	 readInterruptReason();
		            	 break;
					}
					else if (i % 30 == 0)
					{
					 	running.touch();
					}

					if (i % 15 == 0)
					{
						System.gc();
					}

					++i;
	            }
            }
			finally
			{
				running.release();
				stopped.release();
	        }
        }
        catch (IOException ie)
        {
		    element.getEvent().fireLogErrorEvent(ie);
        }
	}
}
