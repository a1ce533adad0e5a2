/*
 * A log entry that records a rename from the entry's name to targetPath and can replay it.
 * transform resolves both paths through owner when it is set, creates the target's missing parent
 * folders, then renames. writeEntry appends targetPath after the base entry fields and readBody
 * reads it back, so getSize counts it.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

class RenameOperation extends LogEntry2 {
   String targetPath;

   public RenameOperation(long lastBlockAddress, long currentBlockAddress, String sourcePath) {
      // The short form sets targetPath to the literal "NOT_INIT"; readBody replaces it with the
      // string read from the stream.
      this(lastBlockAddress, currentBlockAddress, sourcePath, "NOT_INIT");
   }

   public RenameOperation(long lastBlockAddress, long currentBlockAddress, String sourcePath, String targetPath) {
      super(lastBlockAddress, currentBlockAddress, sourcePath);
      this.targetPath = targetPath;
   }

   final int getSize() {
      try {
         // writeUTF stores a 2-byte length before the text, hence the 2. For example, the target
         // "a/b.txt" adds 2 + 7 = 9 bytes.
         return super.getSize() + 2 + this.targetPath.getBytes("UTF8").length;
      } catch (UnsupportedEncodingException e) {
         return super.getSize() + 2 + this.targetPath.getBytes().length;
      }
   }

   final byte getType() {
      return 3;
   }

   final Object transform(Object noUse) {
      String str = this.owner == null ? this.getName() : this.owner.resolvePath(this.getName());

      File file = new File(str);
      str = this.targetPath;
      if (this.owner != null) {
         str = this.owner.resolvePath(this.targetPath);
      }

      File newFile = new File(str);
      File parent = newFile.getParentFile();
      if (!parent.exists()) {
         parent.mkdirs();
      }

      file.renameTo(newFile);
      return null;
   }

   public final void writeEntry(DataStream ds) throws IOException {
      super.writeEntry(ds);
      ds.writeUTF(this.targetPath);
   }

   protected final void readBody(DataStream ds) throws IOException {
      this.targetPath = ds.readUTF();
   }
}
