/*
 * Holds a type string, "FILE" by default, and a flag. Subclasses supply the display label that
 * toString returns, which is kept apart from the stored type.
 */
package unnamed;

public abstract class BackupSchedule2
{
	private String label;
	public boolean flag = false;
	
	public abstract String getLabel();
	
	public abstract void setLabel(String newLabel);
	
	public BackupSchedule2()
	{
		this("FILE");
	}

	public BackupSchedule2(String type)
	{
		this(type, false);
	}

	public BackupSchedule2(String type, boolean flag)
	{
		label = type;
		this.flag = flag;
	}
	
	public final String getType()
	{
		return label;
	}

	public final void setType(String type)
	{
		label = type;
	}

	public final boolean isFlagged()
	{
		return flag;
	}

	public String toString()
	{
		return getLabel();
	}
}
