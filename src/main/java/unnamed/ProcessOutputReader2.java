package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Runnable that forwards each line of a process's standard output to the listener as info.
 */
class ProcessOutputReader2
        implements Runnable {
    private final Process process;
    private final EventBroadcaster3 outputListener;
    private final boolean reportExitCode;

    ProcessOutputReader2(Process process,
                         EventBroadcaster3 eventListener,
                         boolean reportExitCode) {
        this.process = process;
        this.outputListener = eventListener;
        this.reportExitCode = reportExitCode;
    }

    public final void run() {
        InputStream inputStream = this.process.getInputStream();

        if (inputStream == null) {
            return;
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        try {
            String line;

            while ((line = reader.readLine()) != null) {
                if (this.outputListener != null) {
                    this.outputListener.fireInfo(line);
                }
            }
        } catch (IOException e) {
            // On NetWare, a read error is ignored without a message, although the finally block
            // still runs.
            if (SystemInfo.isNetWare) {
                return;
            }
            if (this.outputListener != null)
                this.outputListener.fireInfo("[" + e.toString() + "] " + e.getMessage());
        } finally {
            // The exit value is sent as a warning only when the flag is false; exitValue throws if
            // the process is still running, in which case no warning is sent.
            if (!this.reportExitCode && this.outputListener != null) {
                try {
                    this.outputListener.fireWarn(new Integer(this.process.exitValue()));
                } catch (IllegalThreadStateException e) {
                    // process has not terminated yet; no exit value to report
                }
            }
            try {
                reader.close();
            } catch (IOException e) {
                if (this.outputListener != null)
                    this.outputListener.fireInfo("[" + e.toString() + "] " + e.getMessage());
            }
        }
    }
}
