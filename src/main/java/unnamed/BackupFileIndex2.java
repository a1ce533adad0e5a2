/*
 * Loads an index of backup items from a UTF-8 text file when it is constructed, turning each
 * tokenised record into a NamedItem kept in an in-memory Vector. The index is rebuilt instead if
 * the file is missing or unreadable, if a record has fewer than ten fields, or if a numeric field
 * does not parse. A rebuild scans the index file's directory, builds an item from each file found
 * and deletes files that cannot be read as items. entriesWithPrefix then returns filtered
 * snapshots of the held items. All three methods synchronize on the instance.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

class BackupFileIndex2
{

    /**
     * Builds a new Vector of matches and returns an enumeration over it, so later changes to the
     * index do not reach the caller. A null prefix matches every entry; prefix "ab" keeps "abc"
     * but not "xab".
     */
    public final synchronized Enumeration entriesWithPrefix(String prefix) 
    {
        Vector matches = new Vector(entries.size());
        Enumeration it = entries.elements();
       
        while(it.hasMoreElements()) 
        {
            NamedItem bde = (NamedItem)it.nextElement();    

           if(prefix != null) 
            {
                if(!bde.getName().startsWith(prefix)) 
                {
                    continue;
                }
            }
          matches.addElement(bde);
        }
        
        return matches.elements();
    }
    
    /**
     * Called once from the constructor. Any failure while reading is handled by falling back to
     * rebuildIndex rather than being passed to the caller.
     */
    private final synchronized void loadIndex() 
    {
        try 
        {
            InputStreamReader reader = new InputStreamReader(new FileInputStream(indexFile), "UTF8");
            BufferedReader lnr = new BufferedReader(reader, 2048);
            DelimitedTokenReader tzr = new DelimitedTokenReader(lnr, "nrtf", "\n\r\t\f", "#;!");
           
            try 
            {
                String name, description, label, sizeUnique;
                String checksum, fileName, revisionLabel;
                boolean compressed;
                long jobIdStartTIme, jobIdStopTime, sizeUncompressed;
                int nodeCount = -1, nodeIndex = -1;
                String storageId = "-1";
                String perm ="";
                String fromaddress ="";
                String toaddress ="";
                String subject ="";
                String foldername ="";
                String mailaccount ="";
                String size_compressed ="";
                String size_uncompressed ="";
                String serialID ="";
                
                String fields[];  
                // Each readTokens call yields one record's fields, and null ends the loop at the
                // end of input.
                while((fields = tzr.readTokens()) != null) 
                {
                    // Fields 0 to 9 are required; reading one that is absent throws
                    // ArrayIndexOutOfBoundsException, which is caught below.
                    name            = fields[0];
                    description     = fields[1];
                    label           = fields[2];
                    revisionLabel   = fields[3];
                    sizeUncompressed= Long.parseLong(fields[4]);
                    checksum        = fields[5];
                    // Only the exact string "T" marks an item as compressed; any other value,
                    // including "t" or "", means not compressed.
                    compressed      = "T".equals(fields[6]);
                    sizeUnique      = fields[7];
                    fileName        = fields[8];
                    jobIdStartTIme  = Long.parseLong(fields[9]);
                    // Each field from 10 on is optional, so a ten-field record still loads, with
                    // -1, "-1" or "" standing in for every missing field.
                    jobIdStopTime   = (fields.length > 10) ? Long.parseLong(fields[10]) : -1;
                    nodeCount       = (fields.length > 11) ? Integer.parseInt(fields[11]) : -1;
                    nodeIndex       = (fields.length > 12) ? Integer.parseInt(fields[12]) : -1;
                    storageId      = (fields.length > 13) ? fields[13] : "-1";
                    perm = (fields.length > 14) ? fields[14] : "";
                    fromaddress = (fields.length > 15) ? fields[15] : ""; 
                    toaddress = (fields.length > 16) ? fields[16] : ""; 
                    subject = (fields.length > 17) ? fields[17] : ""; 
                    foldername = (fields.length > 18) ? fields[18] : ""; 
                    mailaccount = (fields.length > 19) ? fields[19] : ""; 
                    size_compressed = (fields.length > 20) ? fields[20] : ""; 
                    size_uncompressed = (fields.length > 21) ? fields[21] : ""; 
                    serialID = (fields.length > 22) ? fields[22] : ""; 
                    // An empty field 22 gives a message size of 0; any other value that is not a
                    // number throws NumberFormatException, which causes the index to be rebuilt.
                    long messageSize = "".equals(serialID) ? 0 : Long.parseLong(serialID);            
                    
                    NamedItem bde = new NamedItem(name, description, label, revisionLabel, sizeUncompressed, 
                                                  checksum, compressed, sizeUnique, jobIdStartTIme, 
                                                  jobIdStopTime, ownerId, nodeCount, nodeIndex, storageId, perm, fromaddress, toaddress, subject, foldername, mailaccount, 
                                               size_compressed, size_uncompressed, messageSize);

                    // An item that is not persisted is tied to its file by name, resolved in the
                    // same directory as the index file.
                    if(!bde.isPersisted()) 
                    {
                        bde.setFile(new File(indexFile.getParent(), fileName));
                    }
                    
                    entries.addElement(bde);
                }
            } 
            finally 
            {
                // The reader is closed before any of the catch blocks below runs a rebuild.
                tzr.close();
            }
        } 
        catch(FileNotFoundException ex) 
        {
            // A missing index file is not an error: the index is built from the directory contents
            // instead.
            rebuildIndex();
        } 
        catch(IOException ex) 
        {
            StringBuffer sb = new StringBuffer();
            sb.append("[BackupFileIndex.load] Rebuilding corrupted index '");
            sb.append(indexFile.getAbsolutePath());
            sb.append("' ");
            
            rebuildIndex();                
        }
        catch(ArrayIndexOutOfBoundsException ex) 
        {
            // A line with fewer than the required fields marks the index as corrupted.
            rebuildIndex();
        }
        catch(NumberFormatException ex) 
        {
            // A numeric field that does not parse marks the index as corrupted.
            rebuildIndex();
        }
        
    }
    
    private final synchronized void rebuildIndex() 
    {
        // Clearing first drops any items that a failed load had already added, so no entry appears
        // twice after the rebuild.
        entries.removeAllElements();
        File nd = new File(indexFile.getParent());
        // list returns null when the directory cannot be read, which the loop condition treats as
        // an empty directory.
        String backupFiles[] = nd.list();

        for(int i = 0; (backupFiles != null) && (i < backupFiles.length); i++) 
        {
            File file = new File(nd, backupFiles[i]);
            try 
            {
                // Each directory entry is tried as a backup item; an IOException from the
                // NamedItem constructor marks it invalid.
                NamedItem bde = new NamedItem(file);
                entries.addElement(bde);
            } 
            catch(IOException ex) 
            {
                //the file is not valid - we just delete it                
                file.delete();

                StringBuffer sb = new StringBuffer();
                sb.append("[BackupFileIndex.rebuild] Removed corrupted backup file '");
                sb.append(file.getAbsolutePath());
                sb.append("'");

            }
        }
        rebuilt = true;
    }

    /**
     * The fields are set before loadIndex runs because loading and rebuilding read indexFile,
     * ownerId and entries.
     */
    public BackupFileIndex2(HashedFileStore parent, File indexFile, String ownerId) 
    {
        this.owner = parent;
        this.entries    = new Vector(10);
        this.rebuilt    = false;
        this.dirty      = false;
        this.revision   = 0;
        this.indexFile  = indexFile;
        this.ownerId = ownerId;
        
        loadIndex();
    }    
    
    //the backupbase which this index is managing
    private final HashedFileStore owner; 

    //the name of the file underwhich this index is saved
    private File indexFile;

    //this is the revision number of the index
    private int revision;
        
    private boolean dirty;
    
    //set to true once the index has been rebuilt from the files in its directory
    private boolean rebuilt;
            
    //this is the set of items in the parent collection
    //index
    private Vector entries;

    private String ownerId = null;
}
