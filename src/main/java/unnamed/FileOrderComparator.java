/*
 * Orders directories ahead of files, then by name, for either NamedEntry2 or File objects. The
 * type of the first argument picks the branch, so both arguments must be of the same kind.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * compare directory first, then files next, order by file, directory name using alfanumeric ordering
 */
class FileOrderComparator implements Comparator
{
    /**
     * @see Comparator#compare(Object, Object)
     */
    public final int compare( Object o1, Object o2 )
    {
    	// A null on either side counts as equal.
    	if ( o1 == null || o2 == null ) return 0;
        
    	if ( o1 instanceof NamedEntry2 )
    	{
	        NamedEntry2 entry1 = ( NamedEntry2 ) o1;
	        NamedEntry2 entry2 = ( NamedEntry2 ) o2;
	        if ( !entry1.isDirectory() && entry2.isDirectory() ) return 1;
	        if ( !entry2.isDirectory() && entry1.isDirectory() ) return -1;
	        // String.compareTo is case-sensitive by char value, so "B" sorts before "a".
	        return entry1.getName().compareTo( entry2.getName() );
    	}
    	else if ( o1 instanceof File )
    	{
    		File entry1 = ( File ) o1;
	        File entry2 = ( File ) o2;
	        // isFile and isDirectory query the file system, so a path that does not exist is
	        // neither and falls through to name order.
	        if ( entry1.isFile() && entry2.isDirectory() ) return 1;
	        if ( entry2.isFile() && entry1.isDirectory() ) return -1;
	        String name1 = entry1.getName();
	        String name2 = entry2.getName();
	        if ( name1 == null ) return -1;
	        return name1.compareTo( name2 );    		
    	}
    	else
    	{
    		return 0;
    	}
    }
}
