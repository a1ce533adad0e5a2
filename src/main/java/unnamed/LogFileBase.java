/*
 * Builds the warning-log name for a Lotus backup request and checks the server's reply after a log
 * upload. Anything other than the single success line, or any read failure, becomes a log error
 * event on the given backup set.
 */
package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LogFileBase extends LotusBackupRequest {
	private static final String logPrefix = PathConstants.WARN_LOG_PATH + "LogWarn." + "obc";

	public LogFileBase(String username, String password, String backupSet, String jobType, String detailsInfo, AppConfigContext context) {
		super(username, password, backupSet, jobType, detailsInfo, context);
	}

	public String getUrlPath() {
		// The name is the fixed warning-log prefix followed directly by the inherited query
		// string, with no separator added.
		return logPrefix + getQueryString();
	}

	/** Other names of checkLogServerReply used by the listeners. */
	public final void process(BackupSetEvent event) { checkLogServerReply(event); }
	public final void dispatch(BackupSetEvent event) { checkLogServerReply(event); }
	public final void post(BackupSetEvent event) { checkLogServerReply(event); }
	public final void write(BackupSetEvent event) { checkLogServerReply(event); }
	public final void fireWarning(BackupSetEvent event) { checkLogServerReply(event); }
	public final void writeWarnLog(BackupSetEvent event) { checkLogServerReply(event); }
	public final void writeWarning(BackupSetEvent event) { checkLogServerReply(event); }
	public final void handleReply(BackupSetEvent event) { checkLogServerReply(event); }
	public final void dispatchTo(BackupSetEvent event) { checkLogServerReply(event); }
	public final void sendWarn(BackupSetEvent event) { checkLogServerReply(event); }
	public final void publishWarning(BackupSetEvent event) { checkLogServerReply(event); }

	public final void checkLogServerReply(BackupSetEvent event) {
		InputStream in = null;
		try {
			in = openStream();
			String reply = null;
			try {
				// The server answers <Reply><OK/></Reply> on success
				reply = new BufferedReader(new InputStreamReader(in)).readLine();
			}
			finally {
				// The stream is closed even if readLine throws; that IOException then reaches the
				// outer catch and is reported the same way.
				in.close();
			}
			// Only the first line is compared. An empty stream gives a null reply, which fails the
			// test and is passed as the message argument.
			if ("<Reply><OK/></Reply>".equals(reply))
				return;
			event.fireLogErrorEvent(AppConfigContext.getResources().getFormattedMessage("BS_LOG_SERVER_ERROR", reply));
		}
		catch (IOException e) {
			// Failures to open, read or close the stream are reported with the exception message
			// instead of the reply text.
			event.fireLogErrorEvent(AppConfigContext.getResources().getFormattedMessage("BS_LOG_SERVER_ERROR", e.getMessage()));
		}
	}
}
