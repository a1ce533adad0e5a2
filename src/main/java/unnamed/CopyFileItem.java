/*
 * Adds to a copy-file log entry a URL path made from a fixed prefix, the base path plus
 * "CopyFile.obc", followed by the suffix that the superclass's getFileSuffix supplies.
 */
package unnamed;

public class CopyFileItem extends CopyFileLog
{
   // prefix of the copy file URL
   private static final String FILE_PREFIX = PathConstants.basePath + "CopyFile." + "obc";

   public CopyFileItem(String bSetId, 
                       String bSetTime,
                       String fileName, 
                       String relFilePath, 
                       int isDir,
                       AppConfigContext context)
   {
      super(bSetId, bSetTime, fileName, relFilePath, isDir, context);
   }

   public final String getUrlPath()
   {
      return(FILE_PREFIX + getFileSuffix());
   }
}
