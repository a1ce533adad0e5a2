package unnamed;

import java.io.IOException;
import java.util.Iterator;

/**
 * Iterates over records of one type whose key field equals the given name, skipping removed ones.
 */
public class RecordIterator implements Iterator
{
    private final DataFileSet store;
    private AbstractItemSource nextRecord;
    private int position;
    private RecordKey recordType;
    private String name;
    private Iterator candidates;
    private AftIndexFile currentEntry;
    
    public RecordIterator(DataFileSet store, RecordKey recordType, String iteratorName)
    {        
        this.store = store;
        position = 0;
        nextRecord = null;
        this.recordType = recordType;
        name = iteratorName;
        
        // Uses the first part owned by the record type; later matching parts are ignored.
        for (int i = 0; DataFileSet.getPartsOf(store) != null && i < DataFileSet.getPartsOf(store).length; i++) 
            if (DataFileSet.getPartsOf(store)[i].getOwner().equals(recordType)) {
                currentEntry = DataFileSet.getPartsOf(store)[i];
                candidates = new RecordIdIterator(currentEntry, iteratorName);
                break;
            }    
    }

    public final synchronized boolean hasNext()
    {
        if(nextRecord != null)
            return true;
        // A store length of 0 ends iteration at once.
        if(position == -1L || store.getLength() <= position)
            return false;
        try
        {
            int recordKey = recordType.getType();        
            
            AbstractItemSource record = null;
            String value = null;
            // Skip records whose key is null, differs from the name, or is marked removed.
            do
            {
                if(!candidates.hasNext())
                    return false;
                int recordID = ((Integer)candidates.next()).intValue();   
                record = (AbstractItemSource)DataFileSet.getIndexOf(store).getRecord(recordID);                                        
                value = (String)record.getNodeAt(recordKey);
            } while(value == null || !value.equals(name) || record.isFlagSet());          
            
            
            // Cached, so repeated hasNext calls do not consume candidates.
            nextRecord = record;            
            return true;
        }
        catch (IOException e) 
        {
            // IO failures are rethrown unchecked because Iterator methods cannot throw
            // IOException.
            throw new RuntimeException(e.getMessage());
        }   
    }

    
    public final synchronized Object next()
    {
        if(hasNext())
        {
            AbstractItemSource record = nextRecord;
            nextRecord = null;
            return record;
        } else
        {
            // Returns null when exhausted instead of throwing.
            return null;
        }     
    }

    /**
     * Removal is not performed.
     */
    public final void remove()
    {
    }
    
}
