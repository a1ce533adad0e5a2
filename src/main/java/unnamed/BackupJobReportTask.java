/*
 * A request whose URL path is a prefix built once from the working-area directory plus
 * "CopyFile.obc", followed by the per-request file suffix. The constructor forwards all request
 * settings to the parent.
 */
package unnamed;

public class BackupJobReportTask
  extends CopyFileLog
{
  private static final String copyFilePrefix = PathConstants.dirWorkingArea + "CopyFile." + "obc";
  
  public BackupJobReportTask(String url, String req, String method, String body, int timeOut, AppConfigContext baseData)
  {
    super(url, req, method, body, timeOut, baseData);
  }
  
  public final String getUrlPath()
  {
    return copyFilePrefix + getFileSuffix();
  }
}
