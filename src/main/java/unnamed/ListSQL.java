/*
 * Lists SQL Server instances or databases from the command line, printing each name that Checker
 * returns on its own line of stdout.
 */
package unnamed;

import com.ixdaria.afc.microsoft.SQLServerExpt.SQLServerNotInstalled;
import com.ixdaria.afc.microsoft.SQLServerExpt.UnableToLoadLibrary;
import com.ixdaria.afc.microsoft.SQLServerMgr.SQLDataBase;
import com.ixdaria.afc.microsoft.SQLServerMgr.SQLInstance;

import java.util.ArrayList;

public class ListSQL
{
	public static final void main(String[] argv)
		throws SQLServerNotInstalled, UnableToLoadLibrary
	{
		Checker checker = new Checker();
		// The argument count picks the mode first and the keyword second. A correct count with any
		// other keyword prints nothing, and any other count prints usage.
		if(argv.length == 3)
		{
			if(argv[0].equals("Instance"))
			{
				ArrayList list = checker.listInstances(argv[1], argv[2]);
				for(int i = 0 ; i < list.size(); i ++)
				{
					SQLInstance instance = (SQLInstance)list.get(i);
					System.out.println(instance.getInstanceName());
				}
			}
		}
		else if(argv.length == 4)
		{
			if(argv[0].equals("DataBase"))
			{
				ArrayList list = checker.listDatabases(argv[1], argv[2], argv[3]);
				for(int i = 0 ; i < list.size(); i ++)
				{
					Object sqldb_o = list.get(i);
					// The database list can mix plain name strings with SQLDataBase objects; both
					// print as a bare name.
					if(sqldb_o instanceof String)
					{
						System.out.println((String)sqldb_o);
					}
					else
					{
						SQLDataBase sqldb = (SQLDataBase)sqldb_o;
						System.out.println(sqldb.getDataBaseName());
					}
				}
			}
		}
		else
		{
			System.out.println("ListSQL.exe 'Instance/DataBase' 'username' 'password' 'InstanceName'");
		}
	}
}
