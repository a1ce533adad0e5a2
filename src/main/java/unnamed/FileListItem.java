/*
 * A request for GetFileList. Its URL path is a prefix built once from the working-area directory
 * plus "GetFileList.obc", followed by the per-request file suffix.
 */
package unnamed;

public class FileListItem
  extends GetFileListCommand2
{
  private static final String fileName = PathConstants.dirWorkingArea + "GetFileList." + "obc";
  
  public FileListItem(String url, String req, String method, String body, int timeOut, AppConfigContext baseData)
  {
    super(url, req, method, body, timeOut, baseData);
  }
  
  public final String getUrlPath()
  {
    return fileName + getFileSuffix();
  }
}
