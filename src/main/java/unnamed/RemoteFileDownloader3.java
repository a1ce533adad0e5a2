/*
 * Fetches the backup set's remote file list from the server into the job's list, retrying after
 * any failure. Each attempt re-reads the credentials. Up to 72 attempts with 300000 ms, or five
 * minutes, between them give about six hours of waiting before an interrupted event is fired.
 */
package unnamed;

import java.io.InputStream;

class RemoteFileDownloader3 implements Runnable
{
	private final BackupJob2 owner;
	
	
	RemoteFileDownloader3(BackupJob2 owner)
	{
		this.owner = owner;
	}
	
	
	public final void run()
	{
		owner.getEvent().fireLogInfoEvent(owner.getResources().getMessage("BS_START_DOWNLOAD_REMOTE_FILES"));

		for (int i = 0; i < 72L; i++)
			try
			{
				Credentials credentials = owner.getContext().getCredentials();
				String user = credentials.getUserId();
				String password = credentials.getPassword();

				InputStream uc = new DownloadFileListRequest(user, password, owner.getBackupSet().getId(), owner.getBackupDate(), owner.getTarget().getPath(), owner.getContext()).openStream();

				InputStream in = new ReplyStream(uc);

				try
				{
					owner.getRemoteFileList().load(in);
				}
				finally
				{
					// Closing in finally releases the stream even when loading fails, before the
					// retry.
					in.close();
				}

				owner.getEvent().fireLogInfoEvent(owner.getResources().getMessage("BS_FINISH_DOWNLOAD_REMOTE_FILES"));
				return;
			}
			catch (Exception e)
			{
				// The exception message is looked up as a resource key.
				owner.getEvent().fireLogWarnEvent(owner.getResources().getMessage(e.getMessage()));
				owner.getWaiter().waitFor(300000L);
				owner.getEvent().fireLogServerWarnEvent(owner.getResources().getMessage(e.getMessage()));
			}

		owner.getEvent().fireInterruptedBySystemEvent("Cannot get remote file list");
	}

}
