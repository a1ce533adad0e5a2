/*
 * Builds a folder tree from a remote file listing while a SAX parser streams it. Each start of a D
 * element pushes the current folder on a stack and descends into a new one, and its end pops back,
 * so start and end events must arrive matched and in document order. F elements become file
 * records under the current folder, DR elements add a folder without descending, and an Err
 * element aborts the parse.
 */
package unnamed;

import java.io.IOException;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class RemoteFileListHandler extends DefaultHandler {
   /**
    * Parents of the open D elements, innermost on top; endElement pops it to return to the
    * enclosing folder.
    */
   private Stack elementStack;

   /**
    * Receives every file and folder parsed next; starts as the root folder given to the
    * constructor.
    */
   private FileTreeNode3 currentFolder;

   private int elementCount;

   private final FileTreeNode3 owner;

   public RemoteFileListHandler(FileTreeNode3 owner, FileTreeNode3 rootFolder) {
      this.owner = owner;
      elementStack = new Stack();
      elementCount = 0;
      currentFolder = rootFolder;
   }

   public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
      // Periodically trigger garbage collection while parsing large listings
      if ((elementCount++ & 0x3ff) == 0) {
         // The count is tested before it is incremented, so this runs on the 1st, 1025th, 2049th
         // element and so on, because 1024 & 0x3ff is 0.
         System.gc();
         System.runFinalization();
      }
      try {
         // Without namespace processing localName can be empty, so the qualified name is used
         // instead.
         String elementName = localName;
         if ("".equals(elementName)) {
            elementName = qName;
         }
         if ("ROOT".equals(elementName)) {
            return;
         }
         if ("F".equals(elementName)) {
            // E="Y" means N is encoded: it is decoded to bytes and read as UTF-8.
            boolean encoded = "Y".equals(attributes.getValue("E"));
            String name = attributes.getValue("N");
            if (encoded) {
               name = new String(ByteConverter.decode(name), "UTF8");
            }
            String tValue = attributes.getValue("T");
            String rValue = attributes.getValue("R");
            String vValue = attributes.getValue("V");
            String cValue = attributes.getValue("C");
            String sizeValue = attributes.getValue("S");
            // A missing or empty S gives size -1, while a missing D or B gives 0.
            long size = sizeValue == null || "".equals(sizeValue) ? -1L : Long.parseLong(sizeValue);
            String dValue = attributes.getValue("D");
            int dNumber = dValue == null || "".equals(dValue) ? 0 : Integer.parseInt(dValue);
            String bValue = attributes.getValue("B");
            int bNumber = bValue == null || "".equals(bValue) ? 0 : Integer.parseInt(bValue);
            String folderPath = currentFolder.getPath();
            String separator = new Character(FileUtils.getSeparatorChar(folderPath)).toString();
            // A separator is added only if the folder path lacks a trailing one, e.g. with '/' the
            // folder "/data" and the name "a.txt" give "/data/a.txt", and the folder "/" gives
            // "/a.txt".
            String filePath = folderPath.endsWith(separator) ? folderPath + name : folderPath + separator + name;
            FileTreeNode3.setLastPath(owner, filePath);
            // Here missing message, FPMIT and ETYPE values become empty strings and a missing
            // AOSIZE becomes 0, while the D and DR branches pass nulls on.
            String messageId = attributes.getValue("MID") == null ? "" : attributes.getValue("MID");
            String messageFrom = attributes.getValue("MFROM") == null ? "" : attributes.getValue("MFROM");
            String messageTo = attributes.getValue("MTO") == null ? "" : attributes.getValue("MTO");
            String messageSubject = attributes.getValue("MSUB") == null ? "" : attributes.getValue("MSUB");
            String messageReceivedDate = attributes.getValue("MRDATE") == null ? "" : attributes.getValue("MRDATE");
            String messageSentDate = attributes.getValue("MSDATE") == null ? "" : attributes.getValue("MSDATE");
            String fpmit = attributes.getValue("FPMIT") == null ? "" : attributes.getValue("FPMIT");
            String eType = attributes.getValue("ETYPE") == null ? "" : attributes.getValue("ETYPE");
            long aoSize = attributes.getValue("AOSIZE") == null || "".equals(attributes.getValue("AOSIZE")) ? 0L : Long.parseLong(attributes.getValue("AOSIZE"));
            ParsedFileRecord record = new ParsedFileRecord(filePath, tValue, rValue, cValue, vValue, true, false, size, dNumber, bNumber, messageId, messageFrom, messageTo, messageSubject, messageReceivedDate, messageSentDate, fpmit, eType, aoSize);
            currentFolder.addFile(record);
         } else if ("DR".equals(elementName)) {
            FileTreeNode3.markDrEntry(owner, true);
            boolean encoded = "Y".equals(attributes.getValue("E"));
            String name = attributes.getValue("N");
            if (encoded) {
               name = new String(ByteConverter.decode(name), "UTF8");
            }
            String fpmit = attributes.getValue("FPMIT");
            String eType = attributes.getValue("ETYPE");
            String tValue = attributes.getValue("T");
            if (name == null) {
               return;
            }
            // The DR folder is never pushed, so later elements stay in the current folder and
            // endElement has nothing to pop.
            FileTreeNode3 folder = new FileTreeNode3(FileTreeNode3.getSource(owner), name);
            currentFolder.addFolder(folder, fpmit, eType, tValue);
         } else if ("D".equals(elementName)) {
            boolean encoded = "Y".equals(attributes.getValue("E"));
            String name = attributes.getValue("N");
            if (encoded) {
               name = new String(ByteConverter.decode(name), "UTF8");
            }
            String fpmit = attributes.getValue("FPMIT");
            String eType = attributes.getValue("ETYPE");
            String tValue = attributes.getValue("T");
            if (name == null) {
               elementStack.push(currentFolder);
               return;
            }
            FileTreeNode3.setLastFolderName(owner, name);
            FileTreeNode3 folder = new FileTreeNode3(FileTreeNode3.getSource(owner), name);
            // When skipsFolderAdd is true the folder is left out of the tree but still becomes
            // current, so its contents go into a detached node.
            if (!FileTreeNode3.skipsFolderAdd(owner)) {
               currentFolder.addFolder(folder, fpmit, eType, tValue);
            }
            elementStack.push(currentFolder);
            currentFolder = folder;
         } else if ("Err".equals(elementName)) {
            throw new SAXException("Fail to get Remote File List");
         }
      } catch (IOException e) {
         // IO failures, such as an unsupported encoding while building a name, are rethrown as a
         // SAXException that carries only the message.
         throw new SAXException(e.getMessage());
      }
   }

   public final void endElement(String uri, String localName, String qName) {
      String elementName = localName;
      if ("".equals(elementName)) {
         elementName = qName;
      }
      // Only D opens a level, so the ends of F and DR elements leave the current folder unchanged.
      if ("D".equals(elementName)) {
         currentFolder = (FileTreeNode3) elementStack.pop();
      }
   }
}
