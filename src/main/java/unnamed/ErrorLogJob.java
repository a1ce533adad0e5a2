package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The "LogError" request: sends one error line of a backup job to the server log and reports a
 * reply other than OK as a log error of the backup set.
 */
public class ErrorLogJob
extends LotusBackupRequest
{
	private static final
	String	logErrorPath	=	PathConstants.LOG_PATH + "LogError." + "obc";

	public
	ErrorLogJob(String username, String password, String backupSet, String jobType, String message, AppConfigContext context)
	{
		super(username, password, backupSet, jobType, message, context);
	}

	public
	String	getUrlPath()
	{
		return logErrorPath + buildQueryString();
	}

	/** Other names of process used by the listeners. */
	public final void sendError(BackupSetEvent event) { process(event); }
	public final void dispatch(BackupSetEvent event) { process(event); }
	public final void fireError(BackupSetEvent event) { process(event); }
	public final void write(BackupSetEvent event) { process(event); }
	public final void submit(BackupSetEvent event) { process(event); }
	public final void post(BackupSetEvent event) { process(event); }
	public final void handleReply(BackupSetEvent event) { process(event); }
	public final void dispatchTo(BackupSetEvent event) { process(event); }
	public final void publishError(BackupSetEvent event) { process(event); }
	public final void writeError(BackupSetEvent event) { process(event); }
	public final void writeErrorLog(BackupSetEvent event) { process(event); }

	/**
	 * Posts the request and checks the first line of the reply.
	 */
	public final
	void	process(BackupSetEvent event)
	{
		try
		{
			InputStream	in	=	openStream();
			String		reply;

			try
			{
				reply	=	new BufferedReader(new InputStreamReader(in)).readLine();
			}
			finally
			{
				in.close();
			}

			if ("<Reply><OK/></Reply>".equals(reply))
			{
				return;
			}
			event.fireLogErrorEvent(AppConfigContext.getResources().getFormattedMessage("BS_LOG_SERVER_ERROR", reply));
		}
		catch (IOException e)
		{
			event.fireLogErrorEvent(AppConfigContext.getResources().getFormattedMessage("BS_LOG_SERVER_ERROR", e.getMessage()));
		}
	}
}
