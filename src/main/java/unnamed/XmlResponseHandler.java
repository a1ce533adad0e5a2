/*
 * SAX handler that turns an XML file listing into RestoreNode entries handed to a FileListing, and
 * prints a formatted message for ERROR elements through the owner's output. Each F or T element
 * carries short attribute codes, which are collected into a CheckSumInfo. Grouping state is kept
 * in currentFile and currentFileName across callbacks: elements build up one RestoreNode until an
 * element whose Y attribute is F closes it, while a Y of T yields a node on its own. All the work
 * happens in startElement, so the order of start tags alone decides the grouping.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class XmlResponseHandler extends DefaultHandler {
    private final FileListing owner;
    private Stack elementStack;
    private FileListing restoreManager;
    RestoreNode currentFile;
    /**
     * Name of the group being built. An empty string means no group is open, so the next entry
     * whose Y is not T starts a new node.
     */
    String currentFileName;
    private int elementCount;
    ArrayList entries;

    /**
     * The two FileListing roles differ: owner supplies the output that ERROR messages are printed
     * to, and restoreManager receives each completed RestoreNode.
     */
    public XmlResponseHandler(FileListing owner, FileListing restoreManager) {
        this.owner = owner;
        this.elementStack = new Stack();
        this.currentFile = new RestoreNode();
        this.currentFileName = "";
        this.elementCount = 0;
        this.entries = new ArrayList();
        this.restoreManager = restoreManager;
    }

    public final void startElement(String namespaceUri, String localName, String qualifiedName, Attributes attributes)
            throws SAXException {
        // Trigger a garbage collection once every 1024 elements
        if ((this.elementCount++ & 0x3FF) == 0) {
            // The mask is applied to the count before it is incremented, so the first element
            // triggers a collection, then the 1025th, the 2049th and so on.
            System.gc();
            System.runFinalization();
        }

        try {
            String elementName = localName;

            // localName is empty when the parser is not namespace-aware, so the qualified name is
            // used instead.
            if ("".equals(elementName)) {
                elementName = qualifiedName;
            }

            // ROOT is skipped without touching the grouping state.
            if ("ROOT".equals(elementName)) {
                return;
            }

            // Both element names are parsed the same way; the kind of entry that results depends
            // on the Y attribute, not on the element name.
            if (("F".equals(elementName)) || ("T".equals(elementName))) {
                String fileName = "";
                String processedFileName = "";
                String modifiedFileName = "";
                String fileStatus = "";
                String modificationTime = "";
                String versionCount = "";
                String objectType = "";

                String signature = "";
                boolean hasSignature = false;
                String entryId = "";
                String encryptionKey = "";
                long fileSize = 0L;
                String fileTypeInfo = "";
                String jobName = "";

                String messageId = "";
                String mailFrom = "";
                String mailTo = "";
                String subject = "";
                String receivedDate = "";
                String sentDate = "";

                String parentMessageId = "";
                String entryType = "";

                long originalSize = 0L;

                int attrCount = attributes.getLength();

                // Attributes are matched by qualified name in any order. Unknown names are
                // ignored, and absent ones keep their empty or zero defaults.
                for (int i = 0; i < attrCount; i++) {
                    String attrName = attributes.getQName(i);

                    if ("N".equals(attrName)) {
                        fileName = attributes.getValue(i);
                    } else if ("E".equals(attrName)) {
                        processedFileName = attributes.getValue(i);
                    } else if ("J".equals(attrName)) {
                        modifiedFileName = attributes.getValue(i);
                    } else if ("S".equals(attrName)) {
                        fileStatus = attributes.getValue(i);
                    } else if ("T".equals(attrName)) {
                        modificationTime = attributes.getValue(i);
                    } else if ("C".equals(attrName)) {
                        versionCount = attributes.getValue(i);
                    } else if ("Y".equals(attrName)) {
                        objectType = attributes.getValue(i);
                    } else if ("O".equals(attrName)) {
                        signature = attributes.getValue(i);
                    } else if ("D".equals(attrName)) {
                        String signatureFlag = attributes.getValue(i);
                        // Only the exact value Y sets the flag; anything else, including a
                        // lowercase y, leaves it false.
                        hasSignature = "Y".equals(signatureFlag);
                    } else if ("B".equals(attrName)) {
                        entryId = attributes.getValue(i);
                    } else if ("R".equals(attrName)) {
                        encryptionKey = attributes.getValue(i);
                    } else if ("Z".equals(attrName)) {
                        String sizeStr = attributes.getValue(i);
                        // A missing or empty Z gives 0. Non-numeric text throws
                        // NumberFormatException, which the outer catch rethrows as SAXException.
                        fileSize = (sizeStr != null) && (!"".equals(sizeStr)) ? Long.parseLong(sizeStr) : 0L;
                    } else if ("FT".equals(attrName)) {
                        fileTypeInfo = attributes.getValue(i);
                    } else if ("DJOB".equals(attrName)) {
                        jobName = attributes.getValue(i);
                    } else if ("MID".equals(attrName)) {
                        String midValue = attributes.getValue(i);
                        // The mail fields treat a null value, an empty string and the literal text
                        // "null" alike, and store each of them as an empty string.
                        messageId = (!"null".equals(midValue)) && (null != midValue) && (!"".equals(midValue)) ? attributes.getValue(i) : "";
                    } else if ("MFROM".equals(attrName)) {
                        String mfromValue = attributes.getValue(i);
                        mailFrom = (!"null".equals(mfromValue)) && (null != mfromValue) && (!"".equals(mfromValue)) ? attributes.getValue(i) : "";
                    } else if ("MTO".equals(attrName)) {
                        String mtoValue = attributes.getValue(i);
                        mailTo = (!"null".equals(mtoValue)) && (null != mtoValue) && (!"".equals(mtoValue)) ? attributes.getValue(i) : "";
                    } else if ("MSUB".equals(attrName)) {
                        String msubValue = attributes.getValue(i);
                        subject = (!"null".equals(msubValue)) && (null != msubValue) && (!"".equals(msubValue)) ? attributes.getValue(i) : "";
                    } else if ("MRDATE".equals(attrName)) {
                        String mrdateValue = attributes.getValue(i);
                        receivedDate = (!"null".equals(mrdateValue)) && (null != mrdateValue) && (!"".equals(mrdateValue)) ? attributes.getValue(i) : "";
                    } else if ("MSDATE".equals(attrName)) {
                        String msdateValue = attributes.getValue(i);
                        sentDate = (!"null".equals(msdateValue)) && (null != msdateValue) && (!"".equals(msdateValue)) ? attributes.getValue(i) : "";
                    } else if ("FPMIT".equals(attrName)) {
                        String fpmitValue = attributes.getValue(i);
                        parentMessageId = (!"null".equals(fpmitValue)) && (null != fpmitValue) && (!"".equals(fpmitValue)) ? attributes.getValue(i) : "";
                    } else if ("ETYPE".equals(attrName)) {
                        String etypeValue = attributes.getValue(i);
                        entryType = (!"null".equals(etypeValue)) && (null != etypeValue) && (!"".equals(etypeValue)) ? attributes.getValue(i) : "";
                    } else if ("AOSIZE".equals(attrName)) {
                        String aosizeValue = attributes.getValue(i);
                        // AOSIZE gets the same normalization before parsing, so the text "null"
                        // yields 0 instead of a parse failure.
                        originalSize = (!"null".equals(aosizeValue)) && (null != aosizeValue) && (!"".equals(aosizeValue)) ? Long.parseLong(aosizeValue) : 0L;
                    }
                }

                // A CheckSumInfo is built for every F or T element, whatever its Y value.
                CheckSumInfo currentChecksum = new CheckSumInfo(processedFileName, modifiedFileName, fileName, fileStatus,
                        modificationTime, versionCount, signature, objectType, hasSignature, entryId, encryptionKey, fileSize,
                        fileTypeInfo, jobName, messageId, mailFrom, mailTo, subject, receivedDate, sentDate, parentMessageId,
                        entryType, originalSize);

                // A Y of T is a self-contained entry. Its node holds only this checksum and goes
                // to restoreManager at once, and currentFileName is reset so that the next entry
                // whose Y is not T starts a fresh node.
                if ("T".equals(objectType)) {
                    this.currentFile = new RestoreNode(fileName, modificationTime, messageId, mailFrom, mailTo,
                            subject, receivedDate, sentDate, parentMessageId, entryType, originalSize, objectType);
                    this.currentFile.setChecksumInfo(currentChecksum);
                    this.restoreManager.addFileEntry(this.currentFile);
                    this.currentFileName = "";
                } else {
                    // Opens a group named after this element's N and typed F, carrying this first
                    // element's time and mail fields. Later elements of the group only add their
                    // checksums.
                    if ("".equals(this.currentFileName)) {
                        this.currentFile = new RestoreNode(fileName, modificationTime, messageId, mailFrom, mailTo,
                                subject, receivedDate, sentDate, parentMessageId, entryType, originalSize, "F");
                        this.currentFileName = fileName;
                    }

                    this.currentFile.addChecksumInfo(currentChecksum);

                    // A Y of F closes the group. Example: three elements with Y empty, empty, then
                    // F produce one node holding three CheckSumInfo objects, handed over once, at
                    // the third element.
                    if ("F".equals(objectType)) {
                        this.restoreManager.addFileEntry(this.currentFile);
                        this.currentFileName = "";
                    }
                }
            }

            // Prints the formatted N and R values and resets currentFileName, so the next entry
            // opens a new node instead of extending the current one.
            if ("ERROR".equals(elementName)) {
                if (attributes == null) {
                    return;
                }

                String errorName = "";
                String reason = "";

                int attrCount = attributes.getLength();

                for (int i = 0; i < attrCount; i++) {
                    String attrName = attributes.getQName(i);

                    if ("N".equals(attrName)) {
                        errorName = attributes.getValue(i);
                    } else if ("R".equals(attrName)) {
                        reason = attributes.getValue(i);
                    }
                }

                String logMessage = FileListing.getMessages().format("ONLINE_RESTORE_CMD_END_MSG", errorName, reason);
                FileListing.getOutput(this.owner).print(logMessage);
                this.currentFileName = "";
            }
        } catch (Exception e) {
            throw new SAXException(e.getMessage());
        }
    }

    /**
     * Does nothing, because grouping depends only on the sequence of start tags and not on
     * nesting.
     */
    public final void endElement(String arg0, String arg1, String arg2) {
    }
}
