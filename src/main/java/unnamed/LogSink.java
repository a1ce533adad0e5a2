package unnamed;

import java.io.File;

/**
 * Log file of a decrypt run, logDir/<target>.decrypt/<jobName>.log; the decrypt dialog writes its
 * progress lines to it. open starts the writer thread and close stops it (JobLogger).
 */
public class LogSink extends JobLogger
{
    private static String decryptSuffix = ".decrypt";

    public LogSink( String target, String jobName, AppConfigContext context )
    {
        super( new File( new File( context.getLogDir(), target + decryptSuffix ), jobName + ".log" ), target, jobName, context );
    }

    public final void log( String message )
    {
        logInfo( message );
    }
}
