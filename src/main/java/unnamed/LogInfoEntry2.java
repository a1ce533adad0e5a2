/*
 * A server request for the LogInfo endpoint. getUrlPath appends the inherited query string to a
 * fixed file name. handleReply, reachable under any of its nine other names, reads the server's
 * reply and turns anything but a success reply into a log error event.
 */
package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LogInfoEntry2
        extends LotusBackupRequest {
    private static final String logInfoFileName = PathConstants.LOG_INFO_PREFIX + "LogInfo." + "obc";

    public LogInfoEntry2(String username, String password, String backupSet, String jobType, String detailsInfo,
                         AppConfigContext context) {
        super(username, password, backupSet, jobType, detailsInfo, context);
    }

    public String getUrlPath() {
        return logInfoFileName + buildQueryString();
    }

    /** Other names of handleReply used by the listeners. */
    public final void sendInfo(BackupSetEvent event) { handleReply(event); }
    public final void publishInfo(BackupSetEvent event) { handleReply(event); }
    public final void dispatch(BackupSetEvent event) { handleReply(event); }
    public final void fireInfo(BackupSetEvent event) { handleReply(event); }
    public final void writeLog(BackupSetEvent event) { handleReply(event); }
    public final void post(BackupSetEvent event) { handleReply(event); }
    public final void writeInfo(BackupSetEvent event) { handleReply(event); }
    public final void sendMail(BackupSetEvent event) { handleReply(event); }
    public final void dispatchTo(BackupSetEvent event) { handleReply(event); }

    /**
     * Only the first line of the reply is read, and it must equal the success string exactly. Any
     * other line, or null for an empty reply, is reported through BS_LOG_SERVER_ERROR. I/O
     * failures are reported the same way, with the exception message, instead of being thrown.
     */
    public final void handleReply(BackupSetEvent evt) {
        try {
            InputStream input = openStream();
            String xml;

            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                xml = reader.readLine();
            } finally {
                input.close();
            }

            if ("<Reply><OK/></Reply>".equals(xml)) {
                return;
            }
            evt.fireLogErrorEvent(AppConfigContext.getResources().format(
                    "BS_LOG_SERVER_ERROR", xml));
        } catch (IOException e) {
            evt.fireLogErrorEvent(AppConfigContext.getResources().format("BS_LOG_SERVER_ERROR",
                    e.getMessage()));
        }
    }
}
