/*
 * Restore task that downloads delta pieces into numbered temporary files, then merges them into
 * one output while a second thread restores the full items. restoreFiles sorts the deltas and
 * downloads them one by one, checking for cancellation before each. When every delta has arrived
 * it starts a DeltaFileWriter merge thread and an ExportThread for the full items and waits for
 * both to finish. Progress is reported as status messages through restoreTarget.
 */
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
    private File fullOutput;
    private File mergeOutput;
    private File tempDirectory;
    private String jobName;
    private AppConfigContext session;
    private Dialog dialog;
    private ExportHandler handler;
    
    public DeltaRestoreCommand(AppConfigContext session, String loginName, String password, String serverAddress, String encryptKey, ArrayList deltaItems, ArrayList fullItems, File tempDirectory, File mergeOutput, File fullOutput, ProgressEventMulticaster progress, Dialog dialog, String jobName, ExportHandler handler)
    {
        super(session, loginName, password, serverAddress, encryptKey, progress, dialog);
        
        this.session = session;
        this.dialog = dialog;
        this.deltaItems = deltaItems;
        this.fullItems = fullItems;
        this.tempDirectory = tempDirectory;
        this.mergeOutput = mergeOutput;
        this.fullOutput = fullOutput;
        this.jobName = jobName;
        this.handler = handler;
    }
    
    /**
     * Any exception from restoreFiles, including RestoreCancelledException, is discarded here, so
     * a caller of run sees no failure.
     */
    public final void run()
    {
        try
        {
            restoreFiles();
        }
        catch(Exception e)
        {
        }
    }
    
    public final void restoreFiles()
            throws RestoreCancelledException
    {
        ArrayList tempFiles = new ArrayList();
        
        // With no deltas the method returns at once, without status messages and without restoring
        // fullItems.
        if(deltaItems.size() == 0)
            return;
        
        // Sorting with the inherited sorter fixes the download order, which sets both the
        // _restoreDelta numbering and the order of files handed to the merge writer.
        Collections.sort(deltaItems, sorter);
        
        restoreTarget.fireShowStatus(deltaFileLabel);
        
        int i = 0;
        boolean downloaded = false;
        
        try
        {
        for (i = 0; i < deltaItems.size(); i++)
        {
            // Throwing here runs the finally below, which deletes the delta files downloaded so
            // far.
            if(super.cancelled)
            {
                throw new RestoreCancelledException(super.cancelInfo);
            }
            
            CheckSumInfo item = (CheckSumInfo)deltaItems.get(i);
            String label = item.getLabel();
            String name = item.getName();
            String location = item.getLocation();
            Date date = item.getDate();
            String checksum = item.getChecksum();
            String owner = item.getOwner();
            // File names use the loop index: the third delta is stored as _restoreDelta2.tmp in
            // tempDirectory.
            File file = new File(tempDirectory, "_restoreDelta" + i + ".tmp");
            
            restoreTarget.fireSetCurrentFileSize(new Long(item.getFileSize()));
            
            downloadFile(jobName, name, location, label, checksum, file, date, item.getState(), owner, handler);
            
            tempFiles.add(file);
        }
        // Set only after every download has returned normally. The finally uses it to decide
        // whether to delete the partial files.
        downloaded = true;
        }
        finally
        {
            if(!downloaded)
            {
                for (int j = 0; j < tempFiles.size(); j++)
                    ((File)tempFiles.get(j)).delete();
            }
        }
        
        // The merge runs only when there is a temporary file for every delta.
        if(deltaItems.size() == tempFiles.size())
        {
            restoreTarget.fireShowStatus(res.getString("DELTA_MERGE"));
            ExportThread fullRestore = null;
            
            try
            {
                if(super.cancelled)
                {
                    throw new RestoreCancelledException(super.cancelInfo);
                }
                
                DeltaFileWriter mergeWriter = new DeltaFileWriter(new EventNotifier(), tempFiles, mergeOutput);
                Thread thread = new Thread(mergeWriter, "[Thread][RestoreCmd][Merge]");
                
                // The full items go to fullOutput through an ExportThread that shares
                // restoreTarget, so its progress appears in the same status stream as the merge.
                fullRestore = new ExportThread(session, loginName, password, serverAddress, initialEncryptKey, fullItems, fullOutput, restoreTarget, dialog, jobName, handler);
                
                restoreTarget.fireShowStatus(fullFileLabel);
                
                Thread thread2 = new Thread(fullRestore, "[Thread][RestoreCmd][Full]");
                
                // The full-file restore thread runs at the highest priority.
                thread2.setPriority(Thread.MAX_PRIORITY);
                thread.start();
                thread2.start();
                // Both threads are joined before the try ends, so the finally cannot delete
                // temporary files the merge writer may still be reading.
                thread.join();
                thread2.join();
            }
            catch(RestoreCancelledException cancelledException)
            {
                // Cancellation goes back to the caller. Any other failure is reduced to a status
                // message showing the exception's text.
                throw cancelledException;
            }
            catch(Exception e)
            {

                restoreTarget.fireShowStatus(e.getMessage());
            }
            finally
            {
                // temporary delta files are removed whether or not the merge succeeded
                for (int j = 0; j < tempFiles.size(); j++)
                {

                    ((File)tempFiles.get(j)).delete();
                }
            }
        }
        else
        {
            restoreTarget.fireShowStatus(res.getString("DELTA_CORRUPT"));
        }
    }
}
