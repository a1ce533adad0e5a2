package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * <p>Title: BrowseDirectoryField</p>
 *
 * <p>Description: The BrowseDirectoryField is a derivative of the FileChooserPanel that specializes in directory based browsing
 * </p>
 *
 */

public class BrowseDirectoryField extends FileChooserPanel
{
  /**
   * protected static JFileChooser fileChooser
   * The static instance of the file chooser shared by all file chooser panels.
   */
  protected static JFileChooser fileChooser = null;

  /**
   * protected static final JFileChooser getFileChooser()
   * Return a file chooser that can be shared by all file chooser fields.
   */
  protected static final JFileChooser getFileChooser() {
    if (fileChooser == null) {
      fileChooser = new DirectoryChooser();
      MysqlDumpFilter filter = new MysqlDumpFilter();
      fileChooser.addChoosableFileFilter(filter);
      fileChooser.setDialogTitle(UIRes.OBM_UI_RES.getString("T_SelectDir"));
      // Allows selecting files as well as directories, so directory-only browsing depends on the
      // filter and chooser.
      fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
      ComponentStyler.applyStyle(fileChooser);
    }
    return fileChooser;
  }

  /**
   * final void onBrowse(ActionEvent evt)
   * Called to bring up the file chooser dialog for browsing through the client file system.
   */
  final void onBrowse(ActionEvent evt) {
    JFileChooser chooser = getFileChooser();
    // The dialog title is overwritten on every browse, replacing the default title set at
    // creation.
    chooser.setDialogTitle(currentDirectory);

    // Set the browsing dialog start path if there is an existing path
    // then set it to there, otherwise keep searching for an existing
    // parent path.  Otherwise set it to the user home folder
    File pathFile = new File(getPath());
    // Walks up to the nearest existing ancestor; a path with no existing ancestor ends as null.
    while (!pathFile.exists()) {
      pathFile = pathFile.getParentFile();
      if (pathFile == null) {
        break;
      }
    }
    // Falls back to the user's home folder when no part of the path exists.
    if (pathFile == null) {
      pathFile = new File(System.getProperty("user.home"));
    }
    chooser.setCurrentDirectory(pathFile);

    int ACTION_STATE = chooser.showDialog(this, UIRes.OBM_UI_RES.getString("B_OK"));

    if (ACTION_STATE != JFileChooser.APPROVE_OPTION) {
      return;
    }
    try {
      // The canonical path resolves relative parts and links so the comparison below sees equal
      // paths as equal.
      String path = chooser.getSelectedFile().getCanonicalPath();
      // Listeners are notified only when the chosen path differs from the current text.
      if (!pathField.getText().equals(path)) {
        setPath(path);
        settings.fire(path);
      }
    } catch (Exception e) {
      // Any failure, including an unresolvable canonical path, is shown as an error dialog instead
      // of being thrown.
      BackupSetController.showErrorDialog(getTopLevelAncestor(), e.getMessage());
    }
  }
}
