package unnamed;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of the log tree. Type 1 holds a BackupSource, type 2 the JobLogger of one log file, and
 * type 0 is the root or the placeholder text.
 */
class LogTreeNode extends DefaultMutableTreeNode
{
	private int elementType;

	private final FormPanel owner;

	public LogTreeNode(FormPanel owner)
	{
		this.owner = owner;
		elementType = 0;
	}

	public LogTreeNode(FormPanel owner, Object o, int elementType)
	{
		super(o);
		this.owner = owner;
		this.elementType = elementType;
	}

	public final int getElementType()
	{
		return elementType;
	}

	/**
	 * Returns null for type 0.
	 */
	public final Icon getIcon()
	{
		switch (elementType)
		{
			case 1:
				return BackupSetPanel2.getIcon((BackupSource) userObject);
			case 2:
				return LogWriter.LOG_ICON;
		}
		return null;
	}

	/**
	 * A log node shows its file name without ".log".
	 */
	public final String toString()
	{
		switch (elementType)
		{
			case 1:
				return ((BackupSource) userObject).getName();
			case 2:
				return StringUtil.removeSuffixAll(((JobLogger) userObject).getFile().getName(), ".log");
		}
		return userObject == null ? null : userObject.toString();
	}
}
