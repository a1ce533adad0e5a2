/*
 * Keeps the persistent state of the logging subsystem: log and sync sequence numbers, log file
 * numbers, the log, sync and archive directories, and the clean-shutdown, syncing and logging
 * flags. The constructor parses the state file through LogXmlHandler before applying any log
 * directory it is given, and save() writes everything back as attributes of one lfs element.
 * Writes go to a .tmp file that replaces the state file only after writing completes and
 * FileUtils.rotateFiles has run, so a failure while writing leaves the old file in place.
 * nextLogSeq, the file numbers and the syncing and logging flags are read and set under the
 * object's monitor.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

class LogFileState implements BackupSettings {
    private File configFile;
    private File logDir;
    private File syncDir;
    private File archiveDir;
    private FileStore handler;
    private long logSeq;
    private long syncLogSeq;
    private short logFileSeq;
    private short syncLogFileSeq;
    private boolean syncing;
    private boolean logging;
    private boolean cleanShutdown;

    /**
     * load() runs first, so a non-null logDir argument takes precedence over whatever the parsed
     * file set, and archiveDir then becomes its archive child; with a null argument both stay as
     * loading left them.
     */
    public LogFileState(File configFile, FileStore handler, File logDir)
            throws LogException {
        this.configFile = configFile;
        this.handler = handler;
        load();
        if (logDir != null) {
            this.logDir = logDir;
            this.archiveDir = new File(logDir, "archive");
        }
    }

    /**
     * Parser setup, parse and read failures all come out as a LogException that carries only the
     * original message; once opened, the reader is closed whether or not parsing succeeds.
     */
    private final void load() throws LogException {
        try {
            FileReader fr = new FileReader(configFile);
            try {
                InputSource source = new InputSource(fr);
                LogXmlHandler logHandler = new LogXmlHandler(this, null);

                SAXParserFactory factory = SAXParserFactory.newInstance();
                // Reject DOCTYPE declarations so no external entities are resolved
                factory.setFeature(
                        "http://apache.org/xml/features/disallow-doctype-decl",
                        true);
                factory.newSAXParser().parse(source,
                        logHandler);
            } finally {
                fr.close();
            }
        } catch (ParserConfigurationException ex) {
            throw new LogException(ex.getMessage());
        } catch (SAXException ex) {
            throw new LogException(ex.getMessage());
        } catch (IOException ex) {
            throw new LogException(ex.getMessage());
        }
    }

    public final void save()
            throws IOException {
        // Parent folders are created only when the state file does not exist yet, so the first
        // save to a new location can succeed.
        if (!configFile.exists()) {
            File parentFile = configFile.getParentFile();

            if (parentFile != null) {
                parentFile.mkdirs();
            }
        }
        // Writing to a sibling .tmp file, truncated if it is present, keeps the current state file
        // intact until the new content is fully written and closed.
        File tempFile = new File(configFile.getPath() + ".tmp");
        FileOutputStream fos = new FileOutputStream(tempFile.getPath(), false);
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fos,
                "UTF8"));

        try {
            writeXml(writer);
        } finally {
            writer.close();
        }

        // Called before the rename, while the state file still holds the previous content, with a
        // count of 10.
        FileUtils.rotateFiles(configFile, 10);

        // A failed rename is reported to the caller as an IOException.
        if (!tempFile.renameTo(configFile)) {
            throw new IOException("Could not rename " + tempFile.getPath()
                    + " to " + configFile.getPath());
        }
    }

    public final File getLogDir() {
        return logDir;
    }

    public final void setLogDir(File logDir) {
        this.logDir = logDir;
    }

    public final File getSyncDir() {
        // Defaults lazily to a sync folder beside the log directory, so log dir /d/log gives
        // /d/sync; logDir must be set by the first call unless setSyncDir was used.
        if (syncDir == null) {
            syncDir = new File(logDir.getParentFile(), "sync");
        }
        return syncDir;
    }

    public final void setSyncDir(File syncDir) {
        this.syncDir = syncDir;
    }

    public final void setArchiveDir(File archiveDir) {
        this.archiveDir = archiveDir;
    }

    // Returns the current log sequence number with the sign bit cleared, then advances it
    public final synchronized long nextLogSeq() {
        // At Long.MAX_VALUE this returns Long.MAX_VALUE and the counter wraps to Long.MIN_VALUE,
        // which the next call masks to 0, so returned values never go negative.
        return logSeq++ & 0x7FFFFFFFFFFFFFFFL;
    }

    public final synchronized short getLogFileSeq() {
        return logFileSeq;
    }

    public final synchronized void setLogFileSeq(short logFileSeq) {
        this.logFileSeq = logFileSeq;
    }

    public final synchronized short getSyncLogFileSeq() {
        return syncLogFileSeq;
    }

    public final synchronized void setSyncLogFileSeq(short syncLogFileSeq) {
        this.syncLogFileSeq = syncLogFileSeq;
    }

    public final void setSyncLogSeq(long syncLogSeq) {
        this.syncLogSeq = syncLogSeq;
    }

    public final boolean isCleanShutdown() {
        return cleanShutdown;
    }

    public final void setCleanShutdown(boolean cleanShutdown) {
        this.cleanShutdown = cleanShutdown;
    }

    public final synchronized boolean isSyncing() {
        return syncing;
    }

    public final synchronized void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    public final synchronized boolean isLogging() {
        return logging;
    }

    public final synchronized void setLogging(boolean logging) {
        this.logging = logging;
    }

    /**
     * Requires logDir and archiveDir to be non-null, since their paths are read unconditionally.
     * Booleans are stored as "Y" or "N" and numbers in decimal, all as attributes of a single
     * empty lfs element.
     */
    private final void writeXml(Writer writer)
            throws LogException {
        try {
            StreamResult result = new StreamResult(writer);
            SAXTransformerFactory factory =
                    (SAXTransformerFactory) TransformerFactory.newInstance();
            TransformerHandler handler = factory.newTransformerHandler();

            handler.getTransformer().setOutputProperty(OutputKeys.ENCODING,
                    "UTF8");

            handler.setResult(result);
            handler.startDocument();
            AttributesImpl attributes = new AttributesImpl();
            attributes.addAttribute("", "", "log-dir", "CDATA",
                    logDir.getPath());
            attributes.addAttribute("", "", "archive-dir", "CDATA",
                    archiveDir.getPath());
            attributes.addAttribute("", "", "log-seq", "CDATA",
                    Long.toString(logSeq));
            attributes.addAttribute("", "", "log-file-seq", "CDATA",
                    Short.toString(logFileSeq));
            attributes.addAttribute("", "", "sync-log-file-seq", "CDATA",
                    Short.toString(syncLogFileSeq));
            attributes.addAttribute("", "", "sync-log-seq", "CDATA",
                    Long.toString(syncLogSeq));
            attributes.addAttribute("", "", "clean-shutdown", "CDATA",
                    cleanShutdown ? "Y" : "N");
            attributes.addAttribute("", "", "syncing", "CDATA",
                    syncing ? "Y" : "N");
            attributes.addAttribute("", "", "logging", "CDATA",
                    logging ? "Y" : "N");
            handler.startElement("", "", "lfs", attributes);
            handler.endElement("", "", "lfs");
            handler.endDocument();
        } catch (TransformerConfigurationException ex) {
            throw new LogException(ex.getMessage());
        } catch (SAXException ex) {
            throw new LogException(ex.getMessage());
        }
    }

    /**
     * Static helpers that write the private fields of the given instance directly and return the
     * stored value, callable from other classes in the package.
     */
    static final long assignLogSeq(LogFileState lfs, long logSeq) {
        lfs.logSeq = logSeq;
        return logSeq;
    }

    static final short assignLogFileSeq(LogFileState lfs, short logFileSeq) {
        return lfs.logFileSeq = logFileSeq;
    }

    static final short assignSyncLogFileSeq(LogFileState lfs,
                                            short syncLogFileSeq) {
        return lfs.syncLogFileSeq = syncLogFileSeq;
    }

    static final long assignSyncLogSeq(LogFileState lfs, long syncLogSeq) {
        return lfs.syncLogSeq = syncLogSeq;
    }

    static final boolean assignCleanShutdown(LogFileState lfs,
                                             boolean cleanShutdown) {
        return lfs.cleanShutdown = cleanShutdown;
    }

    static final boolean assignSyncing(LogFileState lfs, boolean syncing) {
        return lfs.syncing = syncing;
    }

    static final boolean assignLogging(LogFileState lfs, boolean logging) {
        return lfs.logging = logging;
    }
}
