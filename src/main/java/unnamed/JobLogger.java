/*
 * Writes one job's log through the rotating writer and reads it back as entries. The three log
 * methods turn line breaks into spaces and write a timestamped line tagged [info], [warn] or
 * [erro]. startLogging runs the writer on a new low-priority thread. readEntries finds the file
 * from the set name, job name and context held by the instance, and parses header lines at fixed
 * positions that match what the log methods write.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class JobLogger extends RotatingLogWriter {
    protected static final String LINE_SEPARATOR = System.getProperty("line.separator");
    protected static final byte[] NEWLINE_BYTE = new byte[]{10};
    protected static final byte[] CARRIAGE_RETURN_BYTE = new byte[]{13};
    private static final String NEWLINE_STRING;
    private static final String CARRIAGE_RETURN_STRING;
    private String backupSetName;
    private String jobName;
    private AppConfigContext profile;

    public JobLogger(String bsName, String jobName, AppConfigContext context) {
        // Uses the same path that getLogFile gives, so readEntries reads the file this logger
        // writes.
        super(getLogFile(bsName, jobName, context), -1L, -1, 5000L);
        this.backupSetName = bsName;
        this.jobName = jobName;
        this.profile = context;
    }

    public JobLogger(File file, String bsName, String job, AppConfigContext context) {
        // With an explicit file, readEntries still reads the path derived from the set and job
        // names, and that path may differ from this file.
        super(file, -1L, -1, 5000L);
        this.backupSetName = bsName;
        this.jobName = job;
        this.profile = context;
    }

    public static final List listLogFiles(String dirName, AppConfigContext context) {
        File logDir = context.getLogDir();
        File targetDirectory = new File(logDir, dirName);
        File[] files = targetDirectory.listFiles();
        // listFiles gives null when the folder is missing, is not a directory or cannot be read.
        // An empty list is returned in that case.
        if (files == null) {
            return new ArrayList(1);
        } else {
            ArrayList resultList = new ArrayList(files.length);


            for (int i = 0; i < files.length; ++i) {
                // Every entry in the folder is listed, including subfolders, with the .log suffix
                // removed from its name.
                String oriFileName = files[i].getName();
                oriFileName = StringUtil.removeSuffixAll(oriFileName, ".log");
                resultList.add(oriFileName);
            }

            return resultList;
        }
    }

    /** Other names of logInfo, logWarn and logError used by the task listeners. */
    public final void info(String message) { logInfo(message); }
    public final void addInfo(String message) { logInfo(message); }
    public final void warn(String message) { logWarn(message); }
    public final void addWarning(String message) { logWarn(message); }
    public final void logWarning(String message) { logWarn(message); }
    public final void error(String message) { logError(message); }
    public final void addError(String message) { logError(message); }

    /** Other names of startLogging and stop used by the tasks. */
    public final void open() { startLogging(); }
    public final void stopLogging() { stop(); }
    public final void close() { stop(); }

    public final void logInfo(String message) {
        // Replacing both LF and CR keeps each message on one line, so no part of a message can
        // start a line that would be read back as a new header.
        message = StringUtil.replaceAll(message, NEWLINE_STRING, " ");
        message = StringUtil.replaceAll(message, CARRIAGE_RETURN_STRING, " ");
        StringBuffer sb = new StringBuffer();
        sb.append(DateUtil.getTimestamp());
        sb.append(" ");
        // Each tag is six characters wide, matching the type field that readEntriesFromFile cuts
        // out.
        sb.append("[info]");
        sb.append(" ");
        sb.append(message);
        this.writeLine(sb.toString());
    }

    public final void logWarn(String message) {
        message = StringUtil.replaceAll(message, NEWLINE_STRING, " ");
        message = StringUtil.replaceAll(message, CARRIAGE_RETURN_STRING, " ");
        StringBuffer sb = new StringBuffer();
        sb.append(DateUtil.getTimestamp());
        sb.append(" ");
        sb.append("[warn]");
        sb.append(" ");
        sb.append(message);
        this.writeLine(sb.toString());
    }

    public final void logError(String message) {
        message = StringUtil.replaceAll(message, NEWLINE_STRING, " ");
        message = StringUtil.replaceAll(message, CARRIAGE_RETURN_STRING, " ");
        StringBuffer sb = new StringBuffer();
        sb.append(DateUtil.getTimestamp());
        sb.append(" ");
        // Spelled [erro] to keep the six-character width.
        sb.append("[erro]");
        sb.append(" ");
        sb.append(message);
        this.writeLine(sb.toString());
    }

    public final int readEntries(Collection entries, int offset, int limit, String type) throws IOException {
        File logFile = getLogFile(this.backupSetName, this.jobName, this.profile);
        return this.readEntriesFromFile(logFile, entries, offset, limit, type);
    }



    public final int readEntriesFromFile(File file, Collection entries, int offset, int limit, String type) throws IOException {
        int counter = 0;
        int addedItems = 0;
        int processedLines = 0;
        InputStreamReader streamReader = new InputStreamReader(new FileInputStream(file), "UTF8");
        BufferedReader bufferReader = new BufferedReader(streamReader);

        try {
            String line = "";
            LogEntry logEntry = null;

            while((line = bufferReader.readLine()) != null) {
                ++counter;

                if ("".equals(line.trim())) {
                    continue;
                }

                // A header needs a leading '[' and at least 29 characters: a 21-character time, a
                // space, a 6-character type such as [info], a space, then the message.
                if (line.length() >= 29 && line.charAt(0) == '[') {
                    String errorTime = line.substring(0, 21);
                    String messageType = line.substring(22, 28);
                    String message = line.substring(29);

                    // processedLines counts only headers of the requested type, and it is
                    // incremented before the limit test, so the return value is the total number
                    // of matches. With offset 10, limit 5 and 30 matches, entries receive matches
                    // 11 to 15 and 30 is returned. A null or empty type matches every header.
                    if ((type != null && !"".equals(type) && !type.equals(messageType)) || ++processedLines <= offset || addedItems >= limit) {
                        continue;
                    }

                    ++addedItems;
                    logEntry = new LogEntry(errorTime, messageType, message);
                    entries.add(logEntry);
                } else if (logEntry != null) {
                    logEntry.message = logEntry.message + line;
                }
            }

            return processedLines;
        } finally {
            bufferReader.close();
        }
    }

    protected static File getLogFile(String bsName, String job, AppConfigContext context) {
        File logDir = context.getLogDir();
        File bsFolder = new File(logDir, bsName);
        // For set name S and job J, the file is <log dir>/S/J.log.
        String fileName = job + ".log";
        return new File(bsFolder, fileName);
    }


    public final void startLogging() {
        StringBuffer sb = new StringBuffer();
        sb.append("[Thread-BackupJobLogger] [");
        sb.append(this.backupSetName);
        sb.append("]");
        sb.append("[");
        sb.append(this.jobName);
        sb.append("]");
        // The logger itself is the thread's Runnable. The thread name carries the set and job
        // names.
        Thread thread = new Thread(this, sb.toString());
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    static {
        // Static initializers run in textual order, so the byte arrays declared above are already
        // set here.
        NEWLINE_STRING = new String(NEWLINE_BYTE);
        CARRIAGE_RETURN_STRING = new String(CARRIAGE_RETURN_BYTE);
    }
}
