package unnamed;

import java.io.File;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the "lfs" element that LogFileState.save writes back into the LogFileState: directories,
 * sequence numbers and the Y/N flags. Attributes that are missing leave their field as it is.
 */
class LogXmlHandler extends DefaultHandler
{
    private final LogFileState lfs;

    LogXmlHandler(LogFileState lfs, Placeholder2 l)
    {
        this.lfs = lfs;
    }

    public final void startElement(String uri, String localName, String qName, Attributes attrs)
    {
        String name = "".equals(localName) ? qName : localName;
        if (!"lfs".equals(name))
        {
            return;
        }
        for (int i = 0; attrs != null && i < attrs.getLength(); i++)
        {
            String id = attrs.getQName(i);
            String value = attrs.getValue(i);
            if ("log-dir".equals(id))
                lfs.setLogDir(new File(value));
            else if ("archive-dir".equals(id))
                lfs.setArchiveDir(new File(value));
            else if ("log-seq".equals(id))
                LogFileState.assignLogSeq(lfs, Long.parseLong(value));
            else if ("log-file-seq".equals(id))
                LogFileState.assignLogFileSeq(lfs, Short.parseShort(value));
            else if ("sync-log-file-seq".equals(id))
                LogFileState.assignSyncLogFileSeq(lfs, Short.parseShort(value));
            else if ("sync-log-seq".equals(id))
                LogFileState.assignSyncLogSeq(lfs, Long.parseLong(value));
            else if ("clean-shutdown".equals(id))
                LogFileState.assignCleanShutdown(lfs, "Y".equals(value));
            else if ("syncing".equals(id))
                LogFileState.assignSyncing(lfs, "Y".equals(value));
            else if ("logging".equals(id))
                LogFileState.assignLogging(lfs, "Y".equals(value));
        }
    }
}
