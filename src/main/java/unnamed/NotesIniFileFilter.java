/*
 * File-chooser filter that shows every directory for browsing, plus files named notes.ini in any
 * letter case.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class NotesIniFileFilter extends FileFilter
{
  public final boolean accept(File file)
  {
    boolean accepted = false;
    if (file.isDirectory())
      accepted = true;
    else if ("notes.ini".equals(file.getName().toLowerCase()))
      accepted = true;
    return accepted;
  }

  public final String getDescription()
  {
    return "notes.ini";
  }
}
