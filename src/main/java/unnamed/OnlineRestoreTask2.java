/*
 * Restores one backup source file by building its file listing and restoring each entry, prompting
 * on the console when needed. restore is the entry point: it enables restore privileges, checks
 * that the source exists, builds a JobOptions and a RestoreTreeBuilder for the file, then passes
 * the listing to restoreEntries. Progress is reported through the DecryptEventDispatcher
 * throughout. confirmOverwrite and promptEncryptKey read from the console. The overwrite choice is
 * kept in overwriteMode, so a YES TO ALL or NO TO ALL answer carries over to later files of the
 * same task.
 */
package unnamed;

import com.ixdaria.afc.microsoft.MSExMessageExpt;
import com.ixdaria.afc.util.LinuxUtil;
import com.ixdaria.afc.util.MacUtil;
import com.ixdaria.afc.util.WindowsUtil;
import com.ixdaria.obc.core.ObcRes;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Trigger a restore job of a source file
 */
public class OnlineRestoreTask2 extends CipherKey
{
    protected static boolean isMacOsX = SystemInfo.isMacOs102OrLater;
    
    private static WindowsUtil windowsUtil = null;
    private static LinuxUtil linuxUtil = null;
    private static MacUtil macUtil = null;
    private final static ObcRes res = AppConfigContext.getResources();
    
    /**
     * Creates only the helpers for the running platform; the others stay null.
     */
    static
    {
        if ( SystemInfo.isWindowsNtFamily ) windowsUtil = new WindowsUtil();
        if ( SystemInfo.isLinux ) linuxUtil = new LinuxUtil();
        if ( isMacOsX ) macUtil = new MacUtil();
    }
    
    private static final boolean isWindows = System.getProperty( "os.name" ).startsWith( "Windows" );
    private static final boolean isUnixFamily = SystemInfo.isUnixLike;
    
    /**
     * Messages are looked up from the resources once, when each task object is built.
     */
    private final String userInterruptedMsg = res.getMessage( "USER_INTERRUPTED" );
    private final String decryptFullFileMsg = res.getMessage( "DECRYPT_FULL_FILE" );
    private final String decryptDeltaFileMsg = res.getMessage( "DECRYPT_DELTA_FILE" );
    private final String mergeDecryptFileMsg = res.getMessage( "MERGE_DECRYPT_FILE" );
    private final String noFileFoundMsg = res.getMessage("NO_FILE_FOUND_CMD");
    
    private final String startMsg = res.getMessage("DECRYPT_MGR_START_MSG");
    private final String downloadingFileListMsg = res.getMessage("DECRYPT_CMD_DOWNLOADING_FILELIST_MSG");
    private final String endMsg = res.getMessage("DECRYPT_MGR_END_MSG");
    
    private File sourceFile;
    private int overwriteMode;
    private String timestamp;
    private String restoreRoot;
    private final DecryptEventDispatcher progress;
    
    /**
     * create an restore job object.
     * 
     * @param sourceFile
     * @param targetFile
     * @param encryptKey
     * @param overwriteMode
     */
    public OnlineRestoreTask2( File sourceFile, File targetFile, String encryptKey, int overwriteMode,
        DecryptEventDispatcher listener, final String timestamp, final String restoreRoot )
    {
        // The listener goes to the superclass and is also kept as progress for this class's status
        // events.
        super( sourceFile.getAbsolutePath(), targetFile, encryptKey, listener );
        this.sourceFile = sourceFile;
        this.overwriteMode = overwriteMode;
        this.timestamp = timestamp;
        this.restoreRoot = restoreRoot;
        this.progress = listener;
    }
    
    /**
     * starts the restore job
     */
    public final void restore() throws IOException, ParserConfigurationException, SAXException, ValidationException
    {
        enableRestorePrivileges();
        
        // A missing source ends the job with only a status message; no start or stop decrypt event
        // is fired.
        if ( !sourceFile.exists() )
        {
            progress.fireShowStatus("Source File not found!" );
            return;
        }
        
        progress.fireStartDecrypt( startMsg );

        // setup job options and proceed to restore.
        AppConfigContext ac = null;

        ac = new AppConfigContext( restoreRoot );

        String sourcePath = sourceFile.getAbsolutePath();

        // Splits the absolute path at its last separator: /data/docs/a.txt gives path /data/docs
        // and name a.txt. An absolute path always holds a separator, so lastIndexOf does not
        // return -1.
        String path = sourcePath.substring( 0, sourcePath.lastIndexOf( File.separator ) );
        String name = sourcePath.substring( sourcePath.lastIndexOf( File.separator ) + 1, sourcePath.length() );
        
        JobOptions jo = new JobOptions( ac, path );
        
        jo.setFileName( name );
        jo.setTimestamp( timestamp );
        // The entry added to the list is the literal format text, the timestamp and a trailing
        // space, joined together.
        jo.getTimestampList().add( "yyyy-MM-dd-HH-mm-ss" + timestamp + " " );
        
        RestoreTreeBuilder rtb = new RestoreTreeBuilder( ac, jo, progress );
        
        progress.fireShowStatus(downloadingFileListMsg);
        
        FileListing _fileListing = rtb.buildTree(progress);
        
        // The finally closes the listing on every way out, including the empty case and a failed
        // restore.
        try
        {
            // if has no file to restore
            if ( _fileListing.getEntryCount() == 0 )
            {
                progress.fireShowStatus(noFileFoundMsg);
                
                progress.fireStopDecrypt( endMsg );
                return;
            }
            // restore
            try
            {
                restoreEntries( _fileListing, jo );
            }
            catch ( Exception ex )
            {
                progress.fireShowStatus(ex.getMessage());
                // Any failure is shown as status and rethrown as an IOException with the original
                // as its cause; the stop event is then not fired.
                throw new IOException( ex.getMessage(), ex );
            }

            progress.fireStopDecrypt( endMsg );
        }
        finally
        {
            _fileListing.close();
        }        
    }
    
