package unnamed;

import com.ixdaria.afc.util.WindowsUtil;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

/**
 * ObmCallInterface is base class for wrapper classes
 * for the caller to call into the OBM SDK.
 * Some helper methods are defined here.
 */
public abstract class ObmCallInterface
{
	/**
	 * Prefers the default settings home when it exists on disk, else uses OBM_HOME.
	 */
	protected static final String chooseSettingHome(String obmHome)
	{
		String def = AppConfigContext.getDefaultHome();
		if ((new File(def)).exists())
			{ return def; }
		else
			{ return obmHome; }
	}

	/**
	 * Profile sync is tried up to 31 times, once plus 30 retries, 60 seconds apart, so it gives up
	 * after about 30 minutes.
	 */
	protected static final void loginWithRetry(AppConfigContext appContext)
		throws IOException, AppException
	{
		Sleeper sleeper = new Sleeper();
		long retryInterval = 60000L/*60 sec*/;
		long retry = 30; // retry 30 times
		long count = 0L;
		while (true)
		{
			try
			{
				ProfileSyncer syncer = new ProfileSyncer(appContext);
				syncer.syncProfile();
				break;
			}
			catch (Exception e)
			{
				// count is incremented after the comparison, so the 31st failure rethrows the last
				// exception.
				if (count++>=retry)
				{
					// Failed after several retries. Give up.
					System.err.println("Retried "+Long.toString(retry)+" times. Giving up !");
					System.err.flush();
					throw e;
				}

				System.err.println("Unable to get profile from server! Error="+e.getMessage());
				System.err.println("Retry="+Integer.toString((int)(count-1L))+"/"+Long.toString(retry)+" Sleeping for "+Long.toString(retryInterval/1000L)+" sec ...");
				System.err.flush();

				// sleep 60 seconds before next retry
				sleeper.sleep(retryInterval);
			}
		}
	}
	/**
	 * Impersonation only happens on the Windows NT family, and only when the backup set has a
	 * non-empty key hint as username.
	 */
	protected static final void impersonateBackupSet(BackupSource bksrc)
	{
		if (SystemInfo.isWindowsNtFamily)
		{
			try
			{
				WindowsUtil wutil = new WindowsUtil();
				String username = bksrc.getKeyHint();
				if (username==null || "".equals(username))
				{
					// Let backup to continue without impersonation when the username is missing
				}
				else
				{
					wutil.impersonate(bksrc.getCipherKey(), username, bksrc.getEncryptionMode());
				}
			}
			catch (UnsatisfiedLinkError e)
			{
				// native library not available; ignore and continue
			}
		}
	}
	/**
	 * Local-time stamp like 2005-01-10-16-31-05; every field past the year is zero-padded to two
	 * digits so names sort in time order.
	 */
	protected static final String getTimestampForFile()
	{
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH)+1;
		int day = cal.get(Calendar.DATE);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		StringBuffer b = new StringBuffer();
		b.append(Integer.toString(year))
			.append("-")
			.append((month<10)?"0":"").append(Integer.toString(month))
			.append("-")
			.append((day<10)?"0":"").append(Integer.toString(day))
			.append("-")
			.append((hour<10)?"0":"").append(Integer.toString(hour))
			.append("-")
			.append((minute<10)?"0":"").append(Integer.toString(minute))
			.append("-")
			.append((second<10)?"0":"").append(Integer.toString(second));
		String timestamp = b.toString();
		return timestamp;
	}
}
