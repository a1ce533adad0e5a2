/*
 * Walks a session directory under the backup set's parent path and builds a tree of local nodes.
 * Each subdirectory becomes a child FileCollector named by its Windows-style relative path. Each
 * readable file becomes a LogFile entry in its parent node. buildTree resets the stop flag, runs
 * the scanner over the directory, and walks it recursively while a listener is registered on the
 * event. Unreadable or missing items are reported as warnings and skipped.
 */
package unnamed;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

public class FileCollector
  extends LocalTreeNode
{
  /**
   * Static, so setStopped affects every walk in progress, and each walk then returns early and
   * leaves a partial tree.
   */
  private static boolean stopped = false;
  private static ObcRes res = AppConfigContext.getResources();
  private FileScanner2 scanner = new FileScanner2();
  /**
   * Set in buildTree before the walk. Relative names drop its length plus one separator, so a root
   * of /a/b and a file /a/b/c/d.txt give c/d.txt before toWindowsPath is applied.
   */
  private String rootPath;
  private LogListener3 listener = new FlagSettingListener(this);
  private AppConfigContext profile;
  
  public FileCollector(CollectorConfig root, AppConfigContext profile)
  {
    this(root, "", profile);
  }
  
  public FileCollector(CollectorConfig root, String name, AppConfigContext profile)
  {
    super(root, name);
    this.profile = profile;
  }
  
  /**
   * Iterates over the scanner's listing rather than the raw directory. The readability check comes
   * first, so an unreadable directory produces one warning and no children.
   */
  private final void walkTree(File file, BackupSourceNode local, BackupSource backupSet, BackupSetEvent event, long startTime)
    throws IOException
  {
    if (stopped) {
      return;
    }
    String origPath = file.getAbsolutePath();
    if (!file.canRead())
    {
      String message = res.format("BS_ACCESS_DENIED", file.getAbsolutePath());
      event.fireLogWarnEvent(message);
      event.fireLogServerWarnEvent(message);
      return;
    }
    if (file.isFile()) {
      addFileEntry(file, local, backupSet, event);
    } else if (file.isDirectory()) {
      if (!file.exists())
      {
        String message = res.format("BS_FILE_DOES_NOT_EXIST", origPath);
        event.fireLogWarnEvent(message);
        event.fireLogServerWarnEvent(message);
        return;
      }
      for (FileEntry entry : (Collection<FileEntry>) this.scanner.list(file, startTime))
      {
        File tmp = entry.getTempFile();
        if (tmp.isFile()) {
          walkTree(tmp, local, backupSet, event, startTime);
        } else if (tmp.isDirectory()) {
          String relPath = toWindowsPath(tmp.getAbsolutePath().substring(this.rootPath.length() + 1));
          FileCollector subLocal = new FileCollector(getDirectory(), relPath, this.profile);
          // The child node is added to the current node before its own contents are walked.
          local.addSubset(subLocal);
          walkTree(tmp, subLocal, backupSet, event, startTime);
        }
      }
    }
  }
  
  private final void addFileEntry(File file, BackupSourceNode local, BackupSource backupSet, BackupSetEvent event)
    throws IOException
  {
    if (stopped) {
      return;
    }
    String tempPath = file.getAbsolutePath();
    
    // The scanner maps the temp path back to an original path. Warnings and the entry name use the
    // original path, while the LogFile wraps the temp file.
    FileEntry log = this.scanner.lookup(tempPath);
    String origPath = log.getOriginalPath();
    if ((!file.exists()) || (!file.isFile())) {
      // A missing path or a non-file only produces a warning; processing continues.
      event.fireLogWarnEvent("File expected");
    }
    if (!file.canRead())
    {
      event.fireLogWarnEvent(res.format("BS_ACCESS_DENIED", origPath));
      event.fireLogServerWarnEvent(res.format("BS_ACCESS_DENIED", origPath));
      return;
    }
    // The original path must start with rootPath followed by a separator for this name to be
    // correct.
    String name = toWindowsPath(origPath.substring(this.rootPath.length() + 1));
    LogFile child = new LogFile(file, name);
    local.addEntry(child);
  }
  
  /**
   * Returns a new node named ROOT, not this instance. The listener is removed in finally even when
   * the walk throws.
   */
  public final FileCollector buildTree(BackupSource backupSet, BackupSetEvent event, long startTime)
    throws IOException
  {
    stopped = false;
    event.addListener(this.listener);
    try
    {
      FileCollector root = new FileCollector(getDirectory(), "ROOT", this.profile);
      File db = new File(new File(backupSet.getParentPath()), backupSet.getSessionId());
      
      // The scan must finish before walkTree, because the walk lists directories and looks up
      // files through the scanner.
      this.scanner.scan(db, startTime, true);
      this.rootPath = db.getAbsolutePath();
      walkTree(db, root, backupSet, event, startTime);
      
      return root;
    }
    finally
    {
      event.removeListener(this.listener);
    }
  }
  
  static final boolean setStopped(boolean stopped)
  {
    FileCollector.stopped = stopped;
    return stopped;
  }
}
