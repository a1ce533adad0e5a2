/*
 * Keeps records in one main IndexFile plus one AftIndexFile for each field key that the subclass
 * returns from getFieldTypes; each key file sits beside the main file. The constructor only
 * records its arguments, and open builds and opens every file, so open must run before any record
 * method. addRecord appends to the main file and indexes each key field by the new position;
 * findRecords looks candidates up in a key file and confirms them against the main file. Every
 * public method synchronizes on the instance.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

abstract class DataFileSet {

   private File file;
   private AbstractItemSource template;
   private int mode;
   private String baseName;
   /**
    * Both are null until the first open, and each open replaces them with new objects built from
    * the current getFieldTypes.
    */
   private IndexFile index;
   private AftIndexFile[] parts;


   /**
    * Called on every open and every addRecord. addRecord pairs this array with the key files by
    * position, so it must return the same length and order each time. Null means no key files.
    */
   public abstract RecordKey[] getFieldTypes();

   public DataFileSet(File file, AbstractItemSource template, int mode) throws FileTableException {
      this.file = file;
      this.template = template;
      this.mode = mode;
      String name = file.getName();
      int dotIndex;
      // Splits at the last dot: "backup.db" gives base "backup" and "a.b.c" gives "a.b"; a name
      // with no dot throws FileTableException.
      if((dotIndex = name.lastIndexOf("."))!=-1) {
         this.baseName = name.substring(0, dotIndex);
      } else {
         throw new FileTableException("No file extension for filename \'" + name + "\'");
      }
   }

   private final void buildParts() {
      this.index = new IndexFile(this.file, this.mode, this.template);
      RecordKey[] keys;
      if((keys = this.getFieldTypes()) == null) {
         this.parts = new AftIndexFile[0];
      } else {
         this.parts = new AftIndexFile[keys.length];

         // Each key file lives in the main file's directory and is named with the base name
         // followed by the key's extension.
         for(int i = 0; keys != null && i < keys.length; ++i) {
            File parent = this.file.getParentFile();
            File partFile = new File(parent, this.baseName + keys[i].getExtension());
            this.parts[i] = new AftIndexFile(partFile, keys[i]);
         }
      }

   }

   /**
    * Builds fresh file objects, then opens the main file before the key files.
    */
   public final synchronized void open() throws IOException {
      this.buildParts();
      this.index.open();

      for(int i = 0; this.parts != null && i < this.parts.length; ++i) {
         this.parts[i].open();
      }

   }

   /**
    * Goes through close, which also calls delete on each file, then builds new objects in open.
    */
   public final synchronized void reset() throws IOException {
      this.close();
      this.open();
   }

   /**
    * Closes every file without deleting it; sync, not this method, is what calls flush on each.
    */
   public final synchronized void flush() throws IOException {
      if(this.index != null) {
         this.index.close();
      }

      for(int i = 0; this.parts != null && i < this.parts.length; ++i) {
         if(this.parts[i] != null) {
            this.parts[i].close();
         }
      }

   }

   /**
    * Closes everything first, then deletes. The null checks let close run even before any open.
    */
   public final synchronized void close() throws IOException {
      this.flush();
      if(this.index != null) {
         this.index.delete();
      }

      for(int i = 0; this.parts != null && i < this.parts.length; ++i) {
         if(this.parts[i] != null) {
            this.parts[i].delete();
         }
      }

   }

   public final synchronized Collection findRecords(RecordKey key, String value) throws IOException {
      // Starts with room for 10 records and grows by 256 at a time.
      Vector result = new Vector(10, 256);

      for(int i = 0; this.parts != null && i < this.parts.length; ++i) {
         // Only the first key file whose owner equals key is searched, since the loop breaks after
         // it; if none matches, the result is empty.
         if(this.parts[i].getOwner().equals(key)) {
            AftIndexFile part = this.parts[i];
            int fieldIndex = key.getType();
            Iterator ids = new RecordIdIterator(part, value);
            // The key file yields candidate positions. Each record is re-read from the main file
            // and kept only if its field equals value and its flag is not set.
            while(ids.hasNext()) {
               int id = ((Integer)ids.next()).intValue();
               AbstractItemSource record = (AbstractItemSource)this.index.read(id);
               String fieldValue = (String)record.getNodeAt(fieldIndex);
               if(fieldValue != null && fieldValue.equals(value) && !record.isFlagSet()) {
                  result.add(record);
               }
            }
            break;
         }
      }

      return result;
   }

   public final synchronized void addRecord(Marker marker) throws IOException {
      AbstractItemSource record = (AbstractItemSource)marker;
      // The position returned by append is what each key file stores, tying key values back to the
      // main file.
      int position = this.index.append(record);
      RecordKey[] keys = this.getFieldTypes();

      for(int i = 0; this.parts != null && i < this.parts.length; ++i) {
         String fieldValue = (String)record.getNodeAt(keys[i].getType());
         this.parts[i].add(fieldValue, position);
      }

   }

   public final synchronized void removeRecord(Marker marker) throws IOException {
      // Changes only the main file; the key files keep their entries for this record.
      this.index.remove((AbstractItemSource)marker);
   }

   public final synchronized Collection listRecords() throws IOException {
      return this.index.readAll();
   }

   public final synchronized int insertRecord(int position, AbstractItemSource record) throws IOException {
      return this.index.insert(position, record);
   }

   public final synchronized void sync() throws IOException {
      if(this.index != null) {
         this.index.flush();
      }

      for(int i = 0; this.parts != null && i < this.parts.length; ++i) {
         if(this.parts[i] != null) {
            this.parts[i].flush();
         }
      }

   }

   protected final synchronized long getLength() {
      // Throws NullPointerException if called before open, while index is still null.
      return this.index.length();
   }

   /**
    * Package accessors for the template, the key files and the main file; the last two are null
    * until open.
    */
   static final AbstractItemSource getTemplateOf(DataFileSet fileSet) {
      return fileSet.template;
   }

   static final AftIndexFile[] getPartsOf(DataFileSet fileSet) {
      return fileSet.parts;
   }

   static final IndexFile getIndexOf(DataFileSet fileSet) {
      return fileSet.index;
   }
}
