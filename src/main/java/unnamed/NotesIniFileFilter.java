package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Lets a chooser browse folders while showing only files named notes.ini, in any letter case.
 */
class NotesIniFileFilter extends FileFilter
{
  public final boolean accept(File paramFile)
  {
    boolean flag = false;
    if (paramFile.isDirectory())
      flag = true;
    else if ("notes.ini".equals(paramFile.getName().toLowerCase()))
      flag = true;
    return flag;
  }

  public final String getDescription()
  {
    return "notes.ini";
  }
}
