/*
 * A selection tree node carrying an icon, a label and directory and enabled flags. Its selection
 * state is computed from the owning panel's model.
 */
package unnamed;

import java.io.File;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

class BackupFileNode extends DefaultMutableTreeNode
{
	protected Icon icon;
	protected String label;
	protected boolean directory;
	protected boolean enabled;
	private final TreeSelectionPanel owner;
	
	public BackupFileNode(TreeSelectionPanel paramTreeSelectionPanel)
	{
		icon = null;
		label = "";
		directory = false;
		enabled = true;
		owner = paramTreeSelectionPanel;
	}
	
	public BackupFileNode(TreeSelectionPanel paramTreeSelectionPanel, Object obj, Icon icon, String s, boolean flag, boolean flag1)
	{
		super(obj);
		this.icon = null;
		label = "";
		directory = false;
		enabled = true;
		owner = paramTreeSelectionPanel;
		this.icon = icon;
		label = s;
		directory = flag;
		enabled = flag1;
	}
	
	protected final int computeSelectionState(boolean flag, boolean flag1)
	{
		// Packs two flags into 0 to 3: inclusion adds 2 and a filter match adds 1, so included but
		// unmatched gives 2.
		byte byte0 = 0;
		if (flag)
			if (flag1)
				byte0 = 3;
			else
				byte0 = 2;
		else
		if (flag1)
			byte0 = 1;
		else
			byte0 = 0;
			
		return byte0;
	}
	
	protected int computeStateFor(String s)
	{
		// A null or empty path gives state 0 without consulting the model.
		if (s == null || "".equals(s))
			return 0;
		else
			return computeSelectionState(owner.model.isPathIncluded(s), owner.model.isIncludedInFilters(s));
	}
	
	public final Icon getIcon()
	{
		return icon;
	}
	
	public String getFilePath()
	{
		// Only a File user object yields a path. Anything else gives "", which computeStateFor
		// turns into state 0.
		if (userObject != null && (userObject instanceof File))
			return ((File) userObject).getPath();
		else
			return "";
	}
	
	public int getFileState()
	{
		return computeStateFor(getFilePath());
	}
	
	public final boolean isDirectory()
	{
		return directory;
	}
	
	public boolean isExpandable()
	{
		return false;
	}
	
	public final boolean isEnabled()
	{
		return enabled;
	}
	
	public final String toString()
	{
		return label;
	}
}
