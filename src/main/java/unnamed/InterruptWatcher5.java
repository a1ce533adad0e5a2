package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Watches the stop file of the backup set and keeps its running file touched.
 */
class InterruptWatcher5 extends Thread{
	private final SystemStateBackupTask owner;
	InterruptWatcher5(final SystemStateBackupTask owner){
		this.owner = owner;
	}
	private final void readInterruptReason(){
		try{
			// read the stop file to find out who interrupted the backup
		    File stopFile = SystemStateBackupTask.getBackupSet(owner).getStopFile();
			BufferedReader fr = new BufferedReader(new FileReader(stopFile));		    
			try{
				String line = fr.readLine();
				if("SCHEDULER".equals(line)) // by scheduler
		              SystemStateBackupTask.getEvent(owner).fireInterruptedBySchedulerEvent(line);
			    else
				      SystemStateBackupTask.getEvent(owner).fireInterruptedByUserEvent(line);
		    }
		    finally{
				fr.close();
			}				    				    
		}
        catch(IOException e){
			// also assume the backup is aborted manually
		    SystemStateBackupTask.getEvent(owner).fireInterruptedByUserEvent("");
		}		    
	}
	
	public final void run(){
		try{
			TimedLockFile running = new TimedLockFile(SystemStateBackupTask.getBackupSet(owner).getRunningFile());
			TimedLockFile stopping = new TimedLockFile(SystemStateBackupTask.getBackupSet(owner).getStopFile());
			running.touch();
		    try{
				for(int i = 1; true; i++){
                    if(SystemStateBackupTask.isAbort(owner)) break;
			    	SystemStateBackupTask.getWaiter(owner).waitFor(2000L);
                  if(SystemStateBackupTask.isCompleted(owner)) break; // break the loop further check should not be done
				  if(stopping.isLocked()){
					  readInterruptReason();
					  break; // stop the loop
				  }				  
				  if(i % 30 == 0) running.touch();
                  if(i % 15 == 0) System.gc();
			    }
			}finally{
				running.release();
				stopping.release();
  		    }
		}
		catch(IOException e){
			SystemStateBackupTask.getEvent(owner).fireLogErrorEvent(e);
		}
		
	}
}
