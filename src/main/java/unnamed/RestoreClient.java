/*
 * Asks a backup server, through HTTP requests built from key/value parameters, for the backup jobs
 * of a backup set, for a page of the files in one directory of a job, and to start a restore, and
 * turns each XML reply into client objects. Every request carries the login name and password read
 * from the server configuration and the session id of the backup source, so those fields must be
 * set before a request is sent. Each reply is wrapped in a ReplyStream, and a finally block closes
 * it whether parsing succeeds or throws. Job replies become a StringItemVector of names, file
 * replies become CheckSumInfo entries sorted with fileComparator, and a restore reply is loaded
 * into a new FileListing.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class RestoreClient 
{
  /**
   * Supplies the root path, the include and exclude paths, the state file and the comment that
   * startRestore sends and uses. Only the first two constructors set it.
   */
  protected BackupSet request;
  /**
   * Its session id is sent as BSET by every request. The first constructor looks it up by the
   * request's description, and the third constructor takes it directly.
   */
  private BackupSource backupSet;
  private String login;
  private String password;
  protected AppConfigContext connection;
  public int count = 0;
  /**
   * After each reply, parseFileList re-sorts the whole file list into this order.
   */
  private Comparator fileComparator = new NameComparator(this);
  private Comparator jobComparator = new JobNameComparator(this);

  /**
   * Reads the login name and password from the connection's server configuration, then resolves
   * the backup source from the session by the request's description.
   */
  public RestoreClient(AppConfigContext connection, BackupSet request,
                 ProgressEventMulticaster progressMulticaster)
  {
    this.connection = connection;
    this.request = request;
    Credentials credentials = connection.getServerConfig();
    this.login = credentials.getLoginName(); // the current login name
    this.password = credentials.getPassword();
    this.backupSet = connection.getSession().getBackupSource(request.getDescription());
  }

  public RestoreClient(AppConfigContext connection, BackupSet request)
  {
    this.connection = connection;
    this.request = request;
  }

  /**
   * Takes the backup source directly instead of looking it up. The request stays unset, so
   * startRestore, which reads the request, needs one of the other constructors.
   */
  public RestoreClient(AppConfigContext connection, BackupSource backupset) 
  {
    this.connection = connection;
    Credentials credentials = connection.getServerConfig();
    this.login = credentials.getLoginName(); // the current login name
    this.password = credentials.getPassword();
    this.backupSet = backupset;
  }

  /**
   * Sends the credentials and the set's session id, then parses the reply with parseJobList. The
   * reply is closed even if parsing throws.
   */
  public StringItemVector listBackupJobs() throws IOException, AppException,
                                           FileTableException
  {
    HashMap params = new HashMap();
    params.put("LOGIN", this.login);
    params.put("PWD", this.password);
    params.put("BSET", backupSet.getSessionId());

    InputStream response = null;

    response = new HttpClient(this.connection).sendRequest(
      "/obs/restore/obm51/listBackupJob.do", params);

    ReplyStream replyStream = new ReplyStream(response);
    StringItemVector jobs;
    try
    {
      jobs = parseJobList(replyStream);
    }
    finally
    {
      replyStream.close();
    }
    // When the server lists no jobs, the single name "Current" is added, so callers always receive
    // at least one name.
    if (jobs.size() == 0)
      jobs.addItem("Current");
    return jobs;
  }

  /**
   * Fetches one page of entries under dir for the given job. START_PT is the offset and LIST_AMT
   * the page size, both sent as boxed integers, and LIST_TYPE is passed through unchanged; for
   * example, start 50 with amount 50 asks for the second page of fifty. Entries are appended to
   * files, and the server's ITEM_COUNT is returned.
   */
  public int listBackupFiles(List files, String dir, String job, int start, int amount, String listType) throws IOException, AppException, FileTableException
  {
    HashMap params = new HashMap();
    params.put("LOGIN", this.login);
    params.put("PWD", this.password);
    params.put("BSET", backupSet.getSessionId());
    params.put("BJOB", job);
    params.put("DIR", dir);
    params.put("START_PT", new Integer(start));
    params.put("LIST_AMT", new Integer(amount));
    params.put("LIST_TYPE", listType);
    InputStream response = null;

    response = new HttpClient(this.connection).sendRequest("/obs/restore/obm51/listBackupFile.do", params);

    ReplyStream replyStream = new ReplyStream(response);
    try
    {
      return parseFileList(replyStream, files);
    }
    finally
    {
      replyStream.close();
    }
  }

  /**
   * Expects a ROOT element whose children are one optional ITEM_COUNT node plus "F" entries. Any
   * other tag makes addFileEntry throw FileTableException. The whole list, including entries already
   * in it, is re-sorted by fileComparator.
   */
  protected final int parseFileList(InputStream inputStream, List files)
    throws AppException, FileTableException
  {
    // The result stays -1 unless an ITEM_COUNT node carries a numeric COUNT. A later ITEM_COUNT
    // node overwrites an earlier one.
    int i = -1;
    XmlDecoder decoder = new XmlDecoder();
    // 解析xml并构建树
    XmlNode root = (XmlNode)XmlDecoderBase.parse(inputStream).getChildren().nextElement();
    // The top node is checked against ROOT before any of its children are read.
    decoder.checkTagName(root, "ROOT");
    for (Enumeration children = root.getChildren(); children.hasMoreElements(); )
    {
      XmlNode node = (XmlNode)children.nextElement();
      String name = node.getName();
      String countValue;
      if ("ITEM_COUNT".equals(name))
      {
        // A missing or non-numeric COUNT falls back to -1 instead of failing the whole list; for
        // example, COUNT="120" returns 120 and COUNT="abc" returns -1.
        try
        {
          countValue = node.getAttribute("COUNT");
          try
          {
            i = Integer.parseInt(countValue);
          }
          catch (Exception parseException)
          {
            i = -1;
          }

        }
        catch (Exception readException)
        {
          i = -1;
        }
      }
      else 
         if (files.indexOf(node) != 0) {
            addFileEntry(files, node);
         }
    }
    Collections.sort(files, this.fileComparator);
    return i;
  }

  /**
   * Copies the attributes of one F node into a CheckSumInfo and appends it to entries. Attributes
   * other than D, Z, DJOB and AOSIZE are passed on exactly as getAttribute returns them.
   */
  private final void addFileEntry(Collection entries, XmlNode node)
    throws FileTableException
  {
    String tag = node.getName();
    if (!("F".equals(tag)))
    {
      StringBuffer message = new StringBuffer("[RestoreListCmd.add] Tag='");
      message.append(tag);
      message.append("' encountered.");
      throw new FileTableException(message.toString());    
    }

    String attrE = node.getAttribute("E");
    String attrJ = node.getAttribute("J");
    String attrN = node.getAttribute("N");
    String attrS = node.getAttribute("S");
    String attrT = node.getAttribute("T");
    String attrC = node.getAttribute("C");
    String attrY = node.getAttribute("Y");
    String attrO = node.getAttribute("O");

    // D counts as set only for the exact value "Y"; any other value, or no value, gives false.
    boolean flagD = "Y".equals(node.getAttribute("D"));
    String attrB = node.getAttribute("B");
    String attrR = node.getAttribute("R");
    String attrZ = node.getAttribute("Z");
    // A missing Z becomes 0, but a present value that is empty or non-numeric makes Long.parseLong
    // throw NumberFormatException out of the whole parse.
    long zValue = (attrZ == null) ? 0L : Long.parseLong(attrZ);
    String attrFT = node.getAttribute("FT");

    String attrDJob = node.getAttribute("DJOB");
    if (attrDJob == null)
     attrDJob = "yyyy-MM-dd-HH-mm-ss";
    // mail item details
    String mailId = node.getAttribute("MID"); // mail identity
    String mailFrom = node.getAttribute("MFROM"); // mail from field
    String mailTo = node.getAttribute("MTO"); // mail to field
    String mailSubject = node.getAttribute("MSUB"); // mail subject
    String mailReceivedDate = node.getAttribute("MRDATE"); //mail received date
    String mailSentDate = node.getAttribute("MSDATE"); // mail sent date
    String fpmIdentity = node.getAttribute("FPMIT");
    String emailItemType = node.getAttribute("ETYPE");
    String aoSizeStr = node.getAttribute("AOSIZE");
    // AOSIZE becomes 0 when it is missing or empty; for example, "2048" gives 2048.
    long aoSize=  (aoSizeStr==null) ? 0L : "".equals(aoSizeStr) ? 0L : Long.parseLong(aoSizeStr); 
    // Arguments are passed in a different order from the one they were read in: O is passed before
    // Y.
    CheckSumInfo checkSumInfo = new CheckSumInfo(attrE, attrJ, attrN, attrS, attrT, attrC, attrO, attrY, flagD, attrB, attrR, zValue, attrFT, attrDJob,
       mailId, mailFrom, mailTo, mailSubject, mailReceivedDate, mailSentDate, fpmIdentity, emailItemType, aoSize);
    entries.add(checkSumInfo);
  }

  /**
   * Returns job names in reply order. An empty job node yields an empty vector, which
   * listBackupJobs then fills with "Current".
   */
  public final StringItemVector parseJobList(InputStream inputStream)
    throws AppException, FileTableException
  {
    StringItemVector jobs = new StringItemVector(100, 100);
    XmlDecoder decoder = new XmlDecoder();

    XmlNode root = (XmlNode)XmlDecoderBase.parse(inputStream).getChildren().nextElement();
    
    decoder.checkTagName(root, "ROOT");
    // The job list is taken from the first child of ROOT alone. Every child of that node must be a
    // "J" tag, or FileTableException is thrown.
    XmlNode jobListNode = (XmlNode)root.getChildren().nextElement();
  
    for (Enumeration children = jobListNode.getChildren(); children.hasMoreElements(); )
    {
      addJobName(jobs, (XmlNode)children.nextElement());
    }
    return (jobs);
  }

  /**
   * Each J node contributes its N attribute as one name. Any other tag aborts the whole parse with
   * a FileTableException that names the tag.
   */
  private final void addJobName(StringItemVector jobs, XmlNode node)
    throws FileTableException
  {
    String tag = node.getName();
    if (!("J".equals(tag)))
    {
      StringBuffer message = new StringBuffer("[RestoreListCmd.addlist] Tag='");
      message.append(tag);
      message.append("' encountered.");
      throw new FileTableException(message.toString());
    }
    jobs.addItem(node.getAttribute("N"));
  }

  /**
   * Sends the request's root path as BJOB and restoreJob as RJOB. The reply is streamed into a new
   * FileListing built over the request's state file, which is initialised before load reads from
   * it. The reply is closed even when loading fails.
   */
  public final FileListing startRestore(String restoreJob, ProgressEventMulticaster progressMulticaster)
    throws IOException, ParserConfigurationException, SAXException
  {
    String rootPath = this.request.getRootPath();
    ArrayList includePaths = this.request.getIncludePaths();
    ArrayList excludePaths = this.request.getExcludePaths();
    HashMap params = new HashMap();
    params.put("LOGIN", this.login);
    params.put("PWD", this.password);
    params.put("BSET", backupSet.getSessionId());
    params.put("BJOB", rootPath);
    params.put("RJOB", restoreJob);

    // Paths are numbered from 1 in list order; for example, two include paths and one exclude path
    // add S1, S2 and D1.
    for (int i = 0; i < includePaths.size(); ++i)
      params.put("S" + (i + 1), includePaths.get(i));
    for (int j = 0; j < excludePaths.size(); ++j)
      params.put("D" + (j + 1), excludePaths.get(j));

    HttpClient httpClient = new HttpClient(this.connection);
    InputStream response = httpClient.sendRequest("/obs/restore/obm51/startRestore.do", params);
    ReplyStream replyStream = new ReplyStream(response);

    FileListing fileListing = null;
    try
    {
      CollectorConfig collectorConfig = FileListing.createCollectorConfig(this.request.getStateFile(), new RestoreNode());
      String comment = this.request.getComment();
      fileListing = new FileListing(collectorConfig, "ROOT", progressMulticaster, comment);
      fileListing.init();
      fileListing.load(replyStream);
    }
    finally
    {
      replyStream.close();
    }
    return fileListing;
  }
}
