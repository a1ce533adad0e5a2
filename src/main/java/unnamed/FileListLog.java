/*
 * Builds the request path GetFileList.obc under PathConstants.FILE_LIST_ROOT, followed by the
 * superclass's query string; the constructor arguments pass straight through.
 */
package unnamed;

public class FileListLog extends GetFileListCommand2 {

   private static final String fileListName = PathConstants.FILE_LIST_ROOT + "GetFileList" + "." + "obc";


   public FileListLog(String first, String second, String third, String fourth, int number, AppConfigContext context) {
      super(first, second, third, fourth, number, context);
   }

   public final String getUrlPath() {
      return fileListName + this.getQueryString();
   }
}
