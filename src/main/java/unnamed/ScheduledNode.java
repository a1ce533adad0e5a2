/*
 * A node of the SQL Server selection tree (server, instance or database). A database node also
 * carries its SQLServerMgr.SQLDataBase and the full name of the instance it belongs to, which the
 * recovery model menu needs.
 */
package unnamed;

import com.ixdaria.afc.microsoft.SQLServerMgr;

import javax.swing.Icon;

class ScheduledNode extends BackupFileNode
{
	private SQLServerMgr.SQLDataBase database = null;
	private String instanceName = "";

	public ScheduledNode(TreeSelectionPanel owner, Object userObject, Icon icon, String label, boolean directory, boolean enabled)
	{
		super(owner, userObject, icon, label, directory, enabled);
	}

	public final SQLServerMgr.SQLDataBase getDatabase()
	{
		return database;
	}

	public final void setDataBase(SQLServerMgr.SQLDataBase database)
	{
		this.database = database;
	}

	public final String getInstanceName()
	{
		return instanceName;
	}

	public final void setInstanceName(String instanceName)
	{
		this.instanceName = instanceName;
	}

	/**
	 * The tempdb database cannot be backed up, so its node cannot be selected.
	 */
	public final boolean isExcluded()
	{
		return database != null && "tempdb".equals(database.getDataBaseName());
	}
}
