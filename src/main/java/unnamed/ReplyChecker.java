/*
 * A task that opens a TrialCheckUrl for the given connection and sets a flag when the first reply
 * line is exactly <Reply><OK/></Reply>. isOk is false until run has read that line. Failures are
 * printed, not thrown.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ReplyChecker extends BackupTask
{
    private AppConfigContext connection;
    private boolean ok;
    
    public ReplyChecker(AppConfigContext connection)
    {
        super();
        ok = false;
        this.connection = connection;
    }

    public final void readReply()
        throws IOException
    {
        InputStream stream = new TrialCheckUrl(connection).openStream();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(stream));
            String reply = reader.readLine();
            // Any other first line, or none at all, leaves ok false.
            if ("<Reply><OK/></Reply>".equals(reply)) {
                ok = true;
            }
        }
        finally {
            // Closing the underlying stream in finally releases it even when readLine throws.
            stream.close();
        }
    }

    public final void run()
    {
        try {
            readReply();
        }
        catch (Exception e) {
            // Failures are printed to standard error and not rethrown, so a caller sees them only
            // through isOk.
            e.printStackTrace(System.err);
        }
    }

    public final boolean isOk()
    {
        return ok;
    }

}
