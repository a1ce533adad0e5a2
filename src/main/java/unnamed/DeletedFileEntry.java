/*
 * A deleted-file log entry whose URL path is the fixed prefix PATH_PREFIX + "DeletedFile.obc"
 * followed by the path suffix from the superclass.
 */
package unnamed;

public class DeletedFileEntry extends DeletedFileLog2 {
   private static final String deletedFilePrefix = PathConstants.PATH_PREFIX + "DeletedFile." + "obc";

   public DeletedFileEntry(String fileName, String destinDirPath, String demarkatedPath, String backupSetId, int saveType, AppConfigContext context) {
      super(fileName, destinDirPath, demarkatedPath, backupSetId, saveType, context);
   }

   public final String getUrlPath() {
      return deletedFilePrefix + this.getPathSuffix();
   }
}
