package unnamed;

import java.awt.Dialog;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class DeltaRestoreCommand extends RestoreFileTask
{
    private ArrayList deltaItems;
    private ArrayList fullItems;
    private File restoreTarget2;
    private File mergeOutput;
    private File tempDirectory;
    private String sourcePath2;
    private AppConfigContext session;
    private Dialog dialog;
    private ExportHandler handler;
    
    public DeltaRestoreCommand(AppConfigContext session, String sourceRoot, String restorePath, String restoreName, String sourcePath, ArrayList deltaItems, ArrayList fullItems, File tempDirectory, File mergeOutput, File restoreTarget2, ProgressEventMulticaster progress, Dialog dialog, String sourcePath2, ExportHandler handler)
    {
        super(session, sourceRoot, restorePath, restoreName, sourcePath, progress, dialog);
        
        this.session = session;
        this.dialog = dialog;
        this.deltaItems = deltaItems;
        this.fullItems = fullItems;
        this.tempDirectory = tempDirectory;
        this.mergeOutput = mergeOutput;
        this.restoreTarget2 = restoreTarget2;
        this.sourcePath2 = sourcePath2;
        this.handler = handler;
    }
    
    /**
     * Every exception, including cancellation, is swallowed here.
     */
    public final void run()
    {
        try
        {
            restoreFiles();
        }
        catch(Exception exception)
        {
        }
    }
    
    public final void restoreFiles()
            throws RestoreCancelledException
    {
        ArrayList arraylist = new ArrayList();
        
        // With no delta items the method returns at once, so the full items are not restored
        // either.
        if(deltaItems.size() == 0)
            return;
        
        // Delta items are sorted first. Temp files are numbered in that order, and that list order
        // is what the merge writer receives.
        Collections.sort(deltaItems, sorter);
        
        restoreTarget.fireShowStatus(deltaFileLabel);
        
        int i = 0;
        boolean downloaded = false;
        
        try
        {
        for (i = 0; i < deltaItems.size(); i++)
        {
            // Cancellation is checked before each download.
            if(super.cancelled)
            {
                throw new RestoreCancelledException(super.cancelInfo);
            }
            
            CheckSumInfo checksuminfo = (CheckSumInfo)deltaItems.get(i);
            String s2 = checksuminfo.getLabel();
            String s3 = checksuminfo.getName();
            String s4 = checksuminfo.getLocation();
            Date date = checksuminfo.getDate();
            String s5 = checksuminfo.getChecksum();
            String s6 = checksuminfo.getOwner();
            // One temp file per delta, named by its index: _restoreDelta0.tmp, _restoreDelta1.tmp
            // and so on, inside tempDirectory.
            File file = new File(tempDirectory, new StringBuffer().append("_restoreDelta").append(i).append(".tmp").toString());
            
            restoreTarget.fireSetCurrentFileSize(new Long(checksuminfo.getFileSize()));
            
            downloadFile(sourcePath2, s3, s4, s2, s5, file, date, checksuminfo.getState(), s6, handler);
            
            arraylist.add(file);
        }
        downloaded = true;
        }
        finally
        {
            if(!downloaded)
            {
                for (int j = 0; j < arraylist.size(); j++)
                    ((File)arraylist.get(j)).delete();
            }
        }
        
        // The merge runs only when every delta item has a temp file; otherwise a corrupt-delta
        // status is shown.
        if(deltaItems.size() == arraylist.size())
        {
            restoreTarget.fireShowStatus(res.getString("DELTA_MERGE"));
            ExportThread restorethread = null;
            
            try
            {
                if(super.cancelled)
                {
                    throw new RestoreCancelledException(super.cancelInfo);
                }
                
                DeltaFileWriter deltafilewriter = new DeltaFileWriter(new EventNotifier(), arraylist, mergeOutput);
                Thread thread = new Thread(deltafilewriter, "[Thread][RestoreCmd][Merge]");
                
                restorethread = new ExportThread(session, sourceRoot, restorePath, restoreName, sourcePath, fullItems, restoreTarget2, restoreTarget, dialog, sourcePath2, handler);
                
                restoreTarget.fireShowStatus(fullFileLabel);
                
                Thread thread2 = new Thread(restorethread, "[Thread][RestoreCmd][Full]");
                
                // Priority 10 is Thread.MAX_PRIORITY for the full-file restore thread.
                thread2.setPriority(10);
                thread.start();
                thread2.start();
                // Both threads are joined before the finally block, so the merge has finished
                // reading the temp files before they are deleted.
                thread.join();
                thread2.join();
            }
            catch(RestoreCancelledException cancelledException)
            {
                throw cancelledException;
            }
            catch(Exception exception)
            {

                // A failure in the merge stage is reported only as a status message.
                restoreTarget.fireShowStatus(exception.getMessage());
            }
            finally
            {
                // temporary delta files are removed whether or not the merge succeeded
                for (int j = 0; j < arraylist.size(); j++)
                {

                    ((File)arraylist.get(j)).delete();
                }
            }
        }
        else
        {
            restoreTarget.fireShowStatus(res.getString("DELTA_CORRUPT"));
        }
    }
}
