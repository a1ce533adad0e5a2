/*
 * Builds the request path for this log: DeletedFile.obc under PathConstants.DELETED_FILE_ROOT,
 * followed by the query string the superclass provides.
 */
package unnamed;

public class DeletedFileLog extends DeletedFileLog2 {

   private static final String deletedFileName = PathConstants.DELETED_FILE_ROOT + "DeletedFile" + "." + "obc";


   public DeletedFileLog(String first, String second, String third, String fourth, int number, AppConfigContext context) {
      super(first, second, third, fourth, number, context);
   }

   public final String getUrlPath() {
      return deletedFileName + this.getQueryString();
   }
}
