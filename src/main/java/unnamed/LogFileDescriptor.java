/*
 * Adds nothing to MacAwareFile: each constructor passes its parent and child name straight to the
 * matching superclass constructor.
 */
package unnamed;

import java.io.File;

public class LogFileDescriptor extends MacAwareFile
{
	public LogFileDescriptor(NamedEntry2 parent, String child)
	{
		super(parent, child);
	}
	
	public LogFileDescriptor(File parent, String child)
	{
		super(parent, child);
	}
	
	public LogFileDescriptor(FileEntry5 parent, String child)
	{
		super(parent, child);
	}
}
