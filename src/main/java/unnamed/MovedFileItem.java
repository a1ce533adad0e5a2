/*
 * A request for the MovedFile endpoint. Its URL path is a prefix built once from the shared file
 * path plus "MovedFile.obc", followed by each request's own file suffix.
 */
package unnamed;

public class MovedFileItem
  extends MovedFileEntry
{
  private static final String movedFilePrefix = PathConstants.filePath + "MovedFile." + "obc";
  
  public MovedFileItem(String url, String req, String method, String body, int timeOut, AppConfigContext baseData)
  {
    super(url, req, method, body, timeOut, baseData);
  }
  
  public final String getUrlPath()
  {
    return movedFilePrefix + getFileSuffix();
  }
}