    public final void restoreEntries( FileListing fileListing, JobOptions jo ) throws MSExMessageExpt,
        MSExMessageExpt.ExchangeNotInstalled, MSExMessageExpt.UnableToLoadLibrary, IOException, BackupTaskException
    {
    	boolean isExchangeMailRestore = false;
        
        // The backup type of the whole listing picks one restore routine for every entry.
        if( "Microsoft Exchange Mail".equals(fileListing.getBackupType()) ) {
        	isExchangeMailRestore = true;
        }
        
        Iterator it = fileListing.getEntries();
        while ( it.hasNext() )
        {
        	// Entries are expected to be RestoreNode instances; anything else fails the cast.
        	RestoreNode restoreNode = (RestoreNode) it.next();

        	if(isExchangeMailRestore) {
        		restoreExchangeMail( restoreNode );
        	}else{
        		restoreItem( restoreNode );
        	}
        }
    }
    
    /**
     * Enable necessary priviledge for us to perform restoration
     */
    protected final void enableRestorePrivileges()
    {
        if ( SystemInfo.isWindowsNtFamily ) ( new WindowsUtil() ).enableRestorePrivilege();
    }
    
    /**
     * request confirmation about overwriting file.
     * 
     * @param targetFile File or directory that to be created to a new place
     * @return true if its ok to overwrite an existing file, false otherwise.
     * @throws IOException when the answer cannot be read from the console
     */
    protected final boolean confirmOverwrite( File targetFile ) throws IOException
    {
        // Directories never need confirmation.
        if ( targetFile.isDirectory() ) return true;
        
        // 4 = NO TO ALL
        if( overwriteMode == 4 ) {
        	
        	// NO TO ALL, chosen earlier, skips the file with a status message and no prompt.
        	String skipMsg = res.getMessageWithArg("ONLINE_RESTORE_CMD_SKIP_MSG", targetFile.getAbsolutePath() );
        	progress.fireShowStatus(skipMsg);
        	
        	return false;
        }
        
        // It should overwrite all files and overlook existing check if selected "YES TO ALL"
        if ( overwriteMode == 2 ) return true;

        // Mode 2 (YES TO ALL) has already returned true. Any other mode, including 1 or 3 from an
        // earlier answer, prompts again on the shared stdin reader.
        final BufferedReader reader = OnlineRestoreCmd.stdinReader;
        {
            String msg = "Found a file with the same filename \n" + targetFile.getAbsolutePath() + "\nDo you want to overwrite this file with the backup file?"
                + "\n 1.YES    2.YES TO ALL    3.NO    4.NO TO ALL   >>";
            String choose = null; 
            System.out.print( msg );           
            choose = reader.readLine();
            try
            {
                // The answer becomes the new mode. Text that is not a number, or a null at end of
                // input, makes parseInt throw and sets mode 0.
                overwriteMode = Integer.parseInt( choose );
            }
            catch ( NumberFormatException ex )
            {
                overwriteMode = 0;
            }
            
            // Do not overwrite and report the skipped file
            if( overwriteMode == 3 || overwriteMode == 4 ) {
            	String skipMsg = res.getMessageWithArg("ONLINE_RESTORE_CMD_SKIP_MSG", targetFile.getAbsolutePath() );
            	progress.fireShowStatus(skipMsg);
            	return false;
            }
        }
        
        if( overwriteMode == 1 )
        	return true;
        
        // By this point 1, 3 and 4 have returned, so only 2 reaches true here. A 0 or any other
        // number prints the input error, and the file is not overwritten.
        if( overwriteMode == 1 || overwriteMode == 2 
        		|| overwriteMode == 3 || overwriteMode == 4 )
        	return true;
        else 
        {
            System.out.println( "Input error!!!!!" );
            return false;
        }
    }
    
    /**
     * Ask user for the encryption key
     * 
     * @return encryption key specified by user
     */
    public final String promptEncryptKey()
    {
        final ConsoleReader reader = new ConsolePasswordReader( res.getMessage("INPUT_ENCRYPT_KEY") );
        
        String line = "";
        
        try
        {
            // A read failure or an empty line returns the word skip in place of a key.
            line = reader.readLine();
        }
        catch ( Exception ex )
        {
            return "skip";
        }
        
        if ( line.equals( "" ) )
        {
            return "skip";
        }
        return line;
    }
}
