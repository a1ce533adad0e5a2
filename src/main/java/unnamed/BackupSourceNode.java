/*
 * Declares a node in a tree of backup sources: it takes file entries and child nodes, lists and
 * iterates both, and reports path, location, name, size, modification time, file count and its
 * CollectorConfig.
 */
package unnamed;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

public interface BackupSourceNode
{
	public String getPath();
	
  public CollectorConfig getDirectory();

	public void addEntry( FileEntry2 fe )
			throws IOException;

	public void addSubset( BackupSourceNode dir )
			throws IOException;

	public Collection listEntries()
			throws IOException;

	public Iterator iterateFiles();

	public Iterator iterateSubsets();

  public int getFileCount();
  
  public String getLocation();

  public String getName();
  
  public void setName( String name );
  
  public long getSize();
  
  public long getLastModified();
}
