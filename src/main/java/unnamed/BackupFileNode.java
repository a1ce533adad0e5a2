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
	
	public BackupFileNode(TreeSelectionPanel panel)
	{
		icon = null;
		label = "";
		directory = false;
		enabled = true;
		owner = panel;
	}
	
	public BackupFileNode(TreeSelectionPanel panel, Object userObject, Icon icon, String labelText, boolean isDirectory, boolean isEnabled)
	{
		super(userObject);
		this.icon = null;
		label = "";
		directory = false;
		enabled = true;
		owner = panel;
		this.icon = icon;
		label = labelText;
		directory = isDirectory;
		enabled = isEnabled;
	}
	
	protected final int computeSelectionState(boolean hasEntriesBelow, boolean selected)
	{
		// Packs two flags into 0 to 3: entries below add 2 and selection adds 1, so a path with
		// entries below that is not selected itself gives 2.
		byte state = 0;
		if (hasEntriesBelow)
			if (selected)
				state = 3;
			else
				state = 2;
		else
		if (selected)
			state = 1;
		else
			state = 0;
			
		return state;
	}
	
	protected int computeStateFor(String path)
	{
		// A null or empty path gives state 0 without consulting the model.
		if (path == null || "".equals(path))
			return 0;
		else
			return computeSelectionState(owner.model.hasEntriesBelow(path), owner.model.isIncludedInFilters(path));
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
