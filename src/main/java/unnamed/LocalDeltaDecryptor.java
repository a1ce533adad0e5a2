package unnamed;

import javax.crypto.NoSuchPaddingException;

import java.awt.Dialog;
import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * <p>Title: LocalDeltaDecryptor</p>
 * <p>Description: Decrypts, merges and processes a set of delta files</p>
 */
public class LocalDeltaDecryptor extends DecryptTask
{
    private ArrayList files;
    private File tempDir;
    private CipherKey key;

    public LocalDeltaDecryptor(ArrayList files, ArrayList deltas, String password, File source, File dest, File tempDir, DecryptEventDispatcher dispatcher, Dialog owner, CipherKey key)
    {
        super(files,password,source,dest, dispatcher, owner);
        // The delta list is kept in the files field; the files argument goes to the superclass.
        this.files = deltas;
        this.tempDir=tempDir;
        this.key=key;
    }


    public final void run()
    {
        try
        {
            decryptDeltas();
        }
        catch(Exception e)
        {
            eventDispatcher.fireShowStatus(e.getMessage());
        }
        finally
        {
        }

    }

    /**
     * <p>Decrypt each delta file and merge the results</p>
     *
     * @throws IOException if there is an I/O error during decryption
     * @throws NoSuchPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     * @throws DecryptFailedException
     * @throws AppException
     */
    public final void decryptDeltas() throws NoSuchPaddingException, IOException, InvalidKeyException, NoSuchAlgorithmException, DecryptFailedException, AppException
    {
        ArrayList decryptedDeltas = new ArrayList();

        //there should be at least one file to decrypt
        if(deltas.size() == 0)
            return;
        // The deltas are put in the comparator's order before they are decrypted and merged.
        Collections.sort(deltas, comparator);

        eventDispatcher.fireShowStatus( startMessage);

        //decrypt each delta
        for(int i=0; i<deltas.size(); i++)
        {
            NamedItem item = (NamedItem )deltas.get(i);
            item.prepare();
            String target = item.getSourcePath();
            // The item's size must be a decimal number, or NumberFormatException aborts the run.
            long length = Long.parseLong(item.getSize());

            // Output names use the loop index, so each delta has its own temp file in workDir.
            File output = new File(
                                workDir,
                                //the name does not really matter
                                "_DecryptDelta"+i+".tmp"
                               );
            //report the size of the current delta less its first 1536 bytes
            eventDispatcher.fireSetCurrentFileSize(new Long(item.getEndOffset() - 1536L));
            decryptDelta(item.getDeltaFile(),
                         output,
                         target,
                         1536,
                         length,
                         key);
            decryptedDeltas.add(output);
        }
       
        //if everything was decrypted then merge the results
        if(deltas.size() == decryptedDeltas.size())
        	{
	        eventDispatcher.fireShowStatus(messages.getString("DELTA_MERGE"));
	        eventDispatcher.fireShowStatus( mergeMessage );
	
	        DeltaFileWriter merger = new DeltaFileWriter( new EventNotifier(),  //throwaway notifier
	                                                      decryptedDeltas,
	                                                      mergedFile);
	
	        Thread merger_t = new Thread(merger, "[Thread][LocalDecryptCmd][Full]");
	
	        //process the merged result on a new thread
	        ProcessingThread processor = new ProcessingThread( files,
	                                                           password,
	                                                           workDir,
	                                                           tempDir,
	                                                           eventDispatcher,
	                                                           owner,key);
	
	        Thread processor_t = new Thread(processor, "[Thread][LocalDecryptCmd][Full]");
	
	        // The merger and the processor run at the same time; processing reads the merged
	        // output as it is written.
	        processor_t.setPriority(Thread.MAX_PRIORITY);
	
	        try
	        {
	            merger_t.start();
	            processor_t.start();
	
	            // Both threads are joined, so the temp deltas are deleted only after both have
	            // finished.
	            merger_t.join();
	            processor_t.join();
	        }
	        catch (Exception ex)
	        {
	            eventDispatcher.fireShowStatus(ex.getMessage());
	        }
	        finally
	        {
	            //stop the threads if they are still running
	            if(merger_t.isAlive())
	                merger_t.interrupt();
	            if(processor_t.isAlive())
	                processor_t.interrupt();
	            //delete the decrypted delta files
	            for(int i=0; i<decryptedDeltas.size(); i++)
	                ((File)decryptedDeltas.get(i)).delete();
	        }
        } else
            eventDispatcher.fireShowStatus(messages.getString("DELTA_CORRUPT"));
    }
}
