/*
 * Writes the log of one restore run through JobLogger, into a file placed in a folder for each
 * backup set under the configured log directory.
 */
package unnamed;

import java.io.File;

/**
 * log file of restore run
 *
 */
public class RestoreLog extends JobLogger
{
    private static String restoreSuffix = ".restore";

    public RestoreLog( String setName, String jobName, AppConfigContext context )
    {
        super( getLogFile( setName, jobName, context ), setName, jobName, context );
    }

    /**
     * Static so the constructor can compute the file before super runs: set "A" and job "J" give
     * logDir/A.restore/J.log.
     */
    protected static final File getLogFile( String setName, String jobName, AppConfigContext context )
    {
        File dir = context.getLogDir();

            dir = new File( dir, setName + restoreSuffix );
            
        return new File( dir, jobName + ".log" );
    }

    /**
     * Adds a line of the restore to the log.
     */
    public final void addMessage( String message )
    {
        logInfo( message );
    }
}
