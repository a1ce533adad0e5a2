/*
 * Keeps named values in one static BoundedBuffer shared by every instance. redo replays a log file
 * by parsing its entries in order and applying each one with this store as owner. closeAll closes
 * each stored DataStream or OutputStream and then empties the buffer.
 */
package unnamed;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class StateStore {

   /**
    * Static, so every StateStore instance reads and writes this same buffer.
    */
   private static BoundedBuffer store = new DefaultBoundedBuffer();


   /**
    * Returns key unchanged. It is not final, so a subclass can map keys, and both resolvePath and
    * redo's debug output go through it.
    */
   public String transformKey(String key) {
      return key;
   }

   /** The name the log entries use for transformKey. */
   public final String resolvePath(String key) {
      return transformKey(key);
   }

   /** The name the log entries use for put, when they keep an opened stream. */
   public final void registerStream(String key, Object stream) {
      put(key, stream);
   }

   public final void put(String key, Object value) {
      store.put(key, value);
   }

   public final void remove(String key) {
      store.remove(key);
   }

   public final Object get(String key) {
      return store.get(key);
   }

   public static final synchronized void closeAll() throws IOException {
      Set entries = store.entrySet();

      // If a close throws, the loop stops: later values stay open and the buffer is not cleared.
      for(Iterator it = entries.iterator(); it.hasNext();) {
         Map.Entry entry = (Map.Entry)it.next();
         Object value = entry.getValue();
         if(value instanceof DataStream) {
            ((DataStream)value).close();
         } else if(value instanceof OutputStream) {
            ((OutputStream)value).close();
         }
      }

      store.clear();
   }

   public final void redo(File file) throws IOException {
      if(LfsDebugFlags.lfsDebug) {
         System.out.println("Redoing " + file);
      }

      DataStream stream = new DataStream(file, "r", 14);

      try {
         stream.seek(16L);

         // Stops when parse returns null or the stream reaches end of file; any other IOException
         // propagates after the finally block closes the stream.
         while(true) {
            LogEntry2 entry;
            if((entry = LogEntry2.parse(file.getPath(), stream)) != null) {
               if(LfsDebugFlags.lfsDebug) {
                  String key = this.transformKey(entry.getName());
                  String className = entry.getClass().toString();
                  String fileName = file.getName();
                  long position = stream.getFilePointer();
                  String message = "[" + fileName + "]" + "[0x" + Long.toHexString(position) + "]" + "[" + className + "]"
                        + " Redoing \'" + key + "\' ...";
                  System.out.println(message);
               }

               // Each entry gets this store as its owner before transform runs.
               entry.setOwner(this);
               entry.transform(null);
               continue;
            }

            break;
         }
      } catch (EOFException e) {
         // end of the log reached
         ;
      } finally {
         stream.close();
      }

   }
}
