package unnamed;

import java.io.File;
import java.io.InputStream;

/**
 * Copies one database file with the operating system's copy command, so a stop request can end
 * the copy by destroying the process (see ProcessStopAdapter). The process is published through
 * OracleDatabaseBackup.setProcess before the copy starts. A failed copy is reported as an error
 * event.
 */
class FileCopyThread extends Thread
{
    private final OracleDatabaseBackup owner;
    private final String fromName;
    private final String toName;

    FileCopyThread(OracleDatabaseBackup owner, String fromName, String toName)
    {
        this.owner = owner;
        this.fromName = fromName;
        this.toName = toName;
    }

    public final void run()
    {
        String[] cmd;
        if (SystemInfo.isWindows)
        {
            cmd = new String[] { "cmd.exe", "/c", "copy", "/Y", new File(fromName).getAbsolutePath(), new File(toName).getAbsolutePath() };
        }
        else if (FileCopyOptions.KEEP_TIMESTAMP)
        {
            cmd = new String[] { "cp", "-p", fromName, toName };
        }
        else
        {
            cmd = new String[] { "cp", fromName, toName };
        }

        try
        {
            ProcessBuilder builder = new ProcessBuilder(cmd);
            builder.redirectErrorStream(true);
            Process process = builder.start();
            OracleDatabaseBackup.setProcess(owner, process);
            // The output is read and dropped so the copy cannot block on a full pipe.
            process.getOutputStream().close();
            InputStream out = process.getInputStream();
            byte[] buffer = new byte[1024];
            while (out.read(buffer) != -1)
            {
            }
            int rc = process.waitFor();
            if (rc != 0)
            {
                OracleDatabaseBackup.getEvent(owner).fireLogErrorEvent("Unable to copy '" + fromName + "' to '" + toName + "' (exit code " + rc + ")");
            }
        }
        catch (Exception e)
        {
            OracleDatabaseBackup.getEvent(owner).fireLogErrorEvent(e.getMessage());
        }
    }
}
