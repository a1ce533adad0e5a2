/*
 * Manual driver for a restore: it logs in, lists backup sets, lists job files and backup jobs
 * through RestoreTreeBuilder, then starts an ExchangeRestoreTask asynchronously. The shared
 * JobOptions object j carries the selected key, job and restore path into the restore task, so
 * those setters must run before the task is created.
 */
package unnamed;

import java.awt.Dialog;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class Test extends ObmCallInterface
{
	public static final void main(String args[]) throws IOException, ParserConfigurationException, SAXException, AppException, FileTableException, ValidationException
	{
		String a[] = new String[]
		{
			"1077097041763", "1091162678348", "1085971917503"
		};


		exerciseBackupSet();
	}

	private static final void exerciseBackupSet() throws IOException, ParserConfigurationException, SAXException, AppException, FileTableException, ValidationException
	{

		AppConfigContext ac = new AppConfigContext("");

		loginWithRetry(ac);

		ac.getSession().listBackupSetNames();

		ac.getSession().listBackupSetIds();

		String dss = ac.getServerConfig().getProtocol() + "://" + ac.getServerConfig().getHost();

		ac.getSession().listBackupSetIds();

		String strObmHome = "";

		String restFolder = "C:\\Temp";

		Dialog jf = null;



		String mailboxStoragePath = "abc";

		// JobOptions and the DecryptEventDispatcher are shared by both RestoreTreeBuilder
		// instances and the restore task.
		JobOptions j = new JobOptions(ac, "D:\\files");

		DecryptEventDispatcher restOptions = new DecryptEventDispatcher();

		RestoreTreeBuilder t = new RestoreTreeBuilder(ac, j, restOptions);

		FileList fl = t.listJobFiles();

		for (int ind = 0; ind < fl.size(); ind++)
		{
			ArchiveInfo l = fl.getEntry(ind);
			System.out.println(l.getName() + " " + l.getPath()+ " " + l.getKey()) ;
		}

		// Takes the fifth listed entry, which assumes the listing holds at least five files.
		j.setSelectedKey(fl.getEntry(4).getKey());

		StringItemVector sv = new RestoreTreeBuilder(ac, j, restOptions).listBackupJobs();

		for (int i=0; i<sv.size(); i++)
		{
			NameHolder nh = sv.getItem(i);

			System.out.println(nh.getValue());
		}


		j.setBackupJob("2005-03-03-10-20-06");
		j.setRestorePath("C:\\2005-03-03-10-20-06");

		// jf is null, so the task is given no dialog; startAsync returns without waiting for the
		// restore.
		ExchangeRestoreTask resTask = new ExchangeRestoreTask(ac, j, mailboxStoragePath, restFolder, restOptions, jf);
		resTask.startAsync();
	}
}
